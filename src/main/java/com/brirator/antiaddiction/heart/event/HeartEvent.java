/*
 * Read-only bus event asking for a heartbeat to be reported, tagged with EventType.HEART_REQ by
 * its constructor, so every instance has that type. Heartbeat fills it through the Builder on each
 * beat. Its five fields match HeartReqData's, so a handler can copy them one to one into a
 * request.
 */
package com.brirator.antiaddiction.heart.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/**
 * One heartbeat to report.
 */
public class HeartEvent extends SdkEvent {
    private String platformUId;
    private int age;
    private int accountType;
    private String isRealName;
    /**
     * 1 marks the first beat and 0 any later one; Heartbeat derives it from a shared AtomicBoolean
     * at the moment each beat runs.
     */
    private int isFirstHeart;

    /**
     * Private, so the Builder is the only way to make one.
     */
    private HeartEvent(Builder builder) {
        super(EventType.HEART_REQ);
        platformUId = builder.platformUId;
        age = builder.age;
        accountType = builder.accountType;
        isRealName = builder.isRealName;
        isFirstHeart = builder.isFirstHeart;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public int getAge() {
        return age;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public int getIsFirstHeart() {
        return isFirstHeart;
    }

    public static class Builder {
        private String platformUId;
        private int age;
        private int accountType;
        private String isRealName;
        private int isFirstHeart;

        public HeartEvent build() {
            return new HeartEvent(this);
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
