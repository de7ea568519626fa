/*
 * Mutable SdkEvent that holds a platform definition, platform id, auth token, real-name flag and
 * age. It is filled through setters rather than a builder, and it never calls setEventType itself.
 */
package com.brirator.task.realname.event;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEvent;

public class AllowAntiaddictionEvent extends SdkEvent {

    private PlatformDef platformDef;
    private String platformId;
    private String authToken;
    /**
     * Until the setters run, this flag is false and age is 0, so an event that was only partly
     * filled reads as not real-named, with age 0.
     */
    private boolean isRealName;
    private int age;

    public int getAge() {
        return age;
    }

    public String getAuthToken() {
        return authToken;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public String getPlatformId() {
        return platformId;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPlatformDef(PlatformDef platformDef) {
        this.platformDef = platformDef;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }
}
