/*
 * Posts a logout-activation request and reports the outcome through SdkEventManager as a
 * LogoutActivationResultEvent of type LOGOUTACTIVATION_RES. The caller supplies the request data:
 * its BasicInfo builds the URL through TaskConfig.buildTtxUrl, and the whole object is serialized
 * to JSON as the body. Each completed request posts one event holding only a BaseResult, never the
 * response payload. Unlike InitTask, it keeps no in-flight flag, so every call sends a new
 * request.
 */
package com.brirator.task.logoutactivation;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.logoutactivation.bean.LogoutActivationReqData;
import com.brirator.task.logoutactivation.bean.LogoutActivationResData;
import com.brirator.task.logoutactivation.event.LogoutActivationResultEvent;
import com.brirator.task.logoutactivation.status.LogoutActivationStatus;

public class LogoutActivationTask {

    /**
     * Holder-class singleton; the single instance is created on first use and holds no state.
     */
    public static LogoutActivationTask getInstance() {
        return LogoutActivationHolder.TASK;
    }

    /**
     * The request data must be non-null, since its BasicInfo is read before anything is sent.
     */
    public void logoutActivation(LogoutActivationReqData logoutActivationReqData) {

        String finalUrl = TaskConfig.buildTtxUrl(TaskConfig.URL_LOGOUT_ACTIVATION,
                                                 logoutActivationReqData.getBasicInfo());
        String jsonStr = GsonUtil.getInstance().toJson(logoutActivationReqData);
        OkHttpUtil.getInstance().postJsonData(finalUrl,
                                              jsonStr,

                                              new OkHttpCallBack<LogoutActivationResData>() {


                                                  @Override
                                                  public void onFailure() {

                                                      // Transport failures end here with a FAIL status
                                                      // built locally, and so do empty responses, through
                                                      // the null check below.
                                                      BaseResult res = new BaseResult(LogoutActivationStatus.FAIL.getCode(),
                                                                                      LogoutActivationStatus.FAIL.getDes());

                                                      SdkEventManager.postEvent(new LogoutActivationResultEvent.Builder(EventType.LOGOUTACTIVATION_RES).res(
                                                                                        res)
                                                                                                                                                        .build());

                                                  }

                                                  @Override
                                                  public void onResponse(LogoutActivationResData data) {
                                                      // Three outcomes follow, each posting exactly one
                                                      // event: null data becomes FAIL through onFailure, a
                                                      // verified or non-success reply passes its own
                                                      // BaseResult through, and a success that fails the
                                                      // inherited signature check is rewritten.
                                                      if (data == null) {
                                                          onFailure();
                                                      } else {
                                                          //OP验签失败
                                                          if (LogoutActivationStatus.SUCCESS.getCode() == data.getRes()
                                                                                                              .getCode() && !data.isVerified()) {
                                                              // The rewrite changes the response's own BaseResult
                                                              // before posting it. For example, a reply with the
                                                              // SUCCESS code whose isVerified is false reaches
                                                              // listeners as FAIL_SIGNATURE_ERROR, with that
                                                              // status's description as the message.
                                                              BaseResult res = data.getRes();
                                                              res.setCode(LogoutActivationStatus.FAIL_SIGNATURE_ERROR.getCode());
                                                              res.setMsg(LogoutActivationStatus.FAIL_SIGNATURE_ERROR.getDes());

                                                              SdkEventManager.postEvent(new LogoutActivationResultEvent.Builder(EventType.LOGOUTACTIVATION_RES).res(
                                                                                                res)
                                                                                                                                                                .build());
                                                          } else {
                                                              // Here the server's BaseResult is forwarded
                                                              // untouched, whatever its code, including SUCCESS
                                                              // when the signature check passed.
                                                              SdkEventManager.postEvent(new LogoutActivationResultEvent.Builder(EventType.LOGOUTACTIVATION_RES).res(
                                                                                                        data.getRes())
                                                                                                                                                                .build());
                                                          }


                                                      }
                                                  }
                                              },
                                              LogoutActivationResData.class);
    }

    private static class LogoutActivationHolder {
        private static LogoutActivationTask TASK = new LogoutActivationTask();
    }

}
