/*
 * Event carrying the initialization outcome: the constructor tags it with EventType.INIT_RES, and
 * setResult stores the response object and its BaseResult together for listeners to read back.
 */
package com.brirator.task.init.event;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEvent;

public class ReqInitResultEvent<T> extends SdkEvent {

    private T data;

    private BaseResult res;

    public ReqInitResultEvent() {
        setEventType(EventType.INIT_RES);
    }

    public T getData() {
        return data;
    }

    public BaseResult getRes() {
        return res;
    }

    public void setResult(T data, BaseResult baseResult) {
        this.data = data;
        this.res = baseResult;
    }

}
