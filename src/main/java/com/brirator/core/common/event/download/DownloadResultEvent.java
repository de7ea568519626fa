/*
 * Reports download progress or outcome over the event bus. A Builder, created with the EventType,
 * gathers downloaded size, total size, network speed and a state code. The Builder has no build
 * method, so callers pass it to the public constructor, which copies each value into the event.
 */
package com.brirator.core.common.event.download;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

public class DownloadResultEvent extends SdkEvent {
    private float downloadSize;
    private float totalSize;
    private float networkSpeed;
    /**
     * An int code passed through unchanged; it is 0 when never set, as are the float fields.
     */
    private int state;

    public static class Builder{
        private EventType eventType;
        private float downloadSize;
        private float totalSize;
        private float networkSpeed;
        private int state;

        public Builder(EventType eventType){
            this.eventType = eventType;
        }

        public Builder downloadSize(float downloadSize){
            this.downloadSize = downloadSize;
            return this;
        }

        public Builder networkSpeed(float networkSpeed){
            this.networkSpeed = networkSpeed;
            return this;
        }

        public Builder state(int state){
            this.state = state;
            return this;
        }

        public Builder totalSize(float totalSize){
            this.totalSize = totalSize;
            return this;
        }
    }

    /**
     * Copies the builder's primitive values at construction, so later changes to the builder do
     * not affect this event.
     */
    public DownloadResultEvent(Builder builder) {
        setEventType(builder.eventType);
        state = builder.state;
        networkSpeed = builder.networkSpeed;
        downloadSize = builder.downloadSize;
        totalSize = builder.totalSize;
    }

    public float getDownloadSize() {
        return downloadSize;
    }

    public float getNetworkSpeed() {
        return networkSpeed;
    }

    public int getState() {
        return state;
    }

    public float getTotalSize() {
        return totalSize;
    }
}
