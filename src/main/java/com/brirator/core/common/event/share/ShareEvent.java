/*
 * A share request event that holds the target platform, the activity and the ShareObject to share,
 * with the type always SHARE_REQ. The Builder supplies platform, activity and shareObject.
 * shareType is not part of the Builder and stays null until setShareType() is called on the built
 * event.
 */
package com.brirator.core.common.event.share;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.share.ShareObject;

public class ShareEvent extends SdkEvent {

  //分享平台
  private String platform;
  //分享类型
  private String shareType;
  private Activity activity;
  private ShareObject shareObject;

  private ShareEvent(Builder builder) {
    // The type is fixed here rather than taken from the Builder.
    setEventType(EventType.SHARE_REQ);
    platform = builder.platform;
    activity = builder.activity;
    shareObject = builder.shareObject;
  }

  public Activity getActivity() {
    return activity;
  }

  public String getPlatform() {
    return platform;
  }

  public ShareObject getShareObject() {
    return shareObject;
  }

  public String getShareType() {
    return shareType;
  }

  /**
   * This is the only field that can change after construction.
   */
  public void setShareType(String shareType) {
    this.shareType = shareType;
  }

  public static final class Builder {

    private String platform;
    private Activity activity;
    private ShareObject shareObject;

    public Builder() {
    }

    public ShareEvent build() {
      return new ShareEvent(this);
    }

    public Builder activity(Activity val) {
      activity = val;
      return this;
    }

    public Builder platform(String val) {
      platform = val;
      return this;
    }

    public Builder shareObject(ShareObject val) {
      shareObject = val;
      return this;
    }
  }
}
