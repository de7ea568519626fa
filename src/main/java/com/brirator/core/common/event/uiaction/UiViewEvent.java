/*
 * Describes a request to show or act on an SDK screen: the action, the hosting fragment or
 * activity, the user's id and auth token, one role or a set of roles, and two view flags. It does
 * not extend SdkEvent and has no event type. A Builder gathers the values through chained calls,
 * and build() copies them into the private constructor; after that the event has only getters.
 */
package com.brirator.core.common.event.uiaction;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.RoleInfo;

/***
 *  SDK操作界面
 */

public class UiViewEvent {
    private UiViewAction action;
    private Fragment fragment;
    private Activity activity;
    private String userId;
    private String authToken;
    private boolean allowTriggerLoginCallback;
    private boolean allowBackBtn;
    private RoleInfo roleInfo;
    private RoleInfo[] roleInfos;

    /**
     * The RoleInfo array is stored by reference, so changes to it after build() remain visible
     * through getRoleInfos().
     */
    private UiViewEvent(Builder builder) {
        action = builder.action;
        fragment = builder.fragment;
        activity = builder.activity;
        userId = builder.userId;
        authToken = builder.authToken;
        allowBackBtn = builder.allowBackBtn;
        roleInfo = builder.roleInfo;
        roleInfos = builder.roleInfos;
        allowTriggerLoginCallback = builder.allowTriggerLoginCallback;
    }

    public UiViewAction getAction() {
        return action;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public RoleInfo[] getRoleInfos() {
        return roleInfos;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAllowBackBtn() {
        return allowBackBtn;
    }

    public boolean isAllowTriggerLoginCallback() {
        return allowTriggerLoginCallback;
    }

    public static class Builder {
        /**
         * Any field that is not set stays null, so the matching getter returns null.
         */
        private UiViewAction action;
        private Fragment fragment;
        private Activity activity;
        private String userId;
        private String authToken;
        /**
         * Both flags start false and change only through setViewState, which sets them together;
         * for example, setViewState(true, false) enables the back button and leaves the login
         * callback off.
         */
        private boolean allowBackBtn = false;
        private boolean allowTriggerLoginCallback = false;
        private RoleInfo roleInfo;
        private RoleInfo[] roleInfos;

        public Builder() {
        }

        public UiViewEvent build() {
            return new UiViewEvent(this);
        }

        public Builder action(UiViewAction val) {
            action = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder authToken(String val) {
            authToken = val;
            return this;
        }

        public Builder fragment(Fragment val) {
            fragment = val;
            return this;
        }

        /**
         * roleInfo and roleInfos are independent: setting one does not clear the other, and the
         * built event may hold both.
         */
        public Builder roleInfo(RoleInfo val) {
            roleInfo = val;
            return this;
        }

        public Builder roleInfos(RoleInfo[] val) {
            roleInfos = val;
            return this;
        }

        /**
         * @param allowBackBtn                返回按钮
         * @param allowTriggerLoginCallback   点击关闭按钮，是否返回登录回调
         */
        public Builder setViewState(boolean allowBackBtn, boolean allowTriggerLoginCallback) {
            this.allowBackBtn = allowBackBtn;
            this.allowTriggerLoginCallback = allowTriggerLoginCallback;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }
    }
}
