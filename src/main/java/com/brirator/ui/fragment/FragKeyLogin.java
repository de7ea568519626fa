/*
 * Shows a temporary login key, an id and a security code, with a countdown until it expires, and
 * lets the user copy either value or fetch a new key. onCreateView wires the views, registers with
 * SdkEventManager and asks FragEventBridge for a key. The result comes back as a
 * TmpUserResultEvent on the main thread. On success it fills in the fields and restarts a
 * one-second Timer that counts the key down and marks it expired at zero. Copying is refused once
 * the key has expired. Back and close leave the screen, and onDestroyView stops the timer and
 * unregisters.
 */
package com.brirator.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.tmpuser.event.TmpUserResultEvent;
import com.brirator.task.tmpuser.status.TmpUserStatusCode;
import com.brirator.ui.R;
import com.brirator.ui.entrace.FragEventBridge;
import com.brirator.widget.PixelationImageView;
import com.brirator.widget.PixelationTextView;
import com.brirator.widget.loading.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragKeyLogin extends BaseFragment {
    View view;
    private PixelationImageView back,close;
    private PixelationTextView idText,idCopy,code,codeCopy,time,timeRefush;
    private Timer timer;
    /**
     * Seconds left on the key. It is set from getOverTime and decremented on the UI thread only,
     * by the timer's posted runnable.
     */
    private int countdown = 0;
    /**
     * Set when the countdown reaches zero and cleared on each successful fetch; while true,
     * copyValue shows a tip instead of copying.
     */
    private boolean tokenExpired = false;

    public FragKeyLogin() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lyfrag_keylogin, container, false);
        initWidget();
        initListener();
        // Registered before the request is sent, so the result event already has a subscriber when
        // it is posted.
        SdkEventManager.register(this);
        createTmpUser(false);
        return view;
    }

    private void initWidget() {
        back = view.findViewById(R.id.keylogin_back);
        close = view.findViewById(R.id.keylogin_close);
        idText = view.findViewById(R.id.keylogin_id);
        idCopy = view.findViewById(R.id.keylogin_copy_id);
        code = view.findViewById(R.id.keylogin_code);
        codeCopy = view.findViewById(R.id.keylogin_copy_code);
        time = view.findViewById(R.id.keylogin_time);
        timeRefush = view.findViewById(R.id.keylogin_refush);
        // ORs in the underline flag, so the paint's existing flags are kept.
        timeRefush.getPaint().setFlags(timeRefush.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // copyValue picks what to copy from the clicked view's tag, not from which view it is, so
        // these views need the tag "id" or "code".
        idText.setOnClickListener(copyValue);
        idCopy.setOnClickListener(copyValue);
        code.setOnClickListener(copyValue);
        codeCopy.setOnClickListener(copyValue);
        timeRefush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes refresh = true; the first request in onCreateView passes false.
                createTmpUser(true);
            }
        });
    }

    private void createTmpUser(boolean refresh) {
        // Needs "userId" and "platformToken" in the arguments; with no arguments this throws.
        FragEventBridge.getInstance().requestTmpUser(getActivity(),getArguments().getString("userId"),getArguments().getString("platformToken"),refresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sdkEvent(TmpUserResultEvent tmpUserResultEvent) {
        // The loading dialog is hidden on every result, success or failure.
        if (LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
        }

        if (tmpUserResultEvent.getRes().getCode() == TmpUserStatusCode.SUCCESS.getCode()){
            idText.setText(tmpUserResultEvent.getUser());
            code.setText(tmpUserResultEvent.getPwd());
            // createTimer does nothing while a timer exists, so the old one is cancelled first and
            // the new countdown starts with an immediate tick.
            closeTimer();
            tokenExpired = false;
            countdown = tmpUserResultEvent.getOverTime();
            time.setText(countdown + "秒后，登录秘钥失效");
            createTimer();
        }else {
            // On failure the fields are cleared, but a running timer and tokenExpired are left as
            // they were.
            idText.setText("");
            code.setText("");
            //显示错误信息
            Toast.makeText(getActivity(),tmpUserResultEvent.getRes().getMsg(),Toast.LENGTH_SHORT).show();
        }
    }

    private void createTimer(){
        if (timer != null){
            return;
        }

        timer = new Timer();
        // Delay 0 and period 1000 ms. With overTime 3 the ticks show 3, 2, 1, then on the fourth
        // tick countdown is 0: the key is marked expired, the timer is cancelled and countdown
        // ends at -1.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so each tick's view and field updates
                // are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdown > 0){
                            time.setText(countdown+"秒后，登录秘钥失效");
                        }else {
                            tokenExpired = true;
                            time.setText("登录秘钥已失效");
                            closeTimer();
                        }
                        countdown--;
                    }
                });
            }
        },0,1000);
    }


    /**
     * Clearing the field after cancel lets createTimer build a new timer later.
     */
    private void closeTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private View.OnClickListener copyValue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null){
                String value = "";
                String tips = "";

                if ("id".equals(tag.toString())){
                    // An empty field means no key has been fetched yet; a filled but expired key
                    // gives only the expiry tip.
                    if (idText.getText() != null && !TextUtils.isEmpty(idText.getText().toString())){
                        if (tokenExpired){
                            tips = "登录秘钥已过期，可点击【获取秘钥】按钮来获取最新秘钥信息";
                        }else {
                            value = idText.getText().toString();
                            tips = "已成功复制秘钥ID";
                        }

                    }else {
                        tips = "还未获取秘钥ID，可点击【获取秘钥】按钮来获取最新的秘钥信息";
                    }
                }else if ("code".equals(tag.toString())){
                    if (code.getText() != null && !TextUtils.isEmpty(code.getText().toString())){
                        if (tokenExpired){
                            tips = "登录秘钥已过期，可点击【获取秘钥】按钮来获取最新秘钥信息";
                        }else {
                            value = code.getText().toString();
                            tips = "已成功复制秘钥安全码";
                        }
                    }else {
                        tips = "还未获取秘钥安全码，可点击【获取秘钥】按钮来获取最新秘钥信息";
                    }
                }

                // Only a non-empty value reaches the clipboard; a view with any other tag sets
                // neither value nor tip, so nothing happens.
                if (!TextUtils.isEmpty(value)){
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("LY_KEYLOGIN",value));
                }
                if (!TextUtils.isEmpty(tips)){
                    Toast.makeText(getActivity(),tips,Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Casts the host to LyAccountCenterActivity and reopens FragAccountCenter with the same
     * arguments.
     */
    public void backClick() {
        Bundle mBundle=getArguments();
        ((LyAccountCenterActivity) getActivity()).startFragment(new FragAccountCenter(),mBundle);
    }

    @Override
    public boolean onBackPressed() {
        backClick();
        // Returns true after backClick has navigated to the account center.
        return true;
    }
    
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks that update this view's widgets, and unregistering stops later results
        // from reaching them.
        closeTimer();
        SdkEventManager.unregister(this);
    }
}
