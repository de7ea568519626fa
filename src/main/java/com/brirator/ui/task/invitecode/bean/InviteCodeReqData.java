/*
 * Request body for the invite-code call, carrying the code alongside the fields inherited from
 * BasePostData. It is built through Builder, and Gson serializes it.
 */
package com.brirator.ui.task.invitecode.bean;

import com.brirator.task.entity.request.BasePostData;

public class InviteCodeReqData extends BasePostData {
    private String inviteCode;
    /**
     * Copies only the invite code; the inherited BasePostData fields still have to be set on the
     * built object.
     */
    public InviteCodeReqData(Builder builder) {
        this.inviteCode = builder.inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }
    public static class Builder {
        private String inviteCode;

        public Builder inviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
            return this;
        }

        public InviteCodeReqData build() {
            return new InviteCodeReqData(this);
        }
    }
}
