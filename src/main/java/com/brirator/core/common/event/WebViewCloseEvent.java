/*
 * Holds one activity name, fixed when build is called, through the nested Builder. The name is
 * null if activityName was never called on the builder.
 */
package com.brirator.core.common.event;

/**
 * Posted when an SDK web page activity closes; names the activity's class.
 */
public class WebViewCloseEvent {

    private final String activityName;

    private WebViewCloseEvent(Builder builder) {
        activityName = builder.activityName;
    }

    public String getActivityName() {
        return activityName;
    }

    public static class Builder {
        private String activityName;

        public Builder activityName(String activityName) {
            this.activityName = activityName;
            return this;
        }

        public WebViewCloseEvent build() {
            return new WebViewCloseEvent(this);
        }
    }
}
