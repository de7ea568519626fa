/*
 * A payment result event that pairs the payment info with a BaseResult outcome. The Builder
 * defaults the event type to PAY_RES, and eventType() can replace it before build() hands all
 * three values to the private constructor.
 */
package com.brirator.core.common.event.pay;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.SdkEvent;

public class SdkPayResultEvent extends SdkEvent {

  private PaymentInfo paymentInfo;
  private BaseResult baseResult;

  private SdkPayResultEvent(Builder builder) {
    setEventType(builder.eventType);
    paymentInfo = builder.paymentInfo;
    baseResult = builder.baseResult;
  }

  public BaseResult getBaseResult() {
    return baseResult;
  }

  public PaymentInfo getPaymentInfo() {
    return paymentInfo;
  }

  public static final class Builder {

    private PaymentInfo paymentInfo;
    private BaseResult baseResult;
    /**
     * This default is kept unless eventType() overrides it, so new Builder().build() yields a
     * PAY_RES event with a null payment and result.
     */
    private EventType eventType = EventType.PAY_RES;

    public Builder() {
    }

    public SdkPayResultEvent build() {
      return new SdkPayResultEvent(this);
    }

    public Builder baseResult(BaseResult val) {
      baseResult = val;
      return this;
    }

    public Builder eventType(EventType val) {
      eventType = val;
      return this;
    }

    public Builder paymentInfo(PaymentInfo val) {
      paymentInfo = val;
      return this;
    }
  }
}
