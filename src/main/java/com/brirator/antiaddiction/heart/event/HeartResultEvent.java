/*
 * Bus event with the outcome of one heartbeat upload, always typed EventType.HEART_RES. HeartTask
 * builds it with a BaseResult in every case and adds the limit, total and offline values only when
 * the server returned a reply object.
 */
package com.brirator.antiaddiction.heart.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * The server's answer to a heartbeat.
 */
public class HeartResultEvent extends SdkEvent {
    /**
     * Never null when built by HeartTask: failures carry a locally built BaseResult from
     * HeartStatus.
     */
    private BaseResult res;
    /**
     * On a failure these three stay 0, 0 and false, so check res's code before acting on them.
     */
    private int limitTime;
    private int totalTime;
    private boolean offline;

    private HeartResultEvent(Builder builder) {
        super(EventType.HEART_RES);
        res = builder.res;
        limitTime = builder.limitTime;
        totalTime = builder.totalTime;
        offline = builder.offline;
    }

    public BaseResult getRes() {
        return res;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean isOffline() {
        return offline;
    }

    public static class Builder {
        private BaseResult res;
        private int limitTime;
        private int totalTime;
        private boolean offline;

        public HeartResultEvent build() {
            return new HeartResultEvent(this);
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder limitTime(int val) {
            limitTime = val;
            return this;
        }

        public Builder totalTime(int val) {
            totalTime = val;
            return this;
        }

        public Builder offline(boolean val) {
            offline = val;
            return this;
        }
    }
}
