/*
 * Holds the temporary-user reply: the result and extension arguments inherited from OpResult, plus
 * user, password and overTime. TmpUserTask receives an instance of this class from OkHttpUtil and
 * reads it. The Builder can also assemble one directly.
 */
package com.brirator.task.tmpuser.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class TmpUserResData extends OpResult{
    private String user;
    private String pwd;
    private int overTime;

    /**
     * Res and extArgs go through the OpResult setters because those fields live in the superclass.
     * OverTime is 0 when the builder leaves it unset.
     */
    private TmpUserResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        this.user = builder.user;
        this.pwd = builder.pwd;
        this.overTime = builder.overTime;
    }

    public int getOverTime() {
        return overTime;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUser() {
        return user;
    }


    public static final class Builder {
        private BaseResult res;
        private String extArgs;
        private String user;
        private String pwd;
        private int overTime;

        public Builder() {
        }

        public TmpUserResData build() {
            return new TmpUserResData(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder overTime(int val) {
            overTime = val;
            return this;
        }

        public Builder pwd(String val) {
            pwd = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder user(String val) {
            user = val;
            return this;
        }

    }
}
