/*
 * Caller input for account destruction: user ID and auth token.
 */
package com.brirator.task.destroyaccount.event;

public class DestroyAccountReqEvent {
    public String platformUId;
    public String authToken;
}
