/*
 * An SDK event that describes a permission request: the activity, the permission names, a boolean
 * result for each permission and a text description. The Builder takes the event type up front,
 * and build() passes it to the SdkEvent constructor. The other fields are optional and stay null
 * if they are not set.
 */
package com.brirator.core.common.event.lifecycel;

import android.app.Activity;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/**
 * 申请权限
 */

public class SdkCheckPermisionEvent extends SdkEvent {

  private Activity activity;
  private String[] permissions;
  private boolean[] results;
  private String des;

  /**
   * A private no-argument constructor, so instances come only from the Builder.
   */
  private SdkCheckPermisionEvent() {
  }

  private SdkCheckPermisionEvent(Builder builder) {
    super(builder.eventType);
    activity = builder.activity;
    permissions = builder.permissions;
    results = builder.results;
    des = builder.des;
  }

  public Activity getActivity() {
    return activity;
  }

  public String getDes() {
    return des;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public boolean[] getResults() {
    return results;
  }

  /**
   * The description is the only field that can change after build().
   */
  public void setDes(String des) {
    this.des = des;
  }

  public static final class Builder {

    private Activity activity;
    private String des;
    private String[] permissions;
    private boolean[] results;

    private EventType eventType;

    public Builder(EventType eventType) {
      this.eventType = eventType;
    }

    public SdkCheckPermisionEvent build() {
      return new SdkCheckPermisionEvent(this);
    }

    public Builder activity(Activity val) {
      activity = val;
      return this;
    }

    public Builder des(String val) {
      des = val;
      return this;
    }

    public Builder permissions(String[] val) {
      permissions = val;
      return this;
    }

    public Builder results(boolean[] val) {
      results = val;
      return this;
    }

  }
}
