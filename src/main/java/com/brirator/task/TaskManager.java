/*
 * Acts as a singleton event-bus subscriber that routes SDK request events to task singletons. Most
 * handlers copy fields from the event into a request-data builder and call the matching task. It
 * also chains steps: a successful init result posts a SKU query event that comes back into
 * onQuerySkusEvent here. An authorised third-party login is handed to LoginTask for the SDK login,
 * and third-party logout results are re-posted as SDK account results. Registration happens only
 * when getInstance first runs, and these non-sticky subscribers receive only events posted after
 * that.
 */
package com.brirator.task;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.task.destroyaccount.DestroyAccountTask;
import com.brirator.task.destroyaccount.event.DestroyAccountReqEvent;
import com.brirator.task.init.InitTask;
import com.brirator.task.init.event.ReqInitEvent;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.logoutactivation.LogoutActivationTask;
import com.brirator.task.logoutactivation.bean.LogoutActivationReqData;
import com.brirator.task.logoutactivation.event.LogoutActivationEvent;
import com.brirator.task.realname.RealNameTask;
import com.brirator.task.realname.bean.RealNameReqData;
import com.brirator.task.realname.event.RealNameEvent;
import com.brirator.task.thirdlogin.LoginTask;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.task.tmpuser.TmpUserTask;
import com.brirator.task.tmpuser.event.TmpUserEvent;
import com.brirator.task.ttx.TtxTask;
import com.brirator.task.ttx.bean.CreateOrderData;
import com.brirator.task.ttx.bean.OrderVerifyReqData;
import com.brirator.task.ttx.bean.QueryOrderStatusData;
import com.brirator.task.ttx.bean.QuerySkusReqData;
import com.brirator.task.ttx.bean.TtxLimitReqData;
import com.brirator.task.ttx.event.CreateOrderEvent;
import com.brirator.task.ttx.event.OrderVerifyEvent;
import com.brirator.task.ttx.event.QueryOrderStatusEvent;
import com.brirator.task.ttx.event.QuerySkusEvent;
import com.brirator.task.ttx.event.TtxLimitEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {

    /**
     * The holder defers creating the instance, and therefore registering on the bus, until the
     * first getInstance call.
     */
    private static class TaskManagerHolder {
        private static TaskManager TASKMANAGER = new TaskManager();
    }

    public static TaskManager getInstance() {
        return TaskManagerHolder.TASKMANAGER;
    }

    /**
     * The constructor is private so registration can happen only once, through the holder.
     */
    private TaskManager() {
        SdkEventManager.register(this);
    }

    /**
     * 生命周期事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLifecycleEvent(LifecycleEvent event) {
        LifecycleEventType eventType = event.getLifecycleEventType();
        eventType.ordinal();
    }

    /**
     * Only a result whose code equals the init success code triggers the SKU query, and any other
     * init result is ignored here. The posted QuerySkusEvent is handled by onQuerySkusEvent in
     * this same class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initSuccess(ReqInitResultEvent event) {
        if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
            SdkEventManager.postEvent(new QuerySkusEvent.Builder().build());
        }
    }

    /**
     * This handler uses POSTING rather than MAIN, so it runs on whatever thread posted the result,
     * and LoginTask is called on that same thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onThirdLoginResultEvent(ThirdAccountResultEvent event) {
        BaseResult result = event.getRes();
        if (event.getEventType() == EventType.LOGIN_RES) {
            // The raw int code is mapped to a status, and only AUTHORIZED leads to an action;
            // every other login status falls to the empty default.
            AccountStatusCode statusCode = AccountStatusCode.fromStatusCode(result.getCode());
            switch (statusCode) {
                case AUTHORIZED:
                    //登录第三方渠道成功，请求 SDK 登录
                    LoginTask.getInstance().handleThirdPlatformLoginSuccess(event);
                    break;
                default:
                    break;
            }
        } else if (event.getEventType() == EventType.LOGOUT_RES) {
            SdkEventManager.postEvent(
                    new SdkAccountResultEvent.Builder(EventType.LOGOUT_RES)
                            .accountPlatform(event.getPlatformDef())
                            .res(event.getRes()).build());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void realNameEvent(RealNameEvent event) {
        // Copies the four identity fields one-to-one into the real-name request.
        RealNameReqData realNameReqData = new RealNameReqData.Builder().idCard(event.getIdCard())
                .authToken(event.getAuthToken()).name(event.getName()).platformUId(event.getPlatformUId()).build();
        RealNameTask.getInstance().realNameVerification(realNameReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTmpUserEvent(TmpUserEvent event) {
        // The whole event is passed on, so the task reads whatever fields it needs directly from
        // it.
        TmpUserTask.getInstance().createTmpUser(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(CreateOrderEvent event) {
        // Merges two sources: account, product, amount, currency, order and delivery fields come
        // from paymentInfo, while server and role identity come from roleInfo. The channel id is
        // read through getPayChannel, so the payment info must carry a channel.
        RoleInfo roleInfo = event.getRoleInfo();
        PaymentInfo paymentInfo = event.getPaymentInfo();
        CreateOrderData createOrderData = new CreateOrderData.Builder().platformUId(paymentInfo.getPlatformUId())
                .authToken(paymentInfo.getAuthToken())
                .payChannelId(paymentInfo.getPayChannel().getChannelId())
                .productCode(paymentInfo.getProductCode())
                .serverId(roleInfo.getServerId())
                .serverName(roleInfo.getServerName())
                .roleId(roleInfo.getRoleId())
                .roleName(roleInfo.getRoleName())
                .roleLv(roleInfo.getRoleLevel())
                .gameOrderId(paymentInfo.getGameOrderId())
                .gameExt(paymentInfo.getGameExt())
                .amount(paymentInfo.getAmount())
                .currency(paymentInfo.getCurrency())
                .deliveryAddress(paymentInfo.getDeliveryAddress())
                .build();
        // The activity and both original objects are passed alongside the built data.
        TtxTask.getInstance().postCreateOrderData(event.getActivity(), createOrderData, paymentInfo, roleInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayLimitEvent(TtxLimitEvent event) {
        // Only the user id and amount go into the limit check.
        TtxLimitReqData ttxLimitReqData = new TtxLimitReqData.Builder().platformUId(event.getPlatformUId()).amount(event.getAmount()).build();
        TtxTask.getInstance().postUserTtxLimit(ttxLimitReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEvent(OrderVerifyEvent event) {
        // Reads the event's public fields directly instead of using getters.
        OrderVerifyReqData verifyReqData = new OrderVerifyReqData.Builder().orderId(event.orderId)
                .pfOrderId(event.pfOrderId)
                .platformUId(event.platformUId)
                .shipMark(event.shipMark)
                .extArgs(event.extArgs)
                .build();
        TtxTask.getInstance().orderVerify(verifyReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuerySkusEvent(QuerySkusEvent event) {
        // The builder gets no event data, so every SKU query is the same request, whether it came
        // from init success or was posted elsewhere.
        QuerySkusReqData querySkusReqData = new QuerySkusReqData.Builder().build();
        TtxTask.getInstance().querySkus(querySkusReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryOrderStatusEvent(QueryOrderStatusEvent event) {
        // The event already carries prebuilt query data, which is passed through as the same
        // reference.
        QueryOrderStatusData queryOrderStatusData = event.queryOrderStatusData;
        TtxTask.getInstance().queryOrderStatus(queryOrderStatusData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDestroyAccountReqEvent(DestroyAccountReqEvent event) {
        // The event itself is handed to the task.
        DestroyAccountTask.getInstance().postDestroyAccountData(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutActivation(LogoutActivationEvent event) {
        // Only the platform user id is needed to build the request.
        LogoutActivationReqData logoutActivationReqData = new LogoutActivationReqData.Builder().platformUId(event.getPlatformUId()).build();
        LogoutActivationTask.getInstance().logoutActivation(logoutActivationReqData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(ReqInitEvent event) {
        // Posting ReqInitEvent is what starts init here. A later successful ReqInitResultEvent,
        // from whatever source, triggers the SKU query in initSuccess.
        InitTask.getInstance().postInitData();
    }

}
