/*
 * Hosts the login screens in a full-screen activity and picks the fragment from the loginType
 * extra, both on creation and on each new intent. A login request opens the activation-code screen
 * when the extras ask for it and the stored flag is not set; otherwise it opens the login-switch
 * screen. A real-name request opens FragRealname, a finish request closes the activity, and any
 * other value changes nothing. startFragment records the current fragment, so back presses reach
 * it first. Showing and destroying are each reported through DataManager tracking.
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

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.data.DataManager;
import com.brirator.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LyMainActivity extends FragmentActivity {

    private BaseFragment fragment;

    public static final String VIEW_TYPE = "loginType";
    public static final String VIEW_NEEDACTCODE = "needActCode";
    public static final String VIEW_ISEDITION = "isEdition";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERID = "userId";
    private boolean viewLocationHasChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 28 and above, the navigation bar is hidden before super.onCreate, and full screen
        // is requested after setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyact_main_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ScreenUtil.getInstance(this).requestFullScreen(this);
        }
        init(getIntent().getExtras());

        ContextUtil.addActivity(this, false);
        uploadEvent("loginViewShowing");
    }

    private List<BaseFragment.CutoutChangeListener> list = new ArrayList<>();
    private int cutoutSize = 0;

    private void init(Bundle bundle) {
        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        // 点击空白区隐藏键盘
        final View host = (View) this.findViewById(fragmentid).getParent();
        host.setClickable(false);
        // Tapping the container hides the soft keyboard; if no view has focus, the exception is
        // caught and ignored.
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
        initWithFragment(bundle, fragmentid, false);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        Bundle bundle = intent.getExtras();
        initWithFragment(bundle, fragmentid, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .activity(this)
                .lifecycleEventType(LifecycleEventType.onSdkActivityResult)
                .data(data)
                .requestCode(requestCode)
                .resultCode(resultCode)
                .build());
    }

    private void initWithFragment(Bundle bundle, int fragmentid, boolean newIntent) {
        // A missing loginType defaults to an empty string, which matches no branch; the bundle
        // itself must be non-null.
        String viewType = bundle.getString(VIEW_TYPE, "");
        if (viewType.equals(UiViewAction.USER_LOGIN.getActionName())) {
            boolean needActCode = bundle.getBoolean(VIEW_NEEDACTCODE);
            // A stored true under the same key skips the code screen even when the extras ask for
            // it. For example, needActCode true and stored false opens FragActCode, while stored
            // true opens FragLoginSwitch.
            boolean actCodeAccepted = SharedPreferencesUtils.getBoolean(VIEW_NEEDACTCODE, false);
            if (needActCode && !actCodeAccepted) {
                FragActCode fragActCode = new FragActCode();
                startFragment(fragActCode, bundle);
            } else {
                FragLoginSwitch fragLoginSwitch = new FragLoginSwitch();
                startFragment(fragLoginSwitch, bundle);
            }
        } else if (viewType.equals(UiViewAction.REAL_NAME.getActionName())) {
            FragRealname fragRealname = new FragRealname();
            startFragment(fragRealname, bundle);
        } else if (viewType.equals(UiViewAction.FINISH.getActionName())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        boolean consume = false;

        if (fragment != null)
            consume = fragment.onBackPressed();

        // Finishes only when the current fragment does not consume back; FragRealname, for one,
        // always consumes it.
        if (!consume) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadEvent("loginViewDestroy");
        // Every destroy, whatever its cause, reports loginViewDestroy and removes the current
        // fragment.
        destoryFragment();
        Log.e("LyLog", "LyMainActivity onDestroy");
    }

    public void startFragment(BaseFragment frag, Bundle bundle) {
        // Stored before the commit so onBackPressed reaches the new fragment even while the
        // transaction is still pending.
        fragment = frag;

        int fragmentid = ResourceUtil.findViewIdByName("fragmentid");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        frag.setArguments(bundle);
        transaction.replace(fragmentid, frag);
        transaction.commitAllowingStateLoss();
    }

    public void destoryFragment() {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void uploadEvent(String state) {
        // Tracks the given state under a fixed event id, with no extra properties.
        DataManager.getInstance().sensorsTrack("10002", state, null);
    }

    public Activity getActivity() {
        return this;
    }
}
