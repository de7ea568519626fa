/*
 * Sends this module's payment requests and reports every outcome as an event instead of a return
 * value. Each request method serializes its bean to JSON with GsonUtil, builds the URL from a
 * TaskConfig path and the shared BasicInfo, and posts it through OkHttpUtil with a callback typed
 * to the response bean. In every callback a null response is routed to onFailure. Where a result
 * is checked, a success code on a response whose isVerified is false is swapped for that
 * operation's signature-error code before SdkEventManager posts the event. Callers must listen for
 * the matching result event; the only state kept between calls is the flag that blocks overlapping
 * SKU queries.
 */
package com.brirator.task.ttx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.BasicInfo;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.core.common.util.http.OkHttpCallBack;
import com.brirator.core.common.util.http.OkHttpUtil;
import com.brirator.task.constant.TaskConfig;
import com.brirator.task.ttx.bean.CreateOrderData;
import com.brirator.task.ttx.bean.CreateOrderResultData;
import com.brirator.task.ttx.bean.OrderVerifyReqData;
import com.brirator.task.ttx.bean.OrderVerifyResData;
import com.brirator.task.ttx.bean.QueryOrderStatusData;
import com.brirator.task.ttx.bean.QueryOrderStatusResultData;
import com.brirator.task.ttx.bean.QuerySkusReqData;
import com.brirator.task.ttx.bean.QuerySkusResData;
import com.brirator.task.ttx.bean.TtxLimitReqData;
import com.brirator.task.ttx.bean.TtxLimitResData;
import com.brirator.task.ttx.event.CreateOrderResultEvent;
import com.brirator.task.ttx.event.OrderVerifyResultEvent;
import com.brirator.task.ttx.event.QueryOrderStatusResultEvent;
import com.brirator.task.ttx.event.QuerySkusEvent;
import com.brirator.task.ttx.event.QuerySkusResultEvent;
import com.brirator.task.ttx.event.TtxLimitResultEvent;
import com.brirator.task.ttx.status.CreateOrderStatusCode;
import com.brirator.task.ttx.status.OrderVerifyStatusCode;
import com.brirator.task.ttx.status.QueryOrderStatusCode;
import com.brirator.task.ttx.status.QuerySkusStatusCode;
import com.brirator.task.ttx.status.TtxLimitStatusCode;

/**
 * Ttx请求统一处理类
 */
public class TtxTask {
    /**
     * True from the moment querySkus sends its request until either callback runs; while it is
     * set, further querySkus calls return at once without sending anything or posting any event.
     */
    private boolean queryingSkus = false;

    private TtxTask() {
    }

    /**
     * Holder idiom: the JVM creates TTXTASK only when getInstance first touches this nested class,
     * and class initialization makes that creation happen once.
     */
    private static class TtxTaskHolder {
        private static TtxTask TTXTASK = new TtxTask();
    }

    public static TtxTask getInstance() {
        return TtxTask.TtxTaskHolder.TTXTASK;
    }

