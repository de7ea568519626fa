/*
 * Request body for the phone-code call: phone number, game id and a type string, plus the fields
 * inherited from BasePostData. Builder collects the values and build() copies them into the object
 * that Gson serializes.
 */
package com.brirator.ui.task.sentcode.bean;

import com.brirator.task.entity.request.BasePostData;

public class SendCodeReqData extends BasePostData {
    private String phone;
    private int gameId;
    private String type;

    /**
     * Copies only the three builder fields; the inherited basic info, which SendCodeTask uses to
     * build the URL, has to be set separately.
     */
    public SendCodeReqData(Builder builder) {
        this.phone = builder.phone;
        this.type =  builder.type;
        this.gameId = builder.gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }


    public static class Builder {

        private String phone;
        /**
         * A primitive int, so an unset game id is 0 rather than null, while an unset phone or type
         * stays null.
         */
        private int gameId;
        private String type;

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SendCodeReqData build() {
            return new SendCodeReqData(this);
        }
    }
}
