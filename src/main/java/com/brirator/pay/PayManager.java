/*
 * Gates in-game purchases by account age and turns valid requests into a launch of
 * PayDialogActivity, all driven by events on the SDK event bus. sdkAccountResult caches the latest
 * successful login, and sdkPayEvent stores the request. sdkPayEvent then rejects the request,
 * shows a tip, opens the pay screen directly, or posts a TtxLimitEvent and leaves
 * payLimitResultEvent to decide when the limit result comes back. These handlers share the two
 * cached fields, so a login result has to arrive before a pay request, and the limit result
 * handler reuses the request stored earlier.
 */
package com.brirator.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.pay.SdkPayEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.brirator.task.ttx.event.TtxLimitEvent;
import com.brirator.task.ttx.event.TtxLimitResultEvent;
import com.brirator.task.ttx.status.TtxLimitStatusCode;
import com.brirator.widget.dialog.UITip;
import com.brirator.widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayManager {

    private SdkAccountResultEvent sdkAccountResultEvent;
    private SdkPayEvent payEvent;

    /**
     * Returns the instance held by PayManagerHolder; the constructor is public, and any extra
     * instance made with it also registers on the event bus and receives the same events.
     */
    public static PayManager getInstance() {
        return PayManagerHolder.manager;
    }

    public PayManager() {
        SdkEventManager.register(this);
    }

    /**
     * Runs on the posting thread with priority 4, so within that thread mode it gets the account
     * result before lower-priority subscribers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 4)
    public void sdkAccountResult(SdkAccountResultEvent event) {
        // Keeps only codes from AccountStatusCode.SUCCESS through 299 inclusive; any other code,
        // such as a failed later login, leaves the previously cached account in place.
        if (event.getRes().getCode() >= AccountStatusCode.SUCCESS.getCode() && event.getRes().getCode() <= 299) {
            sdkAccountResultEvent = event;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkPayEvent(SdkPayEvent event) {
        // Stored before any check so that sendPayFailEvent and the later limit result can attach
        // or reuse this request.
        payEvent = event;

        // Checked ahead of the null checks: age 8 gets the not-allowed tip and age 9 moves on;
        // with no cached account this is skipped and the check below rejects the request.
        if (sdkAccountResultEvent != null && sdkAccountResultEvent.getAge() <= 8) {
            Log.v("LyLog", "NordavoPayManager sdkPayEvent() age<=8");
            showDialog(getSpanText("payment_notallow_notif", null));
            return;
        }

        PaymentInfo payInfo = event.getPaymentInfo();

        // Missing payment info, no cached login, an empty product code or a null role each end in
        // a PARAMETER failure without any UI.
        if (payInfo == null || sdkAccountResultEvent == null
                || TextUtils.isEmpty(payInfo.getProductCode())
                || event.getRoleInfo() == null) {
            Log.e("LyLog", "NordavoPayManager sdkPayEvent() login, productCode or roleInfo is null");
            sendPayFailEvent(new BaseResult(TtxStatusCode.PARAMETER.getCode(), TtxStatusCode.PARAMETER.getDes()));
            return;
        }

        // A request that already names a pay channel is refused with the NOPRODUCT code.
        if (payInfo.getPayChannel() != null) {
            Log.e("LyLog", "NordavoPayManager sdkPayEvent() pay channel is set");
            sendPayFailEvent(new BaseResult(TtxStatusCode.NOPRODUCT.getCode(), TtxStatusCode.NOPRODUCT.getDes()));
            return;
        }

        // Ages 9 to 17 need a limit check first. The loading dialog opens only if none is showing,
        // and it is hidden after 1500 ms or when the limit result arrives. The amount must be a
        // string that Float.parseFloat accepts, or this call throws.
        if (sdkAccountResultEvent.getAge() < 18) {
            Log.v("LyLog", "NordavoPayManager sdkPayEvent() age < 18");
            if (!LoadingDialog.isShowing()) {
                LoadingDialog.showDialog(event.getActivity(), null);
                RunnableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hiddenDialog();
                    }
                }, 1500);
            }
            SdkEventManager.postEvent(
                    new TtxLimitEvent.Builder()
                            .amount(Float.parseFloat(payEvent.getPaymentInfo().getAmount()))
                            .platformUId(sdkAccountResultEvent.getPlatformUId())
                            .build());
        } else {
            // Ages 18 and up skip the limit check and open the pay screen straight away.
            Log.v("LyLog", "NordavoPayManager sdkPayEvent() startPayUI");
            startPayUi(payInfo.getPlatformUId(),
                    payInfo.getAuthToken(),
                    payInfo.getGameOrderId(),
                    payInfo.getAmount(),
                    payInfo.getProductCode(),
                    payInfo.getProductName(),
                    payInfo.getServerId(),
                    payInfo.getServerName(),
                    payInfo.getRoleId(),
                    payInfo.getRoleName(),
                    payInfo.getRoleLv(),
                    payInfo.getGameExt(),
                    payInfo.getDeliveryAddress()
            );
        }
    }


    /**
     * Handles the answer to the TtxLimitEvent posted by sdkPayEvent and reads the request from
     * payEvent, so it depends on sdkPayEvent having run first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payLimitResultEvent(TtxLimitResultEvent event) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        Log.v("LyLog", "NordavoPayManager payLimitResultEvent() code>" + event.getRes().getCode());
        // On SUCCESS the stored request goes to the pay screen unchanged; every other code ends in
        // a tip.
        if (event.getRes().getCode() == TtxLimitStatusCode.SUCCESS.getCode()) {
            PaymentInfo payInfo = payEvent.getPaymentInfo();
            startPayUi(payInfo.getPlatformUId(),
                    payInfo.getAuthToken(),
                    payInfo.getGameOrderId(),
                    payInfo.getAmount(),
                    payInfo.getProductCode(),
                    payInfo.getProductName(),
                    payInfo.getServerId(),
                    payInfo.getServerName(),
                    payInfo.getRoleId(),
                    payInfo.getRoleName(),
                    payInfo.getRoleLv(),
                    payInfo.getGameExt(),
                    payInfo.getDeliveryAddress());
        } else if (event.getRes().getCode() == 446) {
            // The age picks the format argument inserted into the resource text: age 15 gives
            // "200", while age 16 or 17 gives "400".
            showDialog(getSpanText("payment_total_notif", sdkAccountResultEvent.getAge() < 16 ? "200" : "400"));
        } else if (event.getRes().getCode() == 447) {
            // Same split as above, with "50" for ages under 16 and "100" otherwise.
            showDialog(getSpanText("payment_single_notif", sdkAccountResultEvent.getAge() < 16 ? "50" : "100"));
        } else if (event.getRes().getCode() == 449) {
            showDialog(getSpanText("payment_notallow_notif", null));
        } else {
            // Any code not listed above shows the server's own message text.
            showDialog(event.getRes().getMsg());
        }
    }


    /**
     * Builds an explicit intent for PayDialogActivity and starts it from the game activity. Title
     * and description are read from payEvent rather than from the parameters, so payEvent must be
     * set before this is called.
     */
    private void startPayUi(String platformUid, String authToken, String gameOrderId,
                            String amount,
                            String productCode, String productName,
                            String serverId, String serverName,
                            String roleId, String roleName, int roleLevel,
                            String gameExt, String deliveryAddress) {

        Log.v("LyLog", "NordavoPayManager startPayUi() productCode>" + productCode + "  productName>" + productName);

        Intent intent = new Intent(ContextUtil.getGameActivity(), PayDialogActivity.class);
        intent.putExtra(PayDialogActivity.PLATFORM_UID, platformUid);
        intent.putExtra(PayDialogActivity.AUTH_TOKEN, authToken);
        intent.putExtra(PayDialogActivity.GAME_ORDERID, gameOrderId);
        intent.putExtra(PayDialogActivity.AMOUNT, amount);
        intent.putExtra(PayDialogActivity.PRODUCT_CODE, productCode);
        intent.putExtra(PayDialogActivity.PRODUCT_NAME, productName);
        intent.putExtra(PayDialogActivity.PRODUCT_TITLE, payEvent.getPaymentInfo().getProductTitle());
        intent.putExtra(PayDialogActivity.PRODUCT_DESC, payEvent.getPaymentInfo().getProductDesc());
        intent.putExtra(PayDialogActivity.SERVER_ID, serverId);
        intent.putExtra(PayDialogActivity.SERVER_NAME, serverName);
        intent.putExtra(PayDialogActivity.ROLE_ID, roleId);
        intent.putExtra(PayDialogActivity.ROLE_NAME, roleName);
        intent.putExtra(PayDialogActivity.ROLE_LV, roleLevel);
        intent.putExtra(PayDialogActivity.GAME_EXT, gameExt);
        intent.putExtra(PayDialogActivity.DELIVERY_ADDRESS, deliveryAddress);

        ContextUtil.getGameActivity().startActivity(intent);
    }


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization runs that creation once.
     */
    private static class PayManagerHolder {
        public static final PayManager manager = new PayManager();
    }


    // 关闭或确认提示，都以取消支付结束
    private void showDialog(CharSequence msg) {
        // One listener serves both the submit button, which gets a null label, and the close
        // action, so either path dismisses the tip and posts a CANCEL result.
        DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendPayFailEvent(
                        new BaseResult(
                                TtxStatusCode.CANCEL.getCode(),
                                TtxStatusCode.CANCEL.getDes()));
            }
        };
        new UITip.Builder(ContextUtil.getGameActivity())
                .setMessage(msg)
                .setSubmitClickListener(null, cancel)
                .setCloseClickListener(cancel)
                .build()
                .show();
    }

    /**
     * Posts a PAY_RES result event with the given code and description; the payment info is
     * attached only when a request has been stored.
     */
    private void sendPayFailEvent(BaseResult baseResult) {
        SdkPayResultEvent.Builder builder = new SdkPayResultEvent.Builder();
        builder.eventType(EventType.PAY_RES);
        builder.baseResult(baseResult);
        if (payEvent != null) {
            builder.paymentInfo(payEvent.getPaymentInfo());
        }
        SdkEventManager.postEvent(builder.build());
    }

    /**
     * 获得国际化字符串
     *
     * @param resName 资源名称
     * @param text    格式化参数，为空时不格式化
     * @return Spanned
     */
    protected Spanned getSpanText(String resName, String text) {
        String result = ResourceUtil.findStringByName(resName);
        // A null or empty argument leaves the resource text unformatted, so any format specifier
        // stays in it literally.
        if (!TextUtils.isEmpty(text)) {
            result = String.format(result, text);
        }
        // The text is parsed as HTML in compact mode so resource strings can carry markup; this
        // mode needs API level 24 or later.
        return Html.fromHtml(result, Html.FROM_HTML_MODE_COMPACT);
    }


}
