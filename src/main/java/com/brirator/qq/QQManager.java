/*
 * Connects the QQ login and share managers to the SDK event bus, handling every event on the main
 * thread. A game-activity create event builds one Tencent client and hands it to both managers.
 * Until that happens, login attempts fail and activity results are dropped. Activity results are
 * routed by request code. QQ login and logout requests become login-manager calls. Failed QQ login
 * results are forwarded as SDK account results, and an out-of-range SDK login result triggers a
 * logout. Share events go to the friends or Qzone share path.
 */
package com.brirator.qq;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.share.ShareEvent;
import com.brirator.core.common.share.ShareObject;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.qq.login.QQLoginManager;
import com.brirator.qq.share.QQShareManager;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQManager {

    private Tencent mTencent;

    public QQManager() {
        // Registration happens in the constructor, so any instance created with this public
        // constructor also starts receiving events.
        SdkEventManager.register(this);
    }

    public static QQManager getInstance() {
        return QQManagerHolder.manager;
    }

    private static class QQManagerHolder {
        /**
         * The holder class builds the instance on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        public static final QQManager manager = new QQManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        LifecycleEventType lifecycleEventType = event.getLifecycleEventType();
        switch (lifecycleEventType) {
            case onGameActivityCreate:
                // The client is created only once. Later create events reuse it.
                if (mTencent == null) {
                    Tencent.setIsPermissionGranted(true, Build.MODEL);
                    // The app id comes from the string resource "qq_appid". The file-provider
                    // authority is the package name plus ".fileprovider".
                    mTencent = Tencent.createInstance(ResourceUtil.findStringByName("qq_appid"), ContextUtil.getApplicationContext(), ContextUtil.getApplicationContext().getPackageName() + ".fileprovider");
                }
                // This runs on every create event, so both managers always hold the current
                // client.
                QQLoginManager.getInstance().setTencent(mTencent);
                QQShareManager.getInstance().setTencent(mTencent);
                break;
            case onSdkActivityResult:
            case onGameActivityResult:
                // Every activity result is logged at error level, including request codes that are
                // then ignored.
                LyLog.e("requestCode:" + event.getRequestCode() + "  resultCode>" + event.getResultCode());
                // 11101: login, 10103 / 10104: QQ / Qzone share
                if (event.getRequestCode() == 11101) {
                    QQLoginManager.getInstance().activityResult(event.getRequestCode(), event.getResultCode(), event.getData());
                } else if (event.getRequestCode() == 10103 || event.getRequestCode() == 10104) {
                    QQShareManager.getInstance().activityResult(event.getRequestCode(), event.getResultCode(), event.getData());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdAccountEvent(ThirdAccountEvent event) {
        // Events for other platforms, and QQ event types other than login or logout requests, are
        // ignored.
        if (event.getAccountPlatform() == PlatformDef.QQ) {
            if (event.getEventType() == EventType.LOGIN_REQ) {
                Log.v("LyLog", "QQManager request qq login");
                QQLoginManager.getInstance().startQqLogin(ContextUtil.getCurrentActivity());
            } else if (event.getEventType() == EventType.LOGOUT_REQ) {
                QQLoginManager.getInstance().startQqLogout();
            }
        }
    }

    // Unauthorized QQ login results are forwarded as SDK account results
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void qqAccountResultEvent(ThirdAccountResultEvent event) {
        if (event.getPlatformDef() == PlatformDef.QQ && event.getEventType() == EventType.LOGIN_RES) {
            // An AUTHORIZED result is not forwarded here. The AUTHFAIL and CANCEL results posted
            // by the login manager are forwarded.
            if (event.getRes().getCode() != AccountStatusCode.AUTHORIZED.getCode()) {
                SdkEventManager.postEvent(new SdkAccountResultEvent.Builder(EventType.LOGIN_RES).res(event.getRes()).build());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginFail(SdkAccountResultEvent event) {
        if (event.getEventType() == EventType.LOGIN_RES && PlatformDef.QQ == event.getAccountPlatform()) {
            BaseResult res = event.getRes();
            // A code below SUCCESS's code, or any code of 300 or more, triggers a logout. The
            // LOGOUT_RES event that logout posts does not loop back into qqAccountResultEvent,
            // which only reacts to LOGIN_RES.
            if (res.getCode() < AccountStatusCode.SUCCESS.getCode()
                    || res.getCode() >= 300) {
                try {
                    // Exceptions from the logout are swallowed, so a failed logout does not stop
                    // event delivery.
                    QQLoginManager.getInstance().startQqLogout();
                } catch (Exception e) {
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        String shareType = event.getShareType();
        // A null or empty share type is ignored. Matching is case-insensitive, so "share_qq_qzone"
        // selects Qzone.
        if (!TextUtils.isEmpty(shareType)) {
            if (shareType.equalsIgnoreCase("SHARE_QQ_FRIENDS") || shareType.equalsIgnoreCase("SHARE_QQ_QZONE")) {
                ShareObject shareObject = event.getShareObject();
                if (shareType.equalsIgnoreCase("SHARE_QQ_FRIENDS")) {
                    QQShareManager.getInstance().shareWithFriends(shareObject);
                } else if (shareType.equalsIgnoreCase("SHARE_QQ_QZONE")) {
                    QQShareManager.getInstance().shareWithQzone(shareObject);
                }
            }
        }
    }
}
