/*
 * Sends a real-name verification request and reports the outcome as a RealNameResultEvent of type
 * REAL_NAME_RES through SdkEventManager. realNameVerification turns the post data into JSON, posts
 * it to a URL built from TaskConfig and the caller's basic info, and lets OkHttpUtil parse the
 * reply into RealNameResData. Each callback path posts one event: network failure, empty reply,
 * unverified success and ordinary result. Listeners must therefore wait for that event, because
 * the method itself returns nothing.
 */
package com.brirator.task.realname;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.realname.bean.RealNameResData;
import com.brirator.task.realname.event.RealNameResultEvent;
import com.brirator.task.realname.status.RealNameStatus;
import com.brirator.task.thirdlogin.status.AccountStatusCode;

public class RealNameTask {

    /**
     * Eagerly created singleton; the class has no other fields, so the shared instance keeps no
     * state between calls.
     */
    private static RealNameTask task = new RealNameTask();

    public static RealNameTask getInstance() {
        return task;
    }

    //实名认证
    public void realNameVerification(BasePostData basePostData){
        // basePostData is used here, so a null argument throws before any request is sent.
        String url = TaskConfig.buildBaseCodeUrl(TaskConfig.URL_REALNAME_VERIFICATION, basePostData.getBasicInfo());
        String data = GsonUtil.getInstance().toJson(basePostData);
        // The reply is parsed as RealNameResData and handled in the callback, so this method
        // returns before any result exists.
        OkHttpUtil.getInstance().postJsonData(url, data, new OkHttpCallBack<RealNameResData>() {
            @Override
            public void onFailure() {
                // A network failure is reported as FAIL_NORESPONE, which gives listeners one code
                // for both lost connections and empty replies.
                BaseResult result = new BaseResult(RealNameStatus.FAIL_NORESPONE.getCode(), RealNameStatus.FAIL_NORESPONE.getDes());
                //发送回调事件
                SdkEventManager.postEvent( new RealNameResultEvent.Builder(EventType.REAL_NAME_RES).res(result).build());
            }

            @Override
            public void onResponse(RealNameResData response) {
                // A null parsed reply is handled as a network failure and reuses the same event.
                if(response == null) {
                    onFailure();
                    return;
                }
                // getRes() must be non-null because its code is read directly. Only a success code
                // is examined further; any other code is forwarded with the server's result and
                // age.
                if(RealNameStatus.SUCCESS.getCode() == response.getRes().getCode()){
                    // A success that is not verified is downgraded. The response's own BaseResult
                    // is overwritten with AccountStatusCode.FAIL_SIGNATURE_ERROR, and no age is
                    // attached, so the event's age stays 0.
                    if(!response.isVerified()){
                        BaseResult result = response.getRes();
                        result.setCode(AccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                        result.setMsg(AccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                        SdkEventManager.postEvent( new RealNameResultEvent.Builder(EventType.REAL_NAME_RES)
                                .res(result).build());
                    }else{
                        // A verified success passes the server's result and age through unchanged.
                        SdkEventManager.postEvent( new RealNameResultEvent.Builder(EventType.REAL_NAME_RES)
                                .res(response.getRes()).age(response.getAge()).build());
                    }
                }else{
                    //发送回调事件
                    SdkEventManager.postEvent( new RealNameResultEvent.Builder(EventType.REAL_NAME_RES).res(response.getRes()).age(response.getAge()).build());
                }
            }
        }, RealNameResData.class);
    }





}
