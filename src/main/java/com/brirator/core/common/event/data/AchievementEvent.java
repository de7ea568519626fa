/*
 * Carries an achievement request through the event bus. The Builder collects the reach name, step
 * name and step count, and the constructor copies them into an event typed ACHIEVEMENT_REQ.
 */
package com.brirator.core.common.event.data;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class AchievementEvent extends SdkEvent {
    private String reachAchievement;
    private String stepAchievement;
    /**
     * Stays 0 when the builder never sets it; the string fields stay null the same way.
     */
    private int stepNumber;

    public static class Builder {
        private String reachAchievement;
        private String stepAchievement;
        private int stepNumber;

        /**
         * Each call makes a new event from the builder's current values, so one builder can
         * produce several events.
         */
        public AchievementEvent build() {
            return new AchievementEvent(this);
        }

        public Builder reachAchievement(String reachAchievement) {
            this.reachAchievement = reachAchievement;
            return this;
        }

        public Builder stepAchievement(String stepAchievement) {
            this.stepAchievement = stepAchievement;
            return this;
        }

        public Builder stepNumber(int stepNumber) {
            this.stepNumber = stepNumber;
            return this;
        }
    }

    public AchievementEvent(Builder builder) {
        // The type is fixed here, unlike the download events, whose builders take it from the
        // caller.
        super(EventType.ACHIEVEMENT_REQ);
        this.reachAchievement = builder.reachAchievement;
        this.stepAchievement = builder.stepAchievement;
        this.stepNumber = builder.stepNumber;
    }

    public String getReachAchievement() {
        return reachAchievement;
    }

    public String getStepAchievement() {
        return stepAchievement;
    }

    public int getStepNumber() {
        return stepNumber;
    }
}
