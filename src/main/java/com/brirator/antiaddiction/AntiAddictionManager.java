/*
 * Drives an anti-addiction heartbeat from SDK event-bus messages, all handled on the main thread.
 * Switch events store the user's platform id, age, real-name flag and platform. A role-login
 * event, or a restart switch once a role is logged in, then starts the Heartbeat. Game-activity
 * resume also starts it, while activity stops, logout and a successful init can stop it. Each
 * HeartEvent is turned into a HeartReqData and uploaded through HeartTask, and each
 * HeartResultEvent may show a dialog that exits the game or opens the guest upgrade. The fields
 * are shared state that one handler writes and others read.
 */
package com.brirator.antiaddiction;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.brirator.antiaddiction.common.Heartbeat;
import com.brirator.antiaddiction.heart.HeartTask;
import com.brirator.antiaddiction.heart.bean.HeartReqData;
import com.brirator.antiaddiction.heart.event.HeartEvent;
import com.brirator.antiaddiction.heart.event.HeartResultEvent;
import com.brirator.antiaddiction.heart.status.HeartStatus;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.constant.RoleType;
import com.brirator.core.common.constant.UiViewAction;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.exit.ExitGameResultEvent;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.event.role.UpdateRoleInfoEvent;
import com.brirator.core.common.event.uiaction.UiViewEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.realname.event.AllowAntiaddictionEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.widget.dialog.UITip;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: com.brirator.antiaddiction.AntiAddictionManager
 */
public class AntiAddictionManager {
    // 是否开启了防沉迷
    private boolean allowAnti = false;
    /**
     * Set by a role-login event and cleared by logout; a RESTART switch starts the heartbeat only
     * while this is true.
     */
    private boolean serverIsLogged = false;
    /**
     * Age from the last switch event; logout does not reset it.
     */
    private int userAge = 0;
    /**
     * The same AtomicBoolean object is passed to every startHeartbeat call, so a set here changes
     * the one instance Heartbeat was given.
     */
    private AtomicBoolean isFirst = new AtomicBoolean(true);//第一次登录的时候
    private String platformId;
    /**
     * Forwarded together with platformId in the guest-upgrade view event posted for result code
     * 442.
     */
    private String authToken;//主要在未成年升级用 登录上报不需要上报
    /**
     * Created once in the constructor and never replaced, so every handler drives the same
     * heartbeat.
     */
    private Heartbeat heart;
    /**
     * Null until a switch event and again after logout; the heartbeat is then given -1 as the
     * platform id.
     */
    private PlatformDef platformDef;
    /**
     * Passed to the heartbeat as "1" when true and "2" when false.
     */
    private boolean isRealName;
    /**
     * True from game resume until game stop; it keeps an SDK screen's stop from ending a heartbeat
     * the game activity still needs.
     */
    private boolean gameActHasResume = false;

    public AntiAddictionManager() {
        heart = new Heartbeat();
        SdkEventManager.register(this);
    }

    /**
     * Holder idiom: the instance is built only when getInstance first touches this class, and
     * class initialisation runs once.
     */
    private static class ManagerHolder {
        public static final AntiAddictionManager manager = new AntiAddictionManager();
    }

