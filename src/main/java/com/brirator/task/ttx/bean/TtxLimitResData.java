/*
 * Response data with no fields of its own. The Builder gathers only a result and extra arguments,
 * and the constructor passes both to the OpResult setters.
 */
package com.brirator.task.ttx.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class TtxLimitResData extends OpResult {

    /**
     * Values never set on the builder reach the parent setters as null.
     */
    public TtxLimitResData(Builder builder) {
        super.setRes(builder.res);
        super.setExtArgs(builder.extArgs);
    }

    public static class Builder {
        private BaseResult res;
        private String extArgs;

        public TtxLimitResData.Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public TtxLimitResData.Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public TtxLimitResData build() {
            return new TtxLimitResData(this);
        }
    }

}
