/*
 * Asks the server to send a code to a phone, and reports the outcome only as a SendCodeResultEvent
 * of type PHONE_CODE_RES. sendPhoneCode builds the URL from the request's basic info, serializes
 * the request with Gson, and posts it. The reply is parsed as a plain OpResult. Each callback path
 * posts one event, using SendCodeStatus codes for failures made here.
 */
package com.brirator.ui.task.sentcode;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.response.OpResult;
import com.brirator.ui.task.sentcode.bean.SendCodeReqData;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.ui.task.sentcode.status.SendCodeStatus;

public class SendCodeTask {

    /**
     * Holder idiom: the single instance is created lazily on the first getInstance call, and class
     * initialization guarantees it is made only once.
     */
    private static class SendCodeTaskHolder {
        private static SendCodeTask SENDCODETASK = new SendCodeTask();
    }

    public static SendCodeTask getInstance() {
        return SendCodeTaskHolder.SENDCODETASK;
    }

    /**
     * The outcome is never returned; listeners for PHONE_CODE_RES receive it.
     */
    public void sendPhoneCode(SendCodeReqData sendCodeReqData) {

        String url = TaskConfig.buildBaseCodeUrl(TaskConfig.URL_PHONE_CODE,
                sendCodeReqData.getBasicInfo());
        String req = GsonUtil.getInstance().toJson(sendCodeReqData);

       OkHttpUtil.getInstance().postJsonData(url, req, new OkHttpCallBack<OpResult>() {
           @Override
           public void onFailure() {
               // A failed call becomes a SendCodeStatus.FAIL result built here.
               BaseResult baseResult = new BaseResult(SendCodeStatus.FAIL.getCode(),
                       SendCodeStatus.FAIL.getDes());
               SendCodeResultEvent codeResultEvent = new SendCodeResultEvent.Builder(
                       EventType.PHONE_CODE_RES)
                       .res(baseResult).build();
               SdkEventManager.postEvent(codeResultEvent);
           }

           @Override
           public void onResponse(OpResult response) {

               // A missing body is handled the same as a failed call.
               if(response == null){
                   onFailure();
                   return;
               }

               int resultCode = response.getRes().getCode();
               // Only a success code with isVerified() false is rewritten, in place, to
               // FAIL_SIGNATURE_ERROR. Other codes pass through even when unverified.
               if (SendCodeStatus.SUCCESS.getCode() == resultCode && !response.isVerified()) {
                   BaseResult baseResult = response.getRes();
                   baseResult.setCode(SendCodeStatus.FAIL_SIGNATURE_ERROR.getCode());
                   baseResult.setMsg(SendCodeStatus.FAIL_SIGNATURE_ERROR.getDes());
                   SendCodeResultEvent codeResultEvent = new SendCodeResultEvent.Builder(
                           EventType.PHONE_CODE_RES)
                           .res(baseResult).build();
                   SdkEventManager.postEvent(codeResultEvent);
                   return;
               }

               // A verified success, or any non-success code, reaches listeners unchanged.
               SendCodeResultEvent codeResultEvent = new SendCodeResultEvent.Builder(
                       EventType.PHONE_CODE_RES)
                       .res(response.getRes()).build();
               SdkEventManager.postEvent(codeResultEvent);
           }
       },OpResult.class);
    }

}