    public static AntiAddictionManager getInstance() {
        return ManagerHolder.manager;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityLife(LifecycleEvent event) {
        LifecycleEventType eventType = event.getLifecycleEventType();
        switch (eventType) {
            case onGameActivityResume:
                gameActHasResume = true;
                // Starts on every game resume without checking allowAnti or serverIsLogged, using
                // whatever user fields are set at that moment.
                heart.startHeartbeat(platformId, userAge, platformDef == null ? -1 : platformDef.getPlatformId(), isRealName ? "1" : "2", isFirst);
                try {
                    ApplicationInfo appInfo = event.getActivity().getPackageManager().getApplicationInfo(event.getActivity().getPackageName(), PackageManager.GET_META_DATA);
                    String antiConfig = appInfo.metaData.getString("Anti-addiction");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case onSdkActivityStop:
                // The current activity is matched by its class name. Stopping one of these SDK
                // screens ends the heartbeat only while the game activity is not resumed.
                String currentActivityStop = ContextUtil.getCurrentActivity().getClass().getName();
                if (currentActivityStop.contains("com.brirator.antiaddiction.fragment.LyAntiaddictionAct") || currentActivityStop.endsWith("com.brirator.ui.fragment.LyMainActivity") || currentActivityStop.contains("com.brirator.wechat.activity.WxQrActivity")) {
                    if (!gameActHasResume) {
                        heart.destoryHeartbeat();
                    }
                }
                break;
            case onGameActivityStop:
                // Cleared before the check, so a later SDK-screen stop is free to end the
                // heartbeat.
                gameActHasResume = false;
                String currentActivityStoped = ContextUtil.getCurrentActivity().getClass().getName();
                if ( currentActivityStoped.contains("com.brirator.antiaddiction.fragment.LyAntiaddictionAct") || currentActivityStoped.endsWith("com.brirator.ui.fragment.LyMainActivity") || currentActivityStoped.contains("com.brirator.wechat.activity.WxQrActivity")) {
                    // When the game activity stops because one of the SDK screens came to the
                    // front, the heartbeat keeps running; that screen's own stop is handled in the
                    // onSdkActivityStop case.
                    return;
                }
                heart.destoryHeartbeat();
                break;
        }
    }

    /**
     * 总初始化后返回 提反防沉迷开关信息
     * 设置防沉迷开关
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initResult(ReqInitResultEvent event) {
        // Only a successful init passes the heart value on. The running heartbeat is stopped
        // before that, and it is not restarted here.
        if (event.getRes().getCode() == InitStatusCode.SUCCESS.getCode()) {
            InitResData initData = (InitResData) event.getData();
            heart.destoryHeartbeat();
            heart.setHeart(initData.getHeart());
        }
    }

    /**
     * 防沉迷的开关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allowAntiaddiction(AllowAntiaddictionEvent event) {
        // getPlatformDef() and getEventType() are dereferenced for this log before the type
        // checks, so every event arriving here must carry both.
        LyLog.e("心跳设置：platformDef:" + event.getPlatformDef().getPlatformName() + "  platformId:" + event.getPlatformId() + "   EventType:" + event.getEventType().getTypeName());
        if (event.getEventType() == EventType.ANTIADDICTION_ALLOW) {

            // ALLOW only stores the user data; the heartbeat waits for a role-login event.
            allowAnti = true;
            platformDef = event.getPlatformDef();
            platformId = event.getPlatformId();
            authToken = event.getAuthToken();
            userAge = event.getAge();
            isRealName = event.isRealName();
            LyLog.e("设置登录方式：" + event.getPlatformDef().getPlatformName());
        }
        if(event.getEventType() == EventType.ANTIADDICTION_RESTART){
            allowAnti = true;
            platformDef = event.getPlatformDef();
            platformId = event.getPlatformId();
            authToken = event.getAuthToken();
            userAge = event.getAge();
            isRealName = event.isRealName();
            // RESTART stores the same data, and when a role is already logged in it starts the
            // heartbeat at once.
            if(serverIsLogged){
                startAniAddictionHeart();
                LyLog.e("重新启动心跳");
            }
        }

    }

    /**
     * 登陆服务器
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginServer(UpdateRoleInfoEvent event) {
        // Only ROLE_LOGIN changes state; other role types are ignored.
        if (event.getRoleInfo().getRoleType() == RoleType.ROLE_LOGIN) {
            serverIsLogged = true;
            startAniAddictionHeart();
        }
    }

    private void startAniAddictionHeart() {
        // Without a prior ALLOW or RESTART switch nothing starts here, but serverIsLogged stays
        // true so a later RESTART can start it.
        if (allowAnti) {
            heart.setServerLoginStatus(true);
            heart.startHeartbeat(platformId, userAge, platformDef == null ? -1 : platformDef.getPlatformId(), isRealName ? "1" : "2", isFirst);
        }
    }

    /**
     * 登出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOut(SdkAccountResultEvent event) {
        // Logout clears the login state and the user fields and stops the heartbeat; the next
        // account's first heartbeat is a first one again. userAge, authToken and allowAnti keep
        // their values.
        if(event.getEventType() == EventType.LOGOUT_RES){
            serverIsLogged = false;
            isFirst.set(true);
            platformId = null;
            platformDef = null;
            isRealName = false;
            // The Heartbeat is marked logged out before it is destroyed, mirroring the order used
            // for an offline result.
            heart.setServerLoginStatus(false);
            heart.destoryHeartbeat();
        }
    }

    /**
     * 心跳事件接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void heartEvent(HeartEvent event) {
        // Copies the heartbeat event's fields unchanged into a request; the upload itself is left
        // to HeartTask.
        HeartReqData data = new HeartReqData.Builder()
                .accountType(event.getAccountType())
                .age(event.getAge())
                .isRealName(event.getIsRealName())
                .platformUId(event.getPlatformUId())
                .isFirstHeart(event.getIsFirstHeart())
                .build();
        HeartTask.getInstance().uploadHeart(data);
    }

    /**
     * 心跳返回数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void heartReslut(HeartResultEvent event) {
        // Success, 441, 442 and 443 are all treated as delivered results, and each of them clears
        // the shared first-heartbeat flag.
        if (event.getRes().getCode() == HeartStatus.SUCCESS.getCode() || event.getRes().getCode() == 441
                || event.getRes().getCode() == 442 || event.getRes().getCode() == 443) {
            isFirst.set(false);//第一次登录
            LyLog.e("心跳 剩余时间" + event.getLimitTime() + " 已使用时间" + event.getTotalTime());
            // An offline result marks the Heartbeat logged out and stops it, but serverIsLogged
            // stays true, so a RESTART switch can start it again.
            if (event.isOffline()) {
                heart.setServerLoginStatus(false);
                heart.destoryHeartbeat();
            }
            // 441 shows the server message with a single button, and that button posts an
            // exit-game event.
            if (event.getRes().getCode() == 441) {
                new UITip.Builder(ContextUtil.getCurrentActivity())
                        .setMessage(event.getRes().getMsg(), Color.BLACK)
                        .setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
                            }
                        }).build().show();
            } else if (event.getRes().getCode() == 442) {
                // 442 offers an upgrade: its button posts a GUEST_UPGRADLE view event for the game
                // activity, carrying the stored platformId and authToken.
                new UITip.Builder(ContextUtil.getCurrentActivity())
                        .setMessage(event.getRes().getMsg(), Color.BLACK)
                        .setSubmitClickListener("立刻升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SdkEventManager.postEvent(new UiViewEvent.Builder().action(UiViewAction.GUEST_UPGRADLE).activity(ContextUtil.getGameActivity())
                                        .userId(platformId).authToken(authToken).setViewState(false, false)
                                        .build());
                            }
                        }).build().show();

            } else if (event.getRes().getCode() == 443) {
                // 443 is handled like 441 but leaves the message in its default colour.
                new UITip.Builder(ContextUtil.getCurrentActivity())
                        .setMessage(event.getRes().getMsg())
                        .setSubmitClickListener("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SdkEventManager.postEvent(new ExitGameResultEvent.Builder(EventType.EXIT_RES).isExit(true).build());
                            }
                        }).build().show();
            }
        } else if (event.getRes().getCode() >= 201 && event.getRes().getCode() <= 299) {//心跳错误
            // Codes 201 to 299 are heartbeat errors: the flag is still cleared and the server
            // message is shown with a plain OK button. Any other code is ignored and leaves
            // isFirst unchanged.
            isFirst.set(false);//第一次登录
            String msg = event.getRes().getMsg();
            new UITip.Builder(ContextUtil.getCurrentActivity())
                    .setMessage(msg)
                    .setSubmitClickListener("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }
}
