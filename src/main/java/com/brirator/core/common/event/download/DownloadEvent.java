/*
 * Describes a download request for the event bus. The caller picks the EventType in the Builder
 * constructor and sets the activity, URL and version code through chained setters; build then
 * copies these values into the event.
 */
package com.brirator.core.common.event.download;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class DownloadEvent extends SdkEvent {
    private Activity activity;
    private String downloadUrl;
    /**
     * Stays 0, and the other fields stay null, when the builder never sets them.
     */
    private int versionCode;

    public static class Builder {
        private EventType eventType;
        private Activity activity;
        private String downloadUrl;
        private int versionCode;

        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public DownloadEvent build() {
            return new DownloadEvent(this);
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder downloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }
    }

    public DownloadEvent(Builder builder) {
        // The type comes from the builder rather than a super constructor argument, so whatever
        // was passed to the Builder, null included, reaches setEventType unchanged.
        setEventType(builder.eventType);
        activity = builder.activity;
        versionCode = builder.versionCode;
        downloadUrl = builder.downloadUrl;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
