/*
 * A share result event that carries a BaseResult, built with a Builder whose res() setter feeds
 * the private constructor.
 */
package com.brirator.core.common.event.share;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class ShareResultEvent extends SdkEvent {


  private BaseResult res;

  private ShareResultEvent(Builder builder) {
    // The type is always SHARE_RES, whatever state the Builder holds.
    setEventType(EventType.SHARE_RES);
    res = builder.res;
  }

  public BaseResult getRes() {
    return res;
  }

  public static final class Builder {

    private BaseResult res;
    private EventType eventType;

    public Builder() {
    }

    public ShareResultEvent build() {
      return new ShareResultEvent(this);
    }

    public Builder res(BaseResult val) {
      res = val;
      return this;
    }
  }
}
