/*
 * Sends an account-destruction request and reports the outcome as an SDK event. A request event's
 * user ID and token are copied into a request body. The body is serialized to JSON and posted to
 * the account service's special-logout endpoint, and the response is parsed into a result object.
 * Every path, whether server reply, empty reply or network failure, ends in exactly one
 * DestroyAccountResultEvent posted to SdkEventManager; failures carry code 10400. Results arrive
 * only through that event, never as a return value.
 */
package com.brirator.task.destroyaccount;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.destroyaccount.bean.DestroyAccountReqData;
import com.brirator.task.destroyaccount.bean.DestroyAccountResData;
import com.brirator.task.destroyaccount.event.DestroyAccountReqEvent;
import com.brirator.task.destroyaccount.event.DestroyAccountResultEvent;
import com.brirator.task.destroyaccount.status.DestroyAccountStatusCode;

public class DestroyAccountTask {

    /**
     * The holder class is loaded on the first getInstance call, so the singleton is created lazily
     * and once, with JVM class-init locking.
     */
    private static class DestroyAccountTaskHolder {
        private static DestroyAccountTask DESTROYACCOUNTTASK = new DestroyAccountTask();
    }

    public static DestroyAccountTask getInstance() {
        return DestroyAccountTaskHolder.DESTROYACCOUNTTASK;
    }

    /**
     * Only the user ID and token come from the event. Other body content, such as the game id used
     * in the URL, comes from the request's base class.
     */
    public void postDestroyAccountData(DestroyAccountReqEvent destroyAccountReqEvent) {
        DestroyAccountReqData reqData = new DestroyAccountReqData();
        reqData.platformUId = destroyAccountReqEvent.platformUId;
        reqData.authToken = destroyAccountReqEvent.authToken;
        postDestroyAccountDataInternal(reqData);
    }

    /**
     * The body is serialized before the URL is built, and both are handed to OkHttpUtil with the
     * result class so the reply can be parsed into DestroyAccountResData.
     */
    private void postDestroyAccountDataInternal(final DestroyAccountReqData reqData) {
        String jsonStr = GsonUtil.getInstance().toJson(reqData);
        String destroyaccountUrl = TaskConfig.buildUrl(TaskConfig.URL_DESTROYACCOUNT, reqData.getBasicInfo());
        OkHttpUtil.getInstance().postJsonData(destroyaccountUrl, jsonStr,
                new OkHttpCallBack<DestroyAccountResData>() {

                    @Override
                    public void onResponse(DestroyAccountResData destroyAccountResData) {

                        // A missing parsed body is handled the same way as a network failure.
                        if (destroyAccountResData == null) {
                            onFailure();
                            return;
                        }

                        // A success code on a reply that fails verification is rewritten to 10401
                        // with its message, so subscribers see a failure. Any other code passes
                        // through unchanged.
                        if (DestroyAccountStatusCode.SUCCESS.getCode() == destroyAccountResData.getRes().getCode()
                                && !destroyAccountResData.isVerified()) {
                            destroyAccountResData.getRes().setCode(DestroyAccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                            destroyAccountResData.getRes().setMsg(DestroyAccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                        }
                        DestroyAccountResultEvent<DestroyAccountResData> resultEvent = new DestroyAccountResultEvent<>();
                        resultEvent.setResult(destroyAccountResData, destroyAccountResData.getRes());
                        SdkEventManager.postEvent(resultEvent);
                    }

                    @Override
                    public void onFailure() {
                        //netWorkError
                        sendDestroyAccountFail();
                    }
                }, DestroyAccountResData.class);
    }

    /**
     * Builds a result from scratch with code 10400 and the FAIL message, because no server body
     * exists on this path.
     */
    private void sendDestroyAccountFail() {
        DestroyAccountResData destroyAccountResData = new DestroyAccountResData();
        destroyAccountResData.setRes(new BaseResult(DestroyAccountStatusCode.FAIL.getCode(),
                DestroyAccountStatusCode.FAIL.getDes()));
        DestroyAccountResultEvent<DestroyAccountResData> resultEvent = new DestroyAccountResultEvent<>();
        resultEvent.setResult(destroyAccountResData, destroyAccountResData.getRes());
        SdkEventManager.postEvent(resultEvent);
    }
}
