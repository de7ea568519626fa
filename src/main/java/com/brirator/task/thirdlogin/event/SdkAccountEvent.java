/*
 * Holds an event type plus the activity and account platform it concerns; the constructor leaves
 * both null until the setters fill them in.
 */
package com.brirator.task.thirdlogin.event;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEvent;

public class SdkAccountEvent extends SdkEvent {
    private Activity currentActivity;
    /**
     * Package-private rather than private, so code in this package can read or assign it without
     * the accessors.
     */
    PlatformDef platformDef;

    public SdkAccountEvent(EventType eventType) {
        super(eventType);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setPlatformDef(PlatformDef platformDef) {
        this.platformDef = platformDef;
    }

}
