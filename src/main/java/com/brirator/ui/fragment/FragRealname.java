/*
 * Collects a name and an 18-character ID number and sends them as a real-name request through
 * FragEventBridge, with the user id and token taken from the fragment arguments. Both text
 * watchers feed textChanged, which switches the submit button between enabled and disabled. The
 * current state is kept in the button's tag as "true" or "false", so each switch runs only once. A
 * click on the enabled button disables it, sets submitWaitTime and starts a one-second timer.
 * While that flag is set, textChanged does nothing; when the countdown ends, the timer re-checks
 * the fields and clears the flag.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirator.ui.R;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.widget.PixelationEditText;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class FragRealname extends BaseFragment {
    private PixelationImageView close;
    private PixelationEditText name;
    private PixelationEditText idcard;
    private PixelationTextView submit;
    /**
     * True only during the post-submit countdown; textChanged returns early while it is set, so
     * typing cannot re-enable submit before the timer ends.
     */
    private AtomicBoolean submitWaitTime = new AtomicBoolean(false);

    private Timer timer;

    View view;
    Bundle bundle;

    public FragRealname() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept because the submit handler later reads the user id and token from these arguments.
        this.bundle = getArguments();
        view = inflater.inflate(R.layout.lyfrag_realname, container, false);
        init();
        initListener();
        return view;
    }

    private void init() {
        PixelationTextView notifView = view.findViewById(R.id.realname_notif);
        notifView.setText(getSpanText("realname_notif"));

        close = view.findViewById(R.id.realname_close);
        name = view.findViewById(R.id.realname_name);
        idcard = view.findViewById(R.id.realname_idcard);
        submit = view.findViewById(R.id.realname_submit);
        submit.setClickable(false);
    }

    private void initListener() {
        // The tag must hold "false" before any watcher fires, since textChanged compares it to
        // decide whether a switch is needed.
        submit.setTag("false");
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                textChanged();
            }
        });
        idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Hides the keyboard as soon as the ID reaches exactly 18 characters, then
                // re-checks the form as usual.
                if (editable != null && editable.toString().length() == 18)
                    dismissIIM();
                textChanged();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LyMainActivity) getActivity()).startFragment(new FragLoginSwitch(), getArguments());
            }
        });
    }

    /**
     * A valid form means a non-empty name and an ID of exactly 18 characters; for example, 17
     * characters disables submit and 18 enables it. Repeat calls in the same state do nothing
     * because of the tag check.
     */
    public void textChanged() {
        if (submitWaitTime.get()) {
            return;
        }
        String nameText = name.getText() == null ? null : name.getText().toString();
        String idCardText = idcard.getText() == null ? null : idcard.getText().toString();
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(idCardText) || idCardText.length() != 18) {
            if ("true".equals(submit.getTag().toString()))
                unableClickSubmit();
        } else {
            if ("false".equals(submit.getTag().toString()))
                ableClickSubmit();
        }
    }

    private void unableClickSubmit() {
        submit.setTag("false");
        submit.setBackgroundResource(R.drawable.ly_button_lightorange);
        submit.setOnClickListener(null);
    }

    private void ableClickSubmit() {
        submit.setTag("true");
        submit.setBackgroundResource(R.drawable.ly_button_orangeripple);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissIIM();
                // A non-null timer means a countdown is running, so clicks in that window send
                // nothing.
                if (timer == null) {
                    // The button is disabled and textChanged frozen before the request goes out,
                    // so only the timer's last tick can enable it again.
                    unableClickSubmit();
                    submitWaitTime.set(true);

                    createTimer();

                    String realname = name.getText().toString();
                    String idCardText = idcard.getText().toString();
                    //实名请求
                    String userId = bundle.getString(LyMainActivity.KEY_USERID);
                    String token = bundle.getString(LyMainActivity.KEY_TOKEN);
                    FragEventBridge.getInstance().requestRealName(getActivity(), realname, idCardText, userId, token);
                }
            }
        });
    }

    int timerStep = 5;
    private void createTimer() {
        if (timer != null)
            return;
        // The task runs at once and then every 1000 ms. Ticks with 5, 4, 3, 2 and 1 show the
        // seconds left. The sixth tick, about five seconds after submit, sees 0: it restores the
        // label, clears the flag, re-checks the fields and stops the timer.
        timerStep = 5;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Views may only be changed on the UI thread, so each tick is posted there from
                // the Timer thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timerStep > 0) {
                            submit.setText("提交认证(" + timerStep + "s)");
                            submit.setClickable(false);
                        } else {
                            submit.setText("提交认证");
                            submitWaitTime.set(false);
                            String idCardText = idcard.getText() == null ? null : idcard.getText().toString();
                            if (idCardText.length() == 18 && !TextUtils.isEmpty(name.getText()))
                                ableClickSubmit();
                            else
                                unableClickSubmit();
                            // Clearing the reference lets the next submit click pass the null
                            // check in the click handler.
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

    @Override
    public boolean onBackPressed() {
        // Always consumes back, so the hosting activity's onBackPressed never finishes while this
        // screen is shown.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a running countdown so no later tick changes this fragment's views.
        closeTimer();
    }
}
