/*
 * Event posted to SDK subscribers with the account-destruction outcome.
 */
package com.brirator.task.destroyaccount.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class DestroyAccountResultEvent<T> extends SdkEvent {

    private T data;
    private BaseResult res;

    /**
     * The type is fixed here, so subscribers can filter on DESTROY_ACCOUNT_RES.
     */
    public DestroyAccountResultEvent() {
        setEventType(EventType.DESTROY_ACCOUNT_RES);
    }

    public T getData() {
        return data;
    }

    public BaseResult getRes() {
        return res;
    }

    /**
     * Data and status are always set together, so one call replaces both.
     */
    public void setResult(T data, BaseResult res) {
        this.data = data;
        this.res = res;
    }
}
