/*
 * Sends the SDK initialization request and reports the outcome as a ReqInitResultEvent through
 * SdkEventManager. A single shared instance, reached through getInstance, keeps an in-flight flag,
 * and postInitData ignores calls while it is set. postInitDataInternal serializes a new
 * InitReqData to JSON, builds the URL from its BasicInfo and posts it. The callback either
 * forwards the parsed InitResData, after turning an unverified success into a signature error, or
 * falls back to sendInitFail, which posts a locally built FAIL result; each of these paths clears
 * the flag before posting.
 */
package com.brirator.task.init;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.init.bean.InitReqData;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;

/**
 * <p>
 * 初始化功能模块
 */
public class InitTask {

    /**
     * Set before a request is sent and cleared in onResponse and sendInitFail; while it is true,
     * repeated postInitData calls produce no second request or event.
     */
    private boolean initing; //标识请求初始化的状态，true：请求中，false：请求结束

    /**
     * Holder-class singleton: the instance is created when InitTaskHolder is first loaded, which
     * happens on the first call here.
     */
    public static InitTask getInstance() {
        return InitTaskHolder.INITTASK;
    }

    public void postInitData() {
        if (!initing) {
            initing = true;
            postInitDataInternal();
        }

    }

    private void postInitDataInternal() {

        InitReqData initReqData = new InitReqData();
        String jsonStr = GsonUtil.getInstance().toJson(initReqData);

        BasicInfo basicInfo = initReqData.getBasicInfo();

        String finalUrl = TaskConfig.buildUrl(TaskConfig.URL_INIT, basicInfo);
        OkHttpUtil.getInstance().postJsonData(finalUrl,
                                              jsonStr,
                                              new OkHttpCallBack<InitResData>() {

                                                  @Override
                                                  public void onFailure() {
                                                      sendInitFail();
                                                  }

                                                  @Override
                                                  public void onResponse(InitResData result) {
                                                      initing = false;
                                                      // A null body is handled like a network failure:
                                                      // onFailure routes to sendInitFail, which posts a
                                                      // FAIL event.
                                                      if (result == null) {
                                                          onFailure();
                                                      } else {
                                                          //OP验签失败
                                                          if (InitStatusCode.SUCCESS.getCode() == result.getRes().getCode() && !result.isVerified()) {
                                                              // Only a success code with a failed signature check
                                                              // is rewritten, in place on the response's
                                                              // BaseResult. For example, a SUCCESS reply whose
                                                              // inherited isVerified is false reaches listeners as
                                                              // FAIL_SIGNATURE_ERROR, while non-success codes pass
                                                              // through unchanged.
                                                              result.getRes()
                                                                    .setCode(InitStatusCode.FAIL_SIGNATURE_ERROR.getCode());
                                                              result.getRes()
                                                                    .setMsg(InitStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                                                          }

                                                          ReqInitResultEvent event = new ReqInitResultEvent();
                                                          event.setResult(result, result.getRes());
                                                          SdkEventManager.postEvent(event);
                                                      }
                                                  }
                                              },
                                              InitResData.class);
    }

    private void sendInitFail() {
        initing = false;
        InitResData data = new InitResData.Builder().res(new BaseResult(InitStatusCode.FAIL.getCode(),
                                                                        InitStatusCode.FAIL.getDes()))
                                                    .build();
        ReqInitResultEvent event = new ReqInitResultEvent();
        event.setResult(data, data.getRes());
        SdkEventManager.postEvent(event);
    }

    private static class InitTaskHolder {
        private static InitTask INITTASK = new InitTask();
    }
}
