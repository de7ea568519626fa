/*
 * Request body for one heartbeat upload: the five user fields set through the Builder, plus
 * whatever BasePostData carries, whose getBasicInfo HeartTask uses to build the URL.
 */
package com.brirator.antiaddiction.heart.bean;

import com.brirator.task.entity.request.BasePostData;

/**
 * Request body of the anti-addiction heartbeat.
 */
public class HeartReqData extends BasePostData {
    /**
     * There are no getters; HeartTask serializes the whole object with GsonUtil.toJson, so these
     * fields reach the server only through that serializer.
     */
    private String platformUId;
    private int age;
    private int accountType;
    private String isRealName;
    private int isFirstHeart;

    /**
     * Builder fields that were never set arrive as null for the strings and 0 for the ints.
     */
    private HeartReqData(Builder builder) {
        platformUId = builder.platformUId;
        age = builder.age;
        accountType = builder.accountType;
        isRealName = builder.isRealName;
        isFirstHeart = builder.isFirstHeart;
    }

    public static class Builder {
        private String platformUId;
        private int age;
        private int accountType;
        private String isRealName;
        private int isFirstHeart;

        public HeartReqData build() {
            return new HeartReqData(this);
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder age(int val) {
            age = val;
            return this;
        }

        public Builder accountType(int val) {
            accountType = val;
            return this;
        }

        public Builder isRealName(String val) {
            isRealName = val;
            return this;
        }

        public Builder isFirstHeart(int val) {
            isFirstHeart = val;
            return this;
        }
    }
}
