/*
 * Event carrying a guest upgrade request through the SDK event system: account name, verification
 * code, platform user id, auth token, the originating Activity or Fragment, the login platform and
 * whether a login-success callback should follow. It is built only through Builder, which takes
 * the event type in its constructor and lets the other fields be set in any order. Unset
 * references stay null and the callback flag stays false. After build, the fields are exposed only
 * through getters.
 */
package com.brirator.ui.task.upgradle.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEvent;

/**
 * @Description 游客升级账号
 */

public class AccountUpgradeEvent extends SdkEvent {

    private String accountName;
    private String code;
    private String platformUId;
    private String authToken;
    /**
     * Activity and Fragment are independent and optional; the builder neither requires one nor
     * checks that only one is set.
     */
    private Activity activity;
    private Fragment fragment;

    private PlatformDef platformDef;

    public Activity getActivity() {
        return activity;
    }

    public PlatformDef getPlatformDef() {
        return platformDef;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * The false default here is always overwritten by the constructor from the builder, whose own
     * default is also false.
     */
    private boolean allowLoginSuccessCallback = false;

    private AccountUpgradeEvent(Builder builder) {
        super();
        // The type comes from the builder's constructor argument, so it is set even when no other
        // builder method was called.
        setEventType(builder.eventType);
        this.accountName = builder.accountName;
        this.code = builder.code;
        this.platformUId = builder.platformUId;
        this.authToken = builder.authToken;
        this.allowLoginSuccessCallback = builder.allowLoginSuccessCallback;
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.platformDef = builder.platformDef;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public boolean isAllowLoginSuccessCallback() {
        return allowLoginSuccessCallback;
    }

    public static class Builder {
        private EventType eventType;
        private String accountName;
        private String code;
        private String platformUId;
        private String authToken;
        private boolean allowLoginSuccessCallback = false;
        private Activity activity;
        private Fragment fragment;
        private PlatformDef platformDef;

        public Builder(EventType type) {
            this.eventType = type;
        }

        public Builder accountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * 是否回调登录成功的回调
         *
         * @param allowLoginSuccessCallback
         * @return
         */
        public Builder allowLoginSuccessCallback(boolean allowLoginSuccessCallback) {
            this.allowLoginSuccessCallback = allowLoginSuccessCallback;
            return this;
        }

        /**
         * The setter is named platform while the getter on the event is getPlatformDef.
         */
        public Builder platform(PlatformDef platformDef) {
            this.platformDef = platformDef;
            return this;
        }

        public AccountUpgradeEvent build() {
            return new AccountUpgradeEvent(this);
        }
    }
}
