/*
 * A payment request event that bundles the activity, the payment details and the role info, built
 * through a chained Builder. The event type is always PAY_REQ, set inside the constructor, so the
 * Builder has no way to choose another type.
 */
package com.brirator.core.common.event.pay;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEvent;

public class SdkPayEvent extends SdkEvent {
  private PaymentInfo paymentInfo;
  private RoleInfo roleInfo;
  private Activity activity;

  /**
   * Private, so outside code must go through the Builder.
   */
  private SdkPayEvent() {
  }

  private SdkPayEvent(Builder builder) {
    setEventType(EventType.PAY_REQ);
    // Fields left unset on the Builder arrive here as null.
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
    private PaymentInfo paymentInfo;
    private RoleInfo roleInfo;

    public Builder() {
    }

    public SdkPayEvent build() {
      return new SdkPayEvent(this);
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
  }
}
