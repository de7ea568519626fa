/*
 * Sends a temporary-user creation request and turns the asynchronous HTTP reply into a
 * TmpUserResultEvent of type TMPUSER_RES. createTmpUser copies the request event's fields into a
 * TmpUserReqData. That data is serialized to JSON and posted to a URL built from the
 * create-tmp-user path and the data's basic info. The callback picks one of three outcomes: a
 * missing reply or a failure gives FAIL_NORESPONE; an unverified reply keeps the server result but
 * replaces its code and message with the signature-error pair; a verified reply carries user,
 * password and overTime. Each outcome is posted on the game activity's UI thread.
 */
package com.brirator.task.tmpuser;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.task.tmpuser.bean.TmpUserReqData;
import com.brirator.task.tmpuser.bean.TmpUserResData;
import com.brirator.task.tmpuser.event.TmpUserEvent;
import com.brirator.task.tmpuser.event.TmpUserResultEvent;
import com.brirator.task.tmpuser.status.TmpUserStatusCode;

public class TmpUserTask {

    /**
     * Lazy holder idiom: the single instance is created when TmpUserTaskHolder is first loaded,
     * which happens on the first getInstance call.
     */
    public static TmpUserTask getInstance() {
        return TmpUserTaskHolder.TMPUSERTASK;
    }

    public void createTmpUser(TmpUserEvent tmpUserEvent) {
        BasePostData basePostData = new TmpUserReqData.Builder()
                .platformUId(tmpUserEvent.getPlatformUId())
                .authToken(tmpUserEvent.getAuthToken())
                .refresh(tmpUserEvent.getRefresh())
                .build();
        postCreateTmpUserData(basePostData, TaskConfig.URL_CREATE_TMPUSER);
    }

    private void postCreateTmpUserData(BasePostData data, String path) {
        String url = TaskConfig.buildUrl(path, data.getBasicInfo());
        String requestJson = GsonUtil.getInstance().toJson(data);
        OkHttpUtil.getInstance().postJsonData(url, requestJson, new OkHttpCallBack<TmpUserResData>() {
            @Override
            public void onResponse(TmpUserResData tmpUserResData) {
                // A null body is routed to the failure path, so listeners still receive a result
                // event instead of nothing.
                if (tmpUserResData == null) {
                    onFailure();
                    return;
                }
                boolean verify = tmpUserResData.isVerified();
                if (!verify) {
                    BaseResult res = tmpUserResData.getRes();
                    // The constants come from AccountStatusCode, but 10401 matches
                    // TmpUserStatusCode.FAIL_SIGNATURE_ERROR, so listeners can compare against
                    // either enum. User and pwd are left unset here, and overTime stays 0.
                    res.setCode(AccountStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                    res.setMsg(AccountStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                    TmpUserResultEvent resultEvent = new TmpUserResultEvent.Builder()
                            .eventType(EventType.TMPUSER_RES)
                            .res(res)
                            .build();
                    sendPost(resultEvent);
                } else {
                    TmpUserResultEvent resultEvent = new TmpUserResultEvent.Builder()
                            .res(tmpUserResData.getRes())
                            .eventType(EventType.TMPUSER_RES)
                            .user(tmpUserResData.getUser())
                            .pwd(tmpUserResData.getPwd())
                            .overTime(tmpUserResData.getOverTime())
                            .build();
                    sendPost(resultEvent);
                }
            }

            @Override
            public void onFailure() {
                BaseResult res = new BaseResult(TmpUserStatusCode.FAIL_NORESPONE.getCode(),
                        TmpUserStatusCode.FAIL_NORESPONE.getDes());
                TmpUserResultEvent resultEvent = new TmpUserResultEvent.Builder()
                        .eventType(EventType.TMPUSER_RES)
                        .res(res)
                        .build();
                sendPost(resultEvent);
            }
        }, 0, TmpUserResData.class);
    }

    /**
     * Delivery is moved to the UI thread of the activity from ContextUtil, so subscribers run
     * there whichever thread calls this.
     */
    private void sendPost(final TmpUserResultEvent tmpUserResultEvent) {
        ContextUtil.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkEventManager.postEvent(tmpUserResultEvent);
            }
        });
    }

    private static class TmpUserTaskHolder {
        private static TmpUserTask TMPUSERTASK = new TmpUserTask();
    }
}
