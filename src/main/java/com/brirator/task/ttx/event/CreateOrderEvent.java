/*
 * Message bundling an Android Activity, role details and payment details. Both constructors are
 * private, so it can only be made through its Builder. build() copies the three references and the
 * getters return them. No value is checked, so anything left unset in the Builder comes out as
 * null.
 */
package com.brirator.task.ttx.event;

import android.app.Activity;

import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;

public class CreateOrderEvent {

    private Activity activity;
    private RoleInfo roleInfo;
    private PaymentInfo paymentInfo;

    private CreateOrderEvent() {
    }

    private CreateOrderEvent(Builder builder) {
        activity = builder.activity;
        roleInfo = builder.roleInfo;
        paymentInfo = builder.paymentInfo;
    }

    public Activity getActivity() {
        return activity;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static final class Builder {
        private Activity activity;
        private RoleInfo roleInfo;
        private PaymentInfo paymentInfo;

        public Builder() {
        }

        public Builder activity(Activity val) {
            activity = val;
            return this;
        }

        public Builder paymentInfo(PaymentInfo val) {
            paymentInfo = val;
            return this;
        }

        public Builder roleInfo(RoleInfo val) {
            roleInfo = val;
            return this;
        }

        public CreateOrderEvent build() {
            return new CreateOrderEvent(this);
        }
    }

}
