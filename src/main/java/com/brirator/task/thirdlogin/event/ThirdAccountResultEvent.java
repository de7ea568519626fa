/*
 * Carries the result of a third-party account operation: identifiers, tokens, account name,
 * password, phone code, a description, extra arguments, a result object and the platform. It does
 * not extend SdkEvent, so it keeps its own eventType field with a getter and setter. It is built
 * only through the nested Builder, and after build() every field but eventType is read-only.
 */
package com.brirator.task.thirdlogin.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;

public class ThirdAccountResultEvent {
    private EventType eventType;
    private String platformUid, platformToken, accountName, password, phoneCode, accountToken, des, extArgs;
    private BaseResult res;
    private PlatformDef platformDef;

    /**
     * Copies each Builder value once; a BaseResult passed to res() is shared by reference, not
     * cloned.
     */
    private ThirdAccountResultEvent(Builder builder) {
        this.eventType = builder.eventType;
        this.platformDef = builder.platformDef;
        this.platformUid = builder.platformUid;
        this.platformToken = builder.platformToken;
        this.accountName = builder.accountName;
        this.password = builder.password;
        this.phoneCode = builder.phoneCode;
        this.accountToken = builder.accountToken;
        this.res = builder.res;
        this.des = builder.des;
        this.extArgs = builder.extArgs;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getDes() {
        return des;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getExtArgs() {
        return extArgs;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public BaseResult getRes() {
        return res;
    }

    /**
     * The only mutator, letting a built result be relabelled with another event type while keeping
     * every other value.
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public static final class Builder {
        private String platformUid, platformToken, accountName, password, phoneCode, accountToken, des, extArgs;
        private BaseResult res;
        private PlatformDef platformDef;
        private EventType eventType;

        /**
         * Everything except the event type starts null until its setter is called; the Builder has
         * no method to change the event type, so setEventType on the built event is the way to
         * alter it.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        /**
         * Each call makes a new event from the current values, so one Builder can produce several
         * results.
         */
        public ThirdAccountResultEvent build() {
            return new ThirdAccountResultEvent(this);
        }

        public Builder accountName(String val) {
            accountName = val;
            return this;
        }

        public Builder accountToken(String val) {
            accountToken = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        /**
         * Named loginPlatform but fills platformDef, which the built event exposes through
         * getPlatformDef.
         */
        public Builder loginPlatform(PlatformDef val) {
            platformDef = val;
            return this;
        }

        public Builder password(String val) {
            password = val;
            return this;
        }

        public Builder phoneCode(String val) {
            phoneCode = val;
            return this;
        }

        public Builder platformToken(String val) {
            platformToken = val;
            return this;
        }

        public Builder platformUid(String val) {
            platformUid = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }
    }
}
