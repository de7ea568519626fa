/*
 * Hosts the account center as a full-screen activity. On creation and on every new intent, it
 * opens FragAccountCenter in the fragmentid container and passes the intent extras as the
 * fragment's arguments. startFragment records the fragment so that back presses are offered to it
 * first. If that fragment does not consume back, the activity sets closePage and finishes;
 * onDestroy then posts a success result for the account-center action, unless setIsLogout(true)
 * was called. Activity results are re-posted as SDK lifecycle events.
 */
package com.brirator.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.uiaction.UiViewResultEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.ui.R;

public class LyAccountCenterActivity extends FragmentActivity {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERID = "userId";
    public static final String KEY_PLATFORMTOKEN = "platformToken";
    public static final String IS_ALLOW_TMPUSER = "allowTmpUser";
    public static final String IS_BIND_PHONE = "bindPhone";
    public static final String IS_REAL_NAME = "isRealName";
    private BaseFragment fragment;
    private boolean isLogout = false;
    private boolean closePage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 28 and above, the navigation bar is hidden before super.onCreate, and full screen
        // is requested after the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyact_main_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ScreenUtil.getInstance(this).requestFullScreen(this);
        }
        init(getIntent().getExtras());

        ContextUtil.addActivity(this, false);
    }


    private void init(Bundle bundle) {
        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        // 点击空白区隐藏键盘
        View host = (View) this.findViewById(fragmentid).getParent();
        host.setClickable(false);
        this.findViewById(fragmentid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    boolean keyboardShown = imm.isActive();
                } catch (Exception e) {
                }
            }
        });
        initWithFragment(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        Bundle bundle = intent.getExtras();
        initWithFragment(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the request code, result code and data so that listeners on SdkEventManager can
        // handle the result.
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .activity(this)
                .lifecycleEventType(LifecycleEventType.onSdkActivityResult)
                .data(data)
                .requestCode(requestCode)
                .resultCode(resultCode)
                .build());
    }

    private void initWithFragment(Bundle bundle) {
        FragAccountCenter fragAccountCenter = new FragAccountCenter();
        startFragment(fragAccountCenter, bundle);
    }

    @Override
    public void onBackPressed() {
        // Back is offered to the current fragment first; only when it returns false does the
        // activity close.
        boolean consume = false;

        if (fragment != null)
            consume = fragment.onBackPressed();


        if (!consume) {
            // Separates a close through back from any other destroy, which onDestroy treats
            // differently.
            closePage = true;
            finish();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a close through back reports the 200 "success" result for ACCOUNT_CENTER.
        if (closePage) {
            Log.e("LyLog", "LyMainActivity onDestroy");
            if (!isLogout) {//登出触发时不上报关闭结果
                SdkEventManager.postEvent(new UiViewResultEvent.Builder(EventType.UI_VIEWACTION_RES)
                        .res(new BaseResult(200, "success"))
                        .uiViewAction(UiViewAction.ACCOUNT_CENTER)
                        .build());
            }

        } else {
            // Any other destroy only removes the current fragment with slide animations, and
            // allows state loss so the commit cannot throw after state is saved.
            destoryFragment();
        }

    }

    public void startFragment(BaseFragment frag, Bundle bundle) {
        // The reference changes before the commit runs, so back handling targets the new fragment
        // right away.
        fragment = frag;

        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        frag.setArguments(bundle);
        transaction.replace(fragmentid, frag);
        // commitAllowingStateLoss avoids an exception when called after onSaveInstanceState,
        // though the change may then not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    public void destoryFragment() {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Setting this to true stops onDestroy from posting the close result.
     */
    public void setIsLogout(boolean isLogout) {
        this.isLogout = isLogout;
    }
}
