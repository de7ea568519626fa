/*
 * Phone binding screen. Once the phone number widget reports a complete number, the send-code
 * button requests a code through FragEventBridge. The result arrives as an event bus message, and
 * on success a 60-second countdown blocks resending. A six-character code turns on submit, which
 * requests the binding with the userId and token taken from the arguments. A clipboard listener
 * pastes a six-character numeric clip into the code field. The event bus and clipboard
 * registrations made in onCreateView are undone in onDestroyView, where the timer is also
 * cancelled.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.ui.R;
import com.brirator.ui.UIManager;
import com.brirator.ui.compositewidget.PhoneNumberView;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.ui.task.sentcode.event.SendCodeResultEvent;
import com.brirator.ui.task.sentcode.status.SendCodeStatus;
import com.brirator.ui.task.sentcode.type.SendCodeType;
import com.brirator.widget.PixelationEditText;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.loading.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragBindPhone extends BaseFragment {
    private PixelationImageView back;
    private PixelationImageView close;
    private PhoneNumberView phoneNumber;
    private PixelationEditText phoneCode;
    private PixelationTextView sendCode;
    private PixelationTextView submit;
    private Timer timer;
    View view;
    /**
     * Seconds left in the countdown; createTimer sets it back to 60 each time it starts a timer.
     */
    int timerStep = 60;

    private View.OnClickListener sendCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissIIM();
            String number = phoneNumber.getPhoneNumber();
            FragEventBridge.getInstance().requestSendCode(getActivity(), number, SendCodeType.PHONE_BIND);
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String phoneStr = phoneNumber.getPhoneNumber();
            String codeStr = phoneCode.getText().toString();
            // Both values come from the arguments and are null if the keys are missing.
            String userId = getArguments().getString("userId");
            String token = getArguments().getString("token");
            FragEventBridge.getInstance().requestBindPhone(getActivity(), FragBindPhone.this, phoneStr, codeStr, userId, token);
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyfrag_bindphone, container, false);
        this.initWidget();
        this.initListener();
        // Registered so that sdkEvent receives send-code results; onDestroyView unregisters it.
        SdkEventManager.register(this);
        this.registerClipEvents();
        return view;
    }

    private void initWidget() {
        this.back = view.findViewById(R.id.bindphone_back);
        this.close = view.findViewById(R.id.bindphone_close);
        this.phoneNumber = new PhoneNumberView(getActivity(),view.findViewById(R.id.phonenumber)) {
            @Override
            public void inputCompleted(boolean isCompleted) {
                // 如果填写完整了，则发送按钮变成可点击的
                if (isCompleted) {
                    sendCode.setOnClickListener(sendCodeClickListener);
                } else {
                    // Clearing a complete number stops any countdown and restores the label, so
                    // the button is inactive until the number is complete again.
                    closeTimer();
                    sendCode.setText("获取");
                    sendCode.setOnClickListener(null);
                }
            }
        };
        this.phoneNumber.setBackground(R.drawable.ly_button_transparent_greyradius);
        this.phoneCode = view.findViewById(R.id.bindphone_code);
        this.sendCode = view.findViewById(R.id.bindphone_sendcode);
        this.submit = view.findViewById(R.id.bindphone_submit);
    }

    private void initListener() {
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                backClick();
            }
        });
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().onBackPressed();
            }
        });

        this.phoneCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters turn on submit; any other length turns it off again.
                if (s != null && s.toString().length() == 6) {
                    dismissIIM();
                    FragBindPhone.this.submit.setBackgroundResource(R.drawable.ly_button_orangeripple);
                    FragBindPhone.this.submit.setOnClickListener(submitClickListener);
                } else {
                    FragBindPhone.this.submit.setBackgroundResource(R.drawable.ly_button_lightorange);
                    FragBindPhone.this.submit.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Runs on the main thread. Any result hides the loading dialog, but only a success starts the
     * countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkEvent(SendCodeResultEvent event) {
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }

        if (event.getRes().getCode() == SendCodeStatus.SUCCESS.getCode()) {
            createTimer();
        }
    }

    private void createTimer() {
        // Returns early while a timer exists, so repeated success events cannot start a second,
        // overlapping countdown.
        if (timer != null) {
            return;
        }
        timerStep = 60;
        timer = new Timer();
        // Ticks on a timer thread every 1000 ms, starting at once, and posts each update to the UI
        // thread. The first 60 ticks show "60s" down to "1s" with sending blocked. The 61st tick
        // finds 0, restores the label and listener, and cancels the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timerStep > 0) {
                            sendCode.setText(timerStep + "s");
                            sendCode.setOnClickListener(null);
                        } else {
                            sendCode.setText("获取");
                            sendCode.setOnClickListener(sendCodeClickListener);
                            closeTimer();
                        }
                        timerStep--;
                    }
                });
            }
        }, 0, 1000);
    }

    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Switches the send button between clickable with the active background and unclickable with
     * the grey one.
     */
    private void setSendCode(boolean isEnable) {
        if (isEnable) {
            this.sendCode.setClickable(true);
            this.sendCode.setBackgroundResource(R.drawable.ly_button_orangeripple);
        } else {
            this.sendCode.setClickable(false);
            this.sendCode.setBackgroundResource(R.drawable.lyxml_button_grey);
        }
    }

    /**
     * Writes the current bind state from UIManager into the same arguments Bundle, then reopens
     * the account center, so it shows the updated status.
     */
    public void backClick() {
        Bundle params = getArguments();
        params.putBoolean("bindPhone", UIManager.getInstance().isBindPhone());
        ((LyAccountCenterActivity) getActivity()).startFragment(new FragAccountCenter(), params);
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns to the account center and reports the press as handled.
        backClick();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer so later ticks no longer post view updates through getActivity after
        // the view is gone.
        this.closeTimer();
        SdkEventManager.unregister(this);
        this.unRegisterClipEvents();
    }

    @Override
    public void pastValue(String value) {
        // Only six-character values that parse as a number are pasted. "123456" fills the field,
        // which also turns on submit through the text watcher; "12a456" throws
        // NumberFormatException, which is caught and printed.
        if (value != null && value.length() == 6) {
            try {
                Double.parseDouble(value);
                if (this.phoneCode != null) {
                    this.phoneCode.setText(value);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

    }
}