    /**
     * 支付限额校验
     *
     * @param data 请求数据
     */
    public void postUserTtxLimit(TtxLimitReqData data) {
        String args = GsonUtil.getInstance().toJson(data);
        String url = TaskConfig.buildTtxUrl(TaskConfig.URL_USER_TTX_LIMIT, BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(url, args, new OkHttpCallBack<TtxLimitResData>() {
            @Override
            public void onFailure() {
                // A network failure and a null body both end here with FAIL, so listeners of
                // TtxLimitResultEvent cannot tell the two apart.
                BaseResult result = new BaseResult(TtxLimitStatusCode.FAIL.getCode(), TtxLimitStatusCode.FAIL.getDes());
                SdkEventManager.postEvent(new TtxLimitResultEvent.Builder().res(result).build());
            }

            @Override
            public void onResponse(TtxLimitResData results) {
                if (results == null) {
                    onFailure();
                } else {
                    // Only a success code is checked against isVerified; for example, a success
                    // response with isVerified false is posted as FAIL_SIGNATURE_ERROR, while a
                    // non-success code from the server passes through unchanged in the else
                    // branch.
                    if (TtxLimitStatusCode.SUCCESS.getCode() == results.getRes().getCode() && !results.isVerified()) {
                        BaseResult result = new BaseResult(TtxLimitStatusCode.FAIL_SIGNATURE_ERROR.getCode(), TtxLimitStatusCode.FAIL_SIGNATURE_ERROR.getDes());
                        SdkEventManager.postEvent(new TtxLimitResultEvent.Builder().res(result).build());
                    } else {
                        SdkEventManager.postEvent(new TtxLimitResultEvent.Builder().res(results.getRes()).build());
                    }
                }
            }
        }, TtxLimitResData.class);
    }

    /**
     * ttx创建订单
     *
     * @param activity    activity
     * @param data        data
     * @param paymentInfo paymentInfo
     * @param roleInfo    roleInfo
     */
    public void postCreateOrderData(final Activity activity, final CreateOrderData data, final PaymentInfo paymentInfo, final RoleInfo roleInfo) {
        String args = GsonUtil.getInstance().toJson(data);
        String url = TaskConfig.buildTtxUrl(TaskConfig.URL_TTX_CREATEORDER, BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(url, args, new OkHttpCallBack<CreateOrderResultData>() {
            @Override
            public void onFailure() {
                // The failure result is built fresh with only FAIL and the caller's product code,
                // so payData, notifyUrl and accountId in the event are null.
                CreateOrderResultData resultData = new CreateOrderResultData();
                resultData.setRes(new BaseResult(CreateOrderStatusCode.FAIL.getCode(), CreateOrderStatusCode.FAIL.getDes()));
                resultData.setProductCode(paymentInfo.getProductCode());
                handleCreateOrderResult(activity, resultData, paymentInfo, roleInfo);
            }

            @Override
            public void onResponse(CreateOrderResultData results) {
                if (results == null) {
                    onFailure();
                } else {
                    results.setProductCode(paymentInfo.getProductCode());
                    // These lines overwrite the caller's paymentInfo with the server's order id,
                    // goods id, amount and currency, whatever the response code is. The object
                    // passed in is therefore already changed when the event carrying it is posted.
                    paymentInfo.setPlatformOrderId(results.getPlatformOrderId());
                    paymentInfo.setGoodsId(results.getGoodsId());
                    paymentInfo.setAmount(results.getAmount());
                    paymentInfo.setCurrency(results.getCurrency());

                    handleCreateOrderResult(activity, results, paymentInfo, roleInfo);
                }
            }
        }, CreateOrderResultData.class);
    }

    /**
     * Shared by both callbacks. On an unverified success it changes the code and message of the
     * result's own BaseResult in place rather than making a new one. It then posts one
     * CreateOrderResultEvent with the caller's activity and role, the updated paymentInfo and the
     * server's pay data, notify URL and account id.
     */
    private void handleCreateOrderResult(Activity activity, CreateOrderResultData resultData, PaymentInfo paymentInfo, RoleInfo roleInfo) {
        if (CreateOrderStatusCode.SUCCESS.getCode() == resultData.getRes().getCode() && !resultData.isVerified()) {
            resultData.getRes().setCode(CreateOrderStatusCode.FAIL_SIGNATURE_ERROR.getCode());
            resultData.getRes().setMsg(CreateOrderStatusCode.FAIL_SIGNATURE_ERROR.getDes());
        }
        SdkEventManager.postEvent(new CreateOrderResultEvent.Builder()
                .res(resultData.getRes())
                .roleInfo(roleInfo)
                .paymentInfo(paymentInfo)
                .payData(resultData.getPayData())
                .notifyUrl(resultData.getNotifyUrl())
                .accountId(resultData.getAccountId())
                .activity(activity)
                .build());
    }

    public void querySkus(final QuerySkusReqData data) {
        // A call made while a request is in flight is dropped, not queued, and its data is never
        // sent.
        if (queryingSkus) {
            return;
        }
        queryingSkus = true;
        String args = GsonUtil.getInstance().toJson(data);
        String url = TaskConfig.buildBaseCodeUrl(TaskConfig.URL_TTX_QUERYSKUS, BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(url, args, new OkHttpCallBack<QuerySkusResData>() {
            @Override
            public void onFailure() {
                // The guard is cleared before restart so that a later querySkus call gets through;
                // this path posts no QuerySkusResultEvent.
                queryingSkus = false;
                restart();
            }

            @Override
            public void onResponse(QuerySkusResData results) {
                if (results == null) {
                    onFailure();
                } else {
                    // Cleared on every non-null response before branching, so both the success
                    // path and the fail path leave the guard free.
                    queryingSkus = false;
                    if (results.getRes().getCode() == QuerySkusStatusCode.SUCCESS.getCode()) {
                        // The signature check runs only for a success code; an unverified success
                        // is reported as FAIL_SIGNATURE_ERROR with no product list, and the return
                        // skips the success event.
                        if (!results.isVerified()) {
                            fail(new BaseResult(QuerySkusStatusCode.FAIL_SIGNATURE_ERROR.getCode(), QuerySkusStatusCode.FAIL_SIGNATURE_ERROR.getDes()));
                            return;
                        }
                        // Only this branch fills productList; fail() builds events that carry res
                        // alone.
                        SdkEventManager.postEvent(new QuerySkusResultEvent.Builder().productList(results.getGoods()).res(results.getRes()).build());
                    } else {
                        fail(results.getRes());
                    }
                }
            }

            private void fail(BaseResult res) {
                SdkEventManager.postEvent(new QuerySkusResultEvent.Builder().res(res).build());
            }

            // Each failed request schedules one bare QuerySkusEvent on the main thread's Looper
            // 2000 ms later, in place of a result event; what follows depends on whatever handles
            // that event.
            private void restart() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                SdkEventManager.postEvent(new QuerySkusEvent.Builder().build());
                            }
                        }, 2000L);
            }
        }, QuerySkusResData.class);
    }

    /**
     * 发起ttx订单校验
     * @param orderVerifyReqData 请求参数
     */
    public void orderVerify(final OrderVerifyReqData orderVerifyReqData) {
        String args = GsonUtil.getInstance().toJson(orderVerifyReqData);
        String url = TaskConfig.buildTtxUrl(TaskConfig.URL_ORDER_VERIFY, BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(url, args, new OkHttpCallBack<OrderVerifyResData>() {
            @Override
            public void onFailure() {
                fail(new BaseResult(OrderVerifyStatusCode.FAIL.getCode(), OrderVerifyStatusCode.FAIL.getDes()));
            }

            @Override
            public void onResponse(OrderVerifyResData results) {
                if (results == null) {
                    onFailure();
                } else {
                    // There are three outcomes: an unverified success becomes
                    // FAIL_SIGNATURE_ERROR, a verified success posts the server's result, and any
                    // other code goes to fail with the server's result. Every event, including the
                    // one from onFailure, carries orderId and pfOrderId taken from the request, so
                    // listeners can match it to the order.
                    if (OrderVerifyStatusCode.SUCCESS.getCode() == results.getRes().getCode() && !results.isVerified()) {
                        fail(new BaseResult(OrderVerifyStatusCode.FAIL_SIGNATURE_ERROR.getCode(), OrderVerifyStatusCode.FAIL_SIGNATURE_ERROR.getDes()));
                    } else if (results.getRes().getCode() == OrderVerifyStatusCode.SUCCESS.getCode()) {
                        SdkEventManager.postEvent(new OrderVerifyResultEvent.Builder().res(results.getRes()).orderId(orderVerifyReqData.getOrderId())
                                .pfOrderId(orderVerifyReqData.getPfOrderId()).build());
                    } else {
                        fail(results.getRes());
                    }
                }
            }

            private void fail(BaseResult res) {
                SdkEventManager.postEvent(new OrderVerifyResultEvent.Builder().res(res).orderId(orderVerifyReqData.getOrderId()).pfOrderId(orderVerifyReqData.getPfOrderId()).build());
            }
        }, OrderVerifyResData.class);
    }

    /**
     * 发起查询订单状态
     * @param queryOrderStatusData 请求参数
     */
    public void queryOrderStatus(final QueryOrderStatusData queryOrderStatusData) {
        // Read before sending because the field is transient in QueryOrderStatusData, so Gson
        // leaves it out of the JSON and the response cannot carry it back. Instead it is set on
        // the result on both paths.
        final boolean history = queryOrderStatusData.isHistory();
        String args = GsonUtil.getInstance().toJson(queryOrderStatusData);
        String url = TaskConfig.buildTtxUrl(TaskConfig.URL_QUERY_ORDERSTATUS, BasicInfo.getInstance());
        OkHttpUtil.getInstance().postJsonData(url, args, new OkHttpCallBack<QueryOrderStatusResultData>() {
            @Override
            public void onFailure() {
                QueryOrderStatusResultData resultData = new QueryOrderStatusResultData.Builder()
                        .res(new BaseResult(QueryOrderStatusCode.FAIL.getCode(), QueryOrderStatusCode.FAIL.getDes()))
                        .isHistory(history)
                        .build();
                handleQueryOrderResult(resultData);
            }

            @Override
            public void onResponse(QueryOrderStatusResultData results) {
                if (results == null) {
                    onFailure();
                } else {
                    results.setHistory(history);
                    handleQueryOrderResult(results);
                }
            }
        }, QueryOrderStatusResultData.class);
    }

    /**
     * Wraps the result, with the history flag already set, in a QueryOrderStatusResultEvent by
     * assigning its public field, then posts it.
     */
    private void handleQueryOrderResult(QueryOrderStatusResultData resultData) {
        QueryOrderStatusResultEvent event = new QueryOrderStatusResultEvent();
        event.resultData = resultData;
        SdkEventManager.postEvent(event);
    }
}
