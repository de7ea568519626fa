/*
 * Reports the outcome of a phone-binding request: the result code and message, the fragment that
 * started it, and the bound phone on the pass-through path. The event type is fixed when the
 * builder is created, and BindPhoneTask always uses BIND_PHONE_RES.
 */
package com.brirator.ui.task.bindphone.event;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * 绑定手机结果事件
 */
public class BindPhoneResultEvent extends SdkEvent {
    private BaseResult res;// 返回结果状态
    /**
     * Transient, so Java serialization and Gson's default serialization skip it.
     */
    private transient Fragment fragment;
    /**
     * Null on network-failure and signature-error results; set only when the server result is
     * passed through unchanged.
     */
    private String bindPhone;

    private BindPhoneResultEvent(Builder builder) {
        setEventType(builder.eventType);
        res = builder.res;
        fragment = builder.fragment;
        bindPhone = builder.bindPhone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public BaseResult getRes() {
        return res;
    }

    public final static class Builder {
        private EventType eventType;// 自定义用于区分事件
        private BaseResult res;// 返回结果状态
        private Fragment fragment;
        private String bindPhone;

        /**
         * The event type is the only value required up front; the other fields default to null.
         */
        public Builder(EventType eventType) {
            this.eventType = eventType;
        }

        public BindPhoneResultEvent build() {
            return new BindPhoneResultEvent(this);
        }

        public Builder bindPhone(String bindPhone) {
            this.bindPhone = bindPhone;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder res(BaseResult res) {
            this.res = res;
            return this;
        }

    }

}
