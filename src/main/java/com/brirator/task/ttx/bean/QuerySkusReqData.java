/*
 * Request data that adds nothing to BasePostData except extra arguments. Because the constructor
 * is private, it can only be built through its Builder.
 */
package com.brirator.task.ttx.bean;

import com.brirator.task.entity.request.BasePostData;

public class QuerySkusReqData extends BasePostData {

    private QuerySkusReqData(Builder builder) {
        setExtArgs(builder.extArgs);
    }

    public static final class Builder {
        private String extArgs;

        /**
         * Starts as an empty string, so building without calling extArgs() passes an empty string
         * rather than null.
         */
        public Builder() {
            extArgs = "";
        }

        public QuerySkusReqData build() {
            return new QuerySkusReqData(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }
    }

}
