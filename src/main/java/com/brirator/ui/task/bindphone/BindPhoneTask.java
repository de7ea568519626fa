/*
 * Sends a phone-binding request as JSON over OkHttpUtil and turns the outcome into a
 * BindPhoneResultEvent of type BIND_PHONE_RES posted on the SDK event bus. The caller's fragment
 * is attached to every result event, so a subscriber can route the result back to its screen. The
 * bound phone number is attached only on the path where the server result is passed through
 * unchanged.
 */
package com.brirator.ui.task.bindphone;

import androidx.fragment.app.Fragment;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.response.OpResult;
import com.brirator.ui.task.bindphone.event.BindPhoneResultEvent;
import com.brirator.ui.task.bindphone.status.BindPhoneStatus;

/**
 * 绑定手机号
 */
public class BindPhoneTask {
    /**
     * Lazily creates the single task instance on first access to getInstance.
     */
    private static class BindPhoneTaskHolder {
        private static BindPhoneTask BINDPHONETASK = new BindPhoneTask();
    }

    public static BindPhoneTask getInstance() {
        return BindPhoneTaskHolder.BINDPHONETASK;
    }

    /**
     * 发送绑定手机请求，结果以 BindPhoneResultEvent 发出
     */
    public void bindPhone(final BasePostData postData, final String phone, final Fragment fragment) {
        // The URL is built from the bind-phone path plus the BasicInfo carried by the post data.
        String url = TaskConfig.buildBaseCodeUrl(TaskConfig.URL_BIND_PHONE, postData.getBasicInfo());
        String data = GsonUtil.getInstance().toJson(postData);
        OkHttpUtil.getInstance().postJsonData(url, data, new OkHttpCallBack<OpResult>() {
            @Override
            public void onFailure() {
                // A network failure yields code 10403 (FAIL) paired with the FAIL_NORESPONE
                // message, without a phone number.
                BaseResult baseResult = new BaseResult(BindPhoneStatus.FAIL.getCode(), BindPhoneStatus.FAIL_NORESPONE.getDes());
                BindPhoneResultEvent resultEvent = new BindPhoneResultEvent.Builder(EventType.BIND_PHONE_RES).res(baseResult).fragment(fragment).build();
                SdkEventManager.postEvent(resultEvent);
            }

            @Override
            public void onResponse(OpResult result) {
                // A missing parsed body is reported exactly like a network failure.
                if (result == null) {
                    onFailure();
                    return;
                }
                // Code 200 with an unverified response is rewritten in place to 10401 plus the
                // signature-error message; e.g. code 10403 unverified is not rewritten and goes to
                // the else branch. A null res throws NullPointerException.
                if (BindPhoneStatus.SUCCESS.getCode() == result.getRes().getCode() && !result.isVerified()) {
                    BaseResult baseResult = result.getRes();
                    baseResult.setCode(BindPhoneStatus.FAIL_SIGNATURE_ERROR.getCode());
                    baseResult.setMsg(BindPhoneStatus.FAIL_SIGNATURE_ERROR.getDes());
                    BindPhoneResultEvent resultEvent = new BindPhoneResultEvent.Builder(EventType.BIND_PHONE_RES).res(baseResult).fragment(fragment).build();
                    SdkEventManager.postEvent(resultEvent);
                } else {
                    // Every other case, including non-200 server codes, passes the server result
                    // through as-is with the phone attached.
                    BindPhoneResultEvent resultEvent = new BindPhoneResultEvent.Builder(EventType.BIND_PHONE_RES).res(result.getRes()).bindPhone(phone).fragment(fragment).build();
                    SdkEventManager.postEvent(resultEvent);
                }
            }
        }, OpResult.class);

    }
}
