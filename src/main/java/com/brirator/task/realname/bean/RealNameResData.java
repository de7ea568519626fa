/*
 * Reply of the real-name verification call: the inherited OpResult result and extra args, plus an
 * age. RealNameTask reads getRes() and getAge() from it and copies the age into its result event.
 */
package com.brirator.task.realname.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class RealNameResData extends OpResult {

    /**
     * Stays 0 when the object is built without calling age() and setAge() is never used.
     */
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * The constructor is private, so code outside this class builds instances only through the
     * Builder; res and extArgs go through the OpResult setters.
     */
    private RealNameResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        this.age = builder.age;
    }


    public static final class Builder {
        private BaseResult res;
        private String extArgs;
        private int age;

        public Builder() {
        }

        public RealNameResData build() {
            return new RealNameResData(this);
        }

        public Builder age(int val) {
            age = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

    }
}
