/*
 * Message carrying the outcome of order creation. It holds the role and payment details, a result
 * with its description, pay data, an Activity, a notify URL and an account id. Both constructors
 * are private, so it is created only through the Builder, and with no setters its fields cannot
 * change after build(). Each field is copied one to one from the builder, so anything not set
 * stays null.
 */
package com.brirator.task.ttx.event;

import android.app.Activity;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.entity.TtxData;

public class CreateOrderResultEvent {

    private RoleInfo roleInfo;
    private PaymentInfo paymentInfo;

    private BaseResult res;//支付结果
    private String des;//支付结果描述

    private TtxData payData;
    private Activity activity;
    private String notifyUrl;
    private String accountId;

    private CreateOrderResultEvent() {
    }

    /**
     * All eight fields are copied by reference, so objects such as the Activity or PaymentInfo are
     * shared with whoever passed them to the builder.
     */
    private CreateOrderResultEvent(Builder builder) {
        roleInfo = builder.roleInfo;
        paymentInfo = builder.paymentInfo;
        res = builder.res;
        des = builder.des;
        payData = builder.payData;
        activity = builder.activity;
        notifyUrl = builder.notifyUrl;
        accountId = builder.accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDes() {
        return des;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public TtxData getPayData() {
        return payData;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public BaseResult getRes() {
        return res;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * Each setter returns the builder itself, so calls chain in any order. Calling a setter twice
     * keeps the last value. build() can be called more than once and makes a new event each time
     * from the current builder values.
     */
    public static final class Builder {
        private RoleInfo roleInfo;
        private PaymentInfo paymentInfo;
        private BaseResult res;
        private String des;
        private TtxData payData;
        private Activity activity;
        private String notifyUrl;
        private String accountId;

        public Builder() {
        }

        public Builder accountId(String val) {
            accountId = val;
            return this;
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder des(String val) {
            des = val;
            return this;
        }

        public Builder notifyUrl(String val) {
            notifyUrl = val;
            return this;
        }

        public Builder payData(TtxData val) {
            payData = val;
            return this;
        }

        public Builder paymentInfo(PaymentInfo val) {
            paymentInfo = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder roleInfo(RoleInfo val) {
            roleInfo = val;
            return this;
        }

        public CreateOrderResultEvent build() {
            return new CreateOrderResultEvent(this);
        }
    }
}
