/*
 * Runs a login screen in two steps: first a phone field, a send-code button and third-party login
 * icons, then, after a successful send-code result arrives on the event bus, a code field, a
 * resend countdown and a phone-login button. Every login or send action first checks the agreement
 * checkbox, whose tag reads "1" when ticked and whose state is saved under "hasChecked"; when it
 * is unticked, a popup hint opens under it instead. Third-party taps pass a one-second debounce
 * before FragEventBridge is asked to log in. onCreateView sets up the listeners, the event
 * subscription and registerClipEvents, and onDestroyView undoes them.
 */
package com.brirator.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.ui.R;
import com.brirator.ui.UILoginManager;
import com.brirator.ui.compositewidget.PhoneNumberView;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.ui.task.sentcode.status.SendCodeStatus;
import com.brirator.ui.task.sentcode.type.SendCodeType;
import com.brirator.widget.PixelationEditText;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationLinearLayout;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.loading.LoadingDialog;
import com.brirator.widget.proxy.ClauseProxy;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragLoginSwitch extends BaseFragment {

    private PixelationImageView loginWithQQ;
    private PixelationImageView loginWithDY;
    private PixelationImageView loginWithWX;
    private PixelationImageView loginWithTAP;
    private PhoneNumberView phoneNumber;
    private PixelationImageView checkbox;
    private PixelationTextView proxyValue;
    private PixelationTextView sendVerificationCode, sendVerificationCodeAgain, phoneLogin;
    private PixelationLinearLayout thirdLoginArea;
    private PixelationImageView back;
    private RelativeLayout verificationCodeArea;
    private PixelationEditText verificationCode;
    View view;
    /**
     * Debounce flag for the four third-party buttons only: set by setButtonClick and cleared 1000
     * ms later, so repeated taps within that second are dropped.
     */
    private AtomicBoolean hasClickButton = new AtomicBoolean(false);
    /**
     * Kept in a field so onDestroyView can pass the same instance to removeOnGlobalLayoutListener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the widget lookups in initWidget must run before initLoginItem and
        // initListener, which use those fields.
        view = inflater.inflate(R.layout.lyfrag_loginswitch, null, false);
        initWidget();
        initLoginItem();
        initListener();
        SdkEventManager.register(this);
        registerClipEvents();
        return view;
    }

    private void initWidget() {
        // inputCompleted runs with the phone field's completeness. The label is reset each time,
        // and the send button is wired to sendVerificationListener with the bright background only
        // while the number is complete; otherwise its listener is removed.
        phoneNumber = new PhoneNumberView(getActivity(), view.findViewById(R.id.loginswitch_phonenumber)) {
            @Override
            public void inputCompleted(boolean isCompleted) {
                sendVerificationCode.setText("发送验证码");
                if (isCompleted) {
                    sendVerificationCode.setOnClickListener(sendVerificationListener);
                    sendVerificationCode.setBackgroundResource(R.drawable.ly_button_orangeripple);
                } else {
                    sendVerificationCode.setOnClickListener(null);
                    sendVerificationCode.setBackgroundResource(R.drawable.ly_button_lightorange);
                }
            }
        };
        checkbox = view.findViewById(R.id.loginswitch_checkbox);
        initCheckBox();
        proxyValue = view.findViewById(R.id.loginswitch_proxy);
        // The agreement text becomes tappable only with LinkMovementMethod set, and the
        // transparent highlight hides the tap highlight on the links.
        proxyValue.setText(getClickableHtml());
        proxyValue.setHighlightColor(Color.TRANSPARENT);
        proxyValue.setMovementMethod(LinkMovementMethod.getInstance());
        loginWithQQ = view.findViewById(R.id.loginswitch_qq);
        loginWithDY = view.findViewById(R.id.loginswitch_douyin);
        loginWithWX = view.findViewById(R.id.loginswitch_wechat);
        loginWithTAP = view.findViewById(R.id.loginswitch_tap);
        sendVerificationCode = view.findViewById(R.id.loginswitch_sendcode);
        thirdLoginArea = view.findViewById(R.id.loginswitch_otherlogin);
        back = view.findViewById(R.id.loginswitch_back);
        verificationCodeArea = view.findViewById(R.id.loginswitch_sendcode_area);
        verificationCode = view.findViewById(R.id.loginswitch_code);
        sendVerificationCodeAgain = view.findViewById(R.id.loginswitch_sendcode_again);
        phoneLogin = view.findViewById(R.id.loginswitch_entergame);
        // Starts in the first step: phone entry and third-party icons visible, code entry hidden.
        setViewState(false);

    }

    private void initLoginItem() {
        // getArguments() must be non-null and may carry "isEdition"; a missing key reads as false.
        boolean isEdition = getArguments().getBoolean("isEdition");
        if (isEdition) {
            loginWithQQ.setVisibility(View.GONE);
            loginWithWX.setVisibility(View.GONE);
            loginWithDY.setVisibility(View.GONE);
            loginWithTAP.setVisibility(View.GONE);
            return;
        }
        // A null or empty allow list hides every third-party icon. Otherwise each icon shows only
        // if its platform is in the list, for example a list of QQ and TAPTAP shows two icons.
        ArrayList<PlatformDef> allowLoginTypeArray = UILoginManager.getInstance().getAllowLoginTypeArray();
        if (allowLoginTypeArray == null || allowLoginTypeArray.size() <= 0) {
            loginWithQQ.setVisibility(View.GONE);
            loginWithWX.setVisibility(View.GONE);
            loginWithDY.setVisibility(View.GONE);
            loginWithTAP.setVisibility(View.GONE);
        } else {
            loginWithQQ.setVisibility(allowLoginTypeArray.contains(PlatformDef.QQ) ? View.VISIBLE : View.GONE);
            loginWithWX.setVisibility(allowLoginTypeArray.contains(PlatformDef.WECHAT) ? View.VISIBLE : View.GONE);
            // The loginWithDY icon maps to PlatformDef.TOKIT.
            loginWithDY.setVisibility(allowLoginTypeArray.contains(PlatformDef.TOKIT) ? View.VISIBLE : View.GONE);
            loginWithTAP.setVisibility(allowLoginTypeArray.contains(PlatformDef.TAPTAP) ? View.VISIBLE : View.GONE);
        }

    }


    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back cancels the resend countdown so that a later successful send starts a
                // fresh 60-second timer.
                closeTimer();
                setViewState(false);
            }
        });

        loginWithWX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The agreement check comes before the debounce check, so a tap with the box
                // unticked only shows the hint and does not start the one-second lockout.
                if (!"1".equals(checkbox.getTag().toString())) {
                    createPopupWindow();
                    return;
                }
                if (hasClickButton.get()) {
                    return;
                }
                setButtonClick();
                FragEventBridge.getInstance().requestThirdLogin(getActivity(), PlatformDef.WECHAT.getPlatformId(), null, null);
            }
        });
        loginWithQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(checkbox.getTag().toString())) {
                    createPopupWindow();
                    return;
                }
                if (hasClickButton.get()) {
                    return;
                }
                setButtonClick();
                FragEventBridge.getInstance().requestThirdLogin(getActivity(), PlatformDef.QQ.getPlatformId(), null, null);
            }
        });
        loginWithDY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(checkbox.getTag().toString())) {
                    createPopupWindow();
                    return;
                }
                if (hasClickButton.get()) {
                    return;
                }
                setButtonClick();
                FragEventBridge.getInstance().requestThirdLogin(getActivity(), PlatformDef.TOKIT.getPlatformId(), null, null);
            }
        });
        loginWithTAP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(checkbox.getTag().toString())) {
                    createPopupWindow();
                    return;
                }
                if (hasClickButton.get()) {
                    return;
                }
                setButtonClick();
                FragEventBridge.getInstance().requestThirdLogin(getActivity(), PlatformDef.TAPTAP.getPlatformId(), null, null);
            }
        });
        verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Exactly 6 characters enable phone login and call dismissIIM. Any other
                    // length, including 7 after a paste, disables the button again.
                    if (s.toString().length() == 6) {
                        dismissIIM();
                        phoneLogin.setBackgroundResource(R.drawable.ly_button_orangeripple);
                        phoneLogin.setOnClickListener(phoneLoginListener);
                        return;
                    }
                }
                phoneLogin.setBackgroundResource(R.drawable.ly_button_lightorange);
                phoneLogin.setOnClickListener(null);
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read through toString() because initCheckBox stores Integer 1/0 while
                // this handler stores the Strings "1"/"0"; both read as "1" or "0".
                if ("1".equals(v.getTag().toString())) {
                    v.setTag("0");
                    SharedPreferencesUtils.setBoolean("hasChecked", false);
                    ((ImageView) v).setImageResource(R.drawable.ly_png_uncheck);
                } else {
                    v.setTag("1");
                    SharedPreferencesUtils.setBoolean("hasChecked", true);
                    ((ImageView) v).setImageResource(R.drawable.ly_png_checked);
                    // Ticking the box removes any open agreement hint; unticking does not reopen
                    // it.
                    dismissPopupWindow();
                }
            }
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Example: a view 2000 px tall with a visible frame 1400 px tall gives 0.7, which
                // is below 0.8, so the hint is dismissed.
                double ratio = (double) (r.bottom - r.top) / view.getHeight();
                // Visible area shrank noticeably (e.g. soft keyboard shown): hide the agreement hint
                if (ratio < 0.8) {
                    dismissPopupWindow();
                }
            }
        });
    }

    /**
     * Sets the flag now and posts its reset 1000 ms later on RunnableHandler. A failure to post is
     * only printed, which would leave the flag set.
     */
    private synchronized void setButtonClick() {
        hasClickButton.set(true);
        try {
            RunnableHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasClickButton.set(false);
                }
            }, 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener sendVerificationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Also used by the resend control once the countdown ends, so resending needs the
            // agreement as well.
            if (!"1".equals(checkbox.getTag().toString())) {
                createPopupWindow();
                return;
            }
            String number = phoneNumber.getPhoneNumber();
            // Only sends the request; the result arrives later as a SendCodeResultEvent in
            // sdkEvent.
            FragEventBridge.getInstance().requestSendCode(getActivity(), number, SendCodeType.PHONE_LOGIN);
        }
    };
    private View.OnClickListener phoneLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!"1".equals(checkbox.getTag().toString())) {
                createPopupWindow();
                return;
            }
            String number = phoneNumber.getPhoneNumber();
            String code = verificationCode.getText().toString();
            // Phone login goes through the same requestThirdLogin entry as the social platforms,
            // with PlatformDef.PHONE and the number and code filled in.
            FragEventBridge.getInstance().requestThirdLogin(getActivity(), PlatformDef.PHONE.getPlatformId(), number, code);
        }
    };

    private void createTimer() {
        // While a countdown runs, another call is ignored, so repeated success events do not
        // restart it.
        if (timer != null) {
            return;
        }
        timerStep = 60;
        timer = new Timer();
        // Ticks every 1000 ms starting at once, and each tick hops to the UI thread. Trace: ticks
        // at 0 s through 59 s show "60s" down to "1s" with resend disabled; the tick at 60 s sees
        // 0, re-enables resend, clears the text and cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timerStep > 0) {
                            sendVerificationCodeAgain.setOnClickListener(null);
                            sendVerificationCodeAgain.setText(timerStep + "s");
                        } else {
                            sendVerificationCodeAgain.setOnClickListener(sendVerificationListener);
                            sendVerificationCodeAgain.setText("");
                            closeTimer();
                        }
                        timerStep--;
                    }
                });
            }
        }, 0, 1000);
    }


    private Timer timer;
    /**
     * Seconds left in the countdown; createTimer resets it to 60 each time a new timer starts.
     */
    int timerStep = 60;

    /**
     * Setting timer to null lets the next createTimer call build a new countdown.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkEvent(SendCodeResultEvent event) {
        // Any result hides the loading dialog, but only a code equal to SendCodeStatus.SUCCESS
        // starts the countdown and switches to the code-entry step.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }
        if (event.getRes().getCode() == SendCodeStatus.SUCCESS.getCode()) {
            createTimer();
            setViewState(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The window's observer holds the layout listener; it goes with the view.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        closeTimer();
        dismissPopupWindow();
        SdkEventManager.unregister(this);
        unRegisterClipEvents();
    }

    @Override
    public boolean onBackPressed() {
        return true;

    }

    @Override
    public void pastValue(String text) {
        // Skips the paste when the code field has not been set up yet.
        if (verificationCode != null) {
            verificationCode.setText(text);
        }
    }


    private void initCheckBox() {
        // With no saved choice the box defaults to ticked.
        boolean isChecked = SharedPreferencesUtils.getBoolean("hasChecked", true);
        if (isChecked) {
            checkbox.setImageResource(R.drawable.ly_png_checked);
            checkbox.setTag(1);
        } else {
            checkbox.setImageResource(R.drawable.ly_png_uncheck);
            checkbox.setTag(0);
        }
    }

    /**
     * true shows the code-entry step and resets phone login to disabled until 6 characters are
     * entered; false returns to phone entry with the third-party area shown.
     */
    private void setViewState(boolean show) {
        if (show) {
            sendVerificationCode.setVisibility(View.GONE);
            thirdLoginArea.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            verificationCodeArea.setVisibility(View.VISIBLE);
            phoneLogin.setVisibility(View.VISIBLE);
            phoneLogin.setBackgroundResource(R.drawable.ly_button_lightorange);
            phoneLogin.setOnClickListener(null);
        } else {
            sendVerificationCode.setVisibility(View.VISIBLE);
            thirdLoginArea.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            verificationCodeArea.setVisibility(View.GONE);
            phoneLogin.setVisibility(View.GONE);
        }
    }

    protected CharSequence getClickableHtml() {
        String html = "登录/注册即视为同意"
                +  "<a href=\"" + ResourceUtil.getUserAgreementURL() + "\" style=\"color:#003781;text-decoration:none\">《平台用户协议条款》</a>" + "、"
                + "<a href=\"" + ResourceUtil.getPrivatePolicyURL() + "\" style=\"color:#003781;text-decoration:none\">《隐私政策》</a>" + "、"
                + "<a href=\"" + ResourceUtil.getChildrenURL() + "\" style=\"color:#003781;text-decoration:none\">《儿童隐私保护指引》</a>" + "和"
                + "<a href=\"" + ResourceUtil.getThirdprotocolURL() + "\" style=\"color:#003781;text-decoration:none\">《第三方SDK类服务商目录》</a>"
                + "。";
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spanned);
        // Each URLSpan that Html.fromHtml produced is swapped for a ClickableSpan over the same
        // range.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (int i = urls.length - 1; i >= 0; i--) {
            setLinkClickable(clickableHtmlBuilder, urls[i]);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Link colour used in updateDrawState; it is the same value as the #003781 in the HTML styles.
     */
    private int color = Color.rgb(0, 0x37, 0x81);

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        final int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        final int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // Keeps the URL span's start, end and flags so the replacement covers exactly the link
        // text. A tap opens the URL through ClauseProxy rather than the default URL handling, and
        // drawing uses the fixed colour with no underline or shadow.
        ClickableSpan clickableSpan = new ClickableSpan() {
            private String text;

            @Override
            public void onClick(View view) {
                clickableHtmlBuilder.toString().substring(start, end);
                String url = urlSpan.getURL();
                new ClauseProxy().showClauseProxy(getActivity(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The URLSpan is removed first so that only the custom click handler reacts on that range.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private PopupWindow popupWindow = null;

    private void createPopupWindow() {
        // A new popup is built only when none is showing, so repeated unticked taps keep one hint
        // on screen.
        if (popupWindow == null || !popupWindow.isShowing()) {
            dismissPopupWindow();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ly_popwindow_proxy, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(android.R.color.transparent));
            popupWindow.setFocusable(false);
            // Anchored under the checkbox, shifted left by the checkbox's width and 20 px down.
            popupWindow.showAsDropDown(checkbox, -checkbox.getWidth(), 20);
            // Clearing the field on dismiss lets the next createPopupWindow call build a fresh
            // popup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
        }
    }

    private void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
