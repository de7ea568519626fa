/*
 * A splash screen request event that carries the activity, the container view group and a display
 * time in seconds. Its type is SPLASH_REQ, passed to the SdkEvent constructor. The values come
 * from a Builder through chained setter-style methods.
 */
package com.brirator.core.common.event.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/***
 *  启动页
 */

public class SplashEvent extends SdkEvent {
    private Activity activity;
    private ViewGroup viewGroup;
    /**
     * The initializer 5 is overwritten in the constructor by the Builder's value, which is 0 when
     * setSecondTime() is not called.
     */
    private int secondTime = 5;

    /**
     * The constructor is public, so code can call it with a Builder directly; this does the same
     * as build().
     */
    public SplashEvent(Builder builder) {
        super(EventType.SPLASH_REQ);
        this.activity = builder.activity;
        this.secondTime = builder.secondTime;
        this.viewGroup = builder.viewGroup;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getSecondTime() {
        return secondTime;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public static class Builder {
        private Activity activity;
        private ViewGroup viewGroup;
        private int secondTime;

        public Builder() {
        }

        public SplashEvent build() {
            return new SplashEvent(this);
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }
        public Builder setSecondTime(int secondTime) {
            this.secondTime = secondTime;
            return this;
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }
    }
}
