/*
 * JSON request body carrying the user ID and token for account destruction.
 */
package com.brirator.task.destroyaccount.bean;

import com.brirator.task.entity.request.BasePostData;

public class DestroyAccountReqData extends BasePostData {

    public String platformUId;
    public String authToken;
}
