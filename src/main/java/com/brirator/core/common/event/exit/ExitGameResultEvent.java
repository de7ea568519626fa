/*
 * An SDK event that reports whether the game should exit. A Builder fixes the event type when it
 * is constructed and can optionally set the exit flag. build() then copies both values into a new
 * event through the public constructor.
 */
package com.brirator.core.common.event.exit;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEvent;

/***
 *   退出
 */

public class ExitGameResultEvent extends SdkEvent {

  private boolean isExit;

  public ExitGameResultEvent(Builder builder) {
    setEventType(builder.eventType);
    isExit = builder.isExit;
  }

  /**
   *  true to exit
   */
  public boolean isExit() {
    return isExit;
  }

  public static class Builder {

    /**
     * The flag stays false unless isExit(true) is called, so a plain build() produces an event
     * that does not exit.
     */
    private boolean isExit;
    private EventType eventType;

    public Builder(EventType eventType) {
      this.eventType = eventType;
    }

    public ExitGameResultEvent build() {
      return new ExitGameResultEvent(this);
    }

    public Builder isExit(boolean isExit) {
      this.isExit = isExit;
      return this;
    }
  }
}
