/*
 * An immutable snapshot of one Android lifecycle callback: the type says which callback fired, and
 * the other fields hold whatever arguments that callback supplied. A Builder collects values
 * through chained setters, and build() copies them into the private constructor, so an event can
 * only be made through the Builder. Fields that are never set keep Java defaults: null references,
 * false for hasFocus and 0 for the request and result codes. Readers should check the type before
 * relying on any field.
 */
package com.brirator.core.common.event.lifecycel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brirator.core.common.constant.LifecycleEventType;

public class LifecycleEvent {


  /**
   * {@link LifecycleEventType}
   */
  private LifecycleEventType lifecycleEventType;

  /**
   * application
   */
  private Application application;

  /**
   * Activity
   */
  private Activity activity;

  /**
   * #{@link Activity#onWindowFocusChanged(boolean)}
   */
  private boolean hasFocus;

  /**
   * #{@link Activity#onRequestPermissionsResult(int, String[], int[])}
   */
  private int requestCode;

  /**
   * #{@link Activity#onActivityResult(int, int, Intent)}
   */
  private int resultCode;

  /**
   *   #{@link Activity#onActivityResult(int, int, Intent)}
   */
  private Intent data;

  /**
   * Permission names from onRequestPermissionsResult, matched by index with grantResults.
   */
  private String[] permissions;

  private int[] grantResults;

  /**
   * Arrays and the Intent are stored by reference, not copied, so later changes the caller makes
   * to them show through this event's getters.
   */
  private LifecycleEvent(Builder builder) {
    lifecycleEventType = builder.lifecycleEventType;
    application = builder.application;
    activity = builder.activity;
    hasFocus = builder.hasFocus;
    requestCode = builder.requestCode;
    resultCode = builder.resultCode;
    data = builder.data;
    permissions = builder.permissions;
    grantResults = builder.grantResults;
  }

  /**
   * Appends the type to Object's default identity string, giving the class name and hash code
   * followed by " Type:" and the enum value.
   */
  @Override
  public String toString() {
    return super.toString() + " Type:" + lifecycleEventType;
  }

  public Activity getActivity() {
    return activity;
  }

  public Application getApplication() {
    return application;
  }

  public Intent getData() {
    return data;
  }

  public int[] getGrantResults() {
    return grantResults;
  }

  public LifecycleEventType getLifecycleEventType() {
    return lifecycleEventType;
  }

  public String[] getPermissions() {
    return permissions;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public int getResultCode() {
    return resultCode;
  }

  public boolean isHasFocus() {
    return hasFocus;
  }

  /**
   * Every setter returns this so calls can be chained; setting the same field twice keeps the last
   * value.
   */
  public static final class Builder {

    private LifecycleEventType lifecycleEventType;
    private Application application;
    private Activity activity;
    private boolean hasFocus;
    private int requestCode;
    private int resultCode;
    private Intent data;
    private String[] permissions;
    private int[] grantResults;

    public LifecycleEvent build() {
      return new LifecycleEvent(this);
    }

    public Builder activity(Activity val) {
      activity = val;
      return this;
    }

    public Builder application(Application val) {
      application = val;
      return this;
    }

    public Builder data(Intent val) {
      data = val;
      return this;
    }

    public Builder grantResults(int[] val) {
      grantResults = val;
      return this;
    }

    public Builder hasFocus(boolean val) {
      hasFocus = val;
      return this;
    }

    public Builder lifecycleEventType(LifecycleEventType val) {
      lifecycleEventType = val;
      return this;
    }

    public Builder permissions(String[] val) {
      permissions = val;
      return this;
    }

    public Builder requestCode(int val) {
      requestCode = val;
      return this;
    }

    public Builder resultCode(int val) {
      resultCode = val;
      return this;
    }
  }
}
