/*
 * Carries a phone-binding request from the UI to UITaskManager.bindPhoneEvent over the SDK event
 * bus. That handler copies phone, code, token, platform user id and account type into
 * BindPhoneReqData, and passes the fragment on to BindPhoneTask so the result event can name it.
 * The account type must be set before posting, because the handler calls getPlatformId on it. All
 * fields are fixed once built.
 */
package com.brirator.ui.task.bindphone.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.PlatformDef;

/**
 * 绑定手机请求事件
 */
public class BindPhoneEvent {
    private String phone;
    private String code;
    private Activity activity;
    private String platformUId;
    private String authToken;
    /**
     * UI target handed through unchanged to BindPhoneResultEvent.
     */
    private Fragment fragment;
    /**
     * Converted to its numeric platform id text when the request bean is built.
     */
    private PlatformDef accountType;

    private BindPhoneEvent(Builder builder) {
        phone = builder.phone;
        code = builder.code;
        platformUId = builder.platformUId;
        authToken = builder.authToken;
        activity = builder.activity;
        fragment = builder.fragment;
        accountType = builder.accountType;
    }

    public PlatformDef getAccountType() {
        return accountType;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCode() {
        return code;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    /**
     * Any setter may be skipped, which leaves that field null; the handler passes null strings
     * into the request bean unchanged.
     */
    public static class Builder {
        private String phone;
        private String code;
        private Activity activity;
        private String platformUId;
        private String authToken;
        private Fragment fragment;
        private PlatformDef accountType;

        public BindPhoneEvent build() {
            return new BindPhoneEvent(this);
        }

        /**
         * Required in practice: a null here makes the handler throw before any request is sent.
         */
        public Builder accountType(PlatformDef accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }


        /**
         * SDK辅助登录令牌
         *
         * @param authToken SDK辅助登录令牌
         */
        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * 手机验证码
         *
         * @param code 手机验证码
         */
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        /**
         * Stored as given; the event holds a reference to the fragment for as long as the event
         * lives.
         */
        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * 手机号
         *
         * @param phone 电话号
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder platformUId(String platformUId) {
            this.platformUId = platformUId;
            return this;
        }
    }

}
