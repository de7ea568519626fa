/*
 * An event with no data of its own; its only content is the SPLASH_RES type set in the
 * constructor, and the Builder exists only to create it.
 */
package com.brirator.core.common.event.splash;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/***
 *  启动页结束
 */
public class SplashResultEvent extends SdkEvent {

    private SplashResultEvent(Builder builder) {
        super(EventType.SPLASH_RES);
    }

    public static class Builder {
        public SplashResultEvent build() {
            return new SplashResultEvent(this);
        }
    }
}
