/*
 * Sends one heartbeat request to the server and turns the outcome into a HeartResultEvent on the
 * SDK event bus, whether it is a network failure, an empty reply, an unverified success or a
 * server answer. uploadHeart builds the URL from the request's basic info and posts the request as
 * JSON. Each callback path ends in one call to post, which fills the event and adds the time and
 * offline fields only when a reply object is passed.
 */
package com.brirator.antiaddiction.heart;

import com.brirator.antiaddiction.heart.bean.HeartReqData;
import com.brirator.antiaddiction.heart.bean.HeartResData;
import com.brirator.antiaddiction.heart.event.HeartResultEvent;
import com.brirator.antiaddiction.heart.status.HeartStatus;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;

/**
 * Uploads a heartbeat and posts the server's answer as HeartResultEvent.
 */
public class HeartTask {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static HeartTask task = new HeartTask();

    public static HeartTask getInstance() {
        return task;
    }

    public void uploadHeart(HeartReqData data) {
        String url = TaskConfig.buildBaseCodeUrl(TaskConfig.URL_HEART, data.getBasicInfo());
        OkHttpUtil.getInstance().postJsonData(url, GsonUtil.getInstance().toJson(data), new OkHttpCallBack<HeartResData>() {
            @Override
            public void onFailure() {
                post(new BaseResult(HeartStatus.FAIL_NORESPONE.getCode(), HeartStatus.FAIL_NORESPONE.getDes()), null);
            }

            @Override
            public void onResponse(HeartResData response) {
                // A missing reply or missing res object goes through onFailure, giving the same
                // FAIL_NORESPONE result as a network failure.
                if (response == null || response.getRes() == null) {
                    onFailure();
                } else if (response.getRes().getCode() == HeartStatus.SUCCESS.getCode() && !response.isVerified()) {
                    post(new BaseResult(HeartStatus.FAIL_SIGNATURE_ERROR.getCode(), HeartStatus.FAIL_SIGNATURE_ERROR.getDes()), null);
                } else {
                    post(response.getRes(), response);
                }
            }
        }, HeartResData.class);
    }

    private static void post(BaseResult res, HeartResData data) {
        HeartResultEvent.Builder builder = new HeartResultEvent.Builder().res(res);
        if (data != null) {
            // Without reply data the event keeps the builder's defaults: limit 0, total 0, offline
            // false.
            builder.limitTime(data.getLimitTime()).totalTime(data.getTotalTime()).offline(data.isOffline());
        }
        SdkEventManager.postEvent(builder.build());
    }
}
