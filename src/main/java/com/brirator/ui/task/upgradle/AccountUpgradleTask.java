/*
 * Sends a guest account upgrade request as JSON over HTTP and reports the outcome only as an
 * AccountUpgradeResultEvent posted through SdkEventManager. guestUpgrade builds the URL from the
 * post data's basic info, serializes the whole post data with Gson and posts it asynchronously.
 * The callback turns a network failure, a null reply, a 200 reply that fails signature
 * verification, or any other reply into that event. Callers must listen for ACCOUNT_UPGRADE_RES to
 * learn the result, since nothing is returned.
 */
package com.brirator.ui.task.upgradle;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.entity.request.BasePostData;
import com.brirator.task.entity.response.OpResult;
import com.brirator.ui.task.upgradle.event.AccountUpgradeResultEvent;
import com.brirator.ui.task.upgradle.status.AccountUpgradleStatus;

public class AccountUpgradleTask {

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialization ensures it is created once.
     */
    private static class AccountUpgradleTaskHolder {
        private static AccountUpgradleTask ACCOUNTUPGRADLETASK = new AccountUpgradleTask();
    }

    public static AccountUpgradleTask getInstance() {
        return AccountUpgradleTaskHolder.ACCOUNTUPGRADLETASK;
    }

    /**
     * 访客升级绑定手机
     *
     * @param postData
     * @param platformDef
     * @param userAccount
     * @param allowLoginSuccessCallback
     */
    public void guestUpgrade(BasePostData postData,
                             final PlatformDef platformDef,
                             final String userAccount,
                             final boolean allowLoginSuccessCallback) {
        // The URL depends on postData's basic info, so that info must be filled in before this
        // call; a null postData throws here before any request is sent.
        String
                url =
                TaskConfig.buildBaseCodeUrl(TaskConfig.URL_GUEST_UPGRADE,
                        postData.getBasicInfo());
        String json = GsonUtil.getInstance().toJson(postData);
        OkHttpUtil.getInstance().postJsonData(url, json, new OkHttpCallBack<OpResult>() {
            @Override
            public void onFailure() {
                // Failure events carry only the FAIL_NORESPONE code and message; account, platform
                // and callback flag keep their builder defaults.
                BaseResult
                        result =
                        new BaseResult(AccountUpgradleStatus.FAIL_NORESPONE.getCode(),
                                AccountUpgradleStatus.FAIL_NORESPONE.getDes());
                SdkEventManager.postEvent(new AccountUpgradeResultEvent.Builder(EventType.ACCOUNT_UPGRADE_RES)
                        .res(result)
                        .build());
            }

            @Override
            public void onResponse(OpResult op) {
                // A reply that parses to null is reported exactly like a network failure.
                if (op == null) {
                    onFailure();
                } else {
                    // 签名校验
                    if (AccountUpgradleStatus.SUCCESS.getCode() == op.getRes().getCode()
                            && !op.isVerified()) {
                        BaseResult res = op.getRes();
                        res.setCode(AccountUpgradleStatus.FAIL_SIGNATURE_ERROR.getCode());
                        res.setMsg(AccountUpgradleStatus.FAIL_SIGNATURE_ERROR.getDes());
                        SdkEventManager.postEvent(new AccountUpgradeResultEvent.Builder(EventType.ACCOUNT_UPGRADE_RES)
                                .res(res)
                                .build());
                    } else {
                        // 校验通过
                        SdkEventManager.postEvent(new AccountUpgradeResultEvent.Builder(EventType.ACCOUNT_UPGRADE_RES)
                                .res(op.getRes())
                                .userAccount(userAccount)
                                .allowLoginSuccessCallback(allowLoginSuccessCallback)
                                .platformDef(platformDef)
                                .build());
                    }

                }
            }

        }, OpResult.class);

    }


}
