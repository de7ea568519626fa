/*
 * Result event posted after a guest upgrade call. It holds the server BaseResult and, when
 * supplied, the account, login platform and login-callback flag the caller passed in. Fields are
 * copied from Builder once and exposed only through getters.
 */
package com.brirator.ui.task.upgradle.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

/**
 * 帐号升级结果事件
 */

public class AccountUpgradeResultEvent extends SdkEvent {

  private BaseResult res;
  private String userAccount;
  private boolean allowLoginSuccessCallback;
  private PlatformDef platformDef;

  /**
   * The event type comes from the Builder constructor; any field not set on the Builder arrives as
   * null, or false for the callback flag.
   */
  private AccountUpgradeResultEvent(Builder builder) {
    super();
    setEventType(builder.eventType);
    this.res = builder.res;
    this.userAccount = builder.userAccount;
    this.allowLoginSuccessCallback = builder.allowLoginSuccessCallback;
    this.platformDef = builder.platformDef;
  }

  public PlatformDef getPlatformDef() {
    return platformDef;
  }

  public BaseResult getRes() {
    return res;
  }

  public String getUserAccount() {
    return userAccount;
  }

  public boolean isAllowLoginSuccessCallback() {
    return allowLoginSuccessCallback;
  }


  public static final class Builder {

    private EventType eventType;
    private BaseResult res;
    private String userAccount;
    private boolean allowLoginSuccessCallback;
    private PlatformDef platformDef;

    public Builder(EventType eventType) {
      this.eventType = eventType;
    }

    public Builder allowLoginSuccessCallback(boolean val) {
      allowLoginSuccessCallback = val;
      return this;
    }

    public Builder platformDef(PlatformDef def){
      platformDef = def;
      return this;
    }

    public Builder res(BaseResult val) {
      res = val;
      return this;
    }

    public Builder userAccount(String val) {
      userAccount = val;
      return this;
    }

    /**
     * build may be called repeatedly, each time producing a separate event from the builder's
     * current values.
     */
    public AccountUpgradeResultEvent build() {
      return new AccountUpgradeResultEvent(this);
    }

  }

}
