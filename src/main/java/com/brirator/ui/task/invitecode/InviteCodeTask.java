/*
 * Submits an invite code to the server and reports the outcome only as an InviteCodeResultEvent of
 * type INVITE_CODE_RES, posted through SdkEventManager. inviteCode builds the URL from the
 * request's basic info, serializes the request with Gson, and posts it as JSON. The callback turns
 * a failed call, an empty body, a successful but unverified reply, or the server's own result into
 * one such event. Callers get nothing back and must listen for that event.
 */
package com.brirator.ui.task.invitecode;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.ui.task.invitecode.bean.InviteCodeReqData;
import com.brirator.ui.task.invitecode.bean.InviteCodeResData;
import com.brirator.ui.task.invitecode.event.InviteCodeResultEvent;
import com.brirator.ui.task.invitecode.status.InviteCodeStatus;

public class InviteCodeTask {

    /**
     * Holder idiom: the instance is created when this nested class is initialized on the first
     * getInstance call, and JVM class initialization makes that happen once, even across threads.
     */
    private static class InviteCodeTaskHolder {
        private static InviteCodeTask INVITECODETASK = new InviteCodeTask();
    }

    public static InviteCodeTask getInstance() {
        return InviteCodeTaskHolder.INVITECODETASK;
    }

    /**
     * Returns nothing; the caller learns the outcome only from the INVITE_CODE_RES event that one
     * of the callback paths below posts.
     */
    public void inviteCode(InviteCodeReqData inviteCodeReqData) {

        // The base URL is combined with the basic info that the request inherits from
        // BasePostData, so that info must be set before calling.
        String url =
                TaskConfig.buildBaseCodeUrl(TaskConfig.URL_INVITE_CODE,
                        inviteCodeReqData.getBasicInfo());
        String req = GsonUtil.getInstance().toJson(inviteCodeReqData);

        OkHttpUtil.getInstance().postJsonData(url, req, new OkHttpCallBack<InviteCodeResData>() {
            @Override
            public void onFailure() {
                // A failed call is reported with the generic FAIL status, code 10400.
                BaseResult baseResult = new BaseResult(InviteCodeStatus.FAIL.getCode(),
                        InviteCodeStatus.FAIL.getDes());
                InviteCodeResultEvent codeResultEvent = new InviteCodeResultEvent.Builder(
                        EventType.INVITE_CODE_RES)
                        .res(baseResult).build();
                SdkEventManager.postEvent(codeResultEvent);
            }

            @Override
            public void onResponse(InviteCodeResData response) {

                // A null parsed body goes through onFailure, so the listener sees the same 10400
                // result as for a failed call.
                if (response == null) {
                    onFailure();
                    return;
                }

                int resultCode = response.getRes().getCode();
                // Example: the server answers code 200 but isVerified() is false, so the result is
                // rewritten in place to 10401 with the signature-error text. A non-success code
                // skips this branch and is forwarded unchanged, whatever isVerified() returns.
                if (InviteCodeStatus.SUCCESS.getCode() == resultCode && !response.isVerified()) {
                    BaseResult baseResult = response.getRes();
                    baseResult.setCode(InviteCodeStatus.FAIL_SIGNATURE_ERROR.getCode());
                    baseResult.setMsg(InviteCodeStatus.FAIL_SIGNATURE_ERROR.getDes());
                    InviteCodeResultEvent codeResultEvent = new InviteCodeResultEvent.Builder(
                            EventType.INVITE_CODE_RES)
                            .res(baseResult).build();
                    SdkEventManager.postEvent(codeResultEvent);
                    return;
                }

                // A verified success, or any non-success code, is forwarded exactly as the server
                // sent it.
                InviteCodeResultEvent codeResultEvent = new InviteCodeResultEvent.Builder(
                        EventType.INVITE_CODE_RES)
                        .res(response.getRes()).build();
                SdkEventManager.postEvent(codeResultEvent);
            }
        }, InviteCodeResData.class);
    }

}
