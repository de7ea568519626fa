/*
 * Bridges SDK events and direct calls to the Sensors analytics layer in SaTrackManager. The
 * singleton registers itself with SdkEventManager when it is first created, so its two @Subscribe
 * handlers receive nothing until getInstance has run once. onTrackEvent turns a TrackEvent into a
 * Sensors event. onSdkAccountResultEvent keeps SaTrackManager's stored platformUId and role in
 * step with login and logout. The public sensorsTrack and updateRoleInfo methods pass straight
 * through to the same shared SaTrackManager instance, whose stored state is added to every later
 * event.
 */
package com.brirator.data;

import android.text.TextUtils;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.LyLog;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据中心（神策数据上报）
 *
 */
public class DataManager {

    private static DataManager dataManager;

    private DataManager() {
        /*注册事件*/
        SdkEventManager.register(this);
    }

    public static DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        return dataManager;
    }

    /**
     * 接受到TrackEvent事件则 判定为需要统计事件与参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackEvent(TrackEvent trackEvent) {

        Map<String, String> map;
        try {
            map = trackEvent.properties;
        } catch (Exception e) {
            LyLog.e(e.getMessage());
            map = null;
        }
        // code and description are added when both are set. When properties is non-null, the
        // event's own map is modified in place.
        if (!TextUtils.isEmpty(trackEvent.code)
                && !TextUtils.isEmpty(trackEvent.description)) {
            // For example, with properties null, code "1001" and description "timeout", a new map
            // {code, description} is built; if either value is empty, nothing is added, and a null
            // map reaches SaTrackManager, which then omits extArgs.
            map = map == null ? new HashMap<String, String>() : map;
            map.put("code", trackEvent.code);
            map.put("description", trackEvent.description);
        }

        // The Sensors event name is the eventId of the event's EventType; SaTrackManager adds the
        // prefix ly_ when that id starts with a digit.
        SaTrackManager
                .getInstance(ContextUtil.getApplicationContext())
                .sensorsTrack(trackEvent.getEventType().eventId, map);

    }

    /**
     * 神策
     *
     * @param eventName 事件名称
     * @param trackMap  需要添加的参数（尽量把所有参数都传到这里）
     */
    public void sensorsTrack(String eventName, Map<String, String> trackMap) {
        SaTrackManager
                .getInstance(ContextUtil.getApplicationContext())
                .sensorsTrack(eventName, trackMap);
    }

    /**
     * 神策
     *
     * @param eventName  事件名称
     * @param trackEvent 关联事件
     * @param trackMap   需要添加的参数（尽量把所有参数都传到这里）
     */
    public void sensorsTrack(String eventName, String trackEvent, Map<String, String> trackMap) {
        SaTrackManager
                .getInstance(ContextUtil.getApplicationContext())
                .sensorsTrack(eventName, trackEvent, trackMap);
    }

    /**
     * 设置当前角色信息
     */
    public void updateRoleInfo(RoleInfo roleInfo) {
        SaTrackManager
                .getInstance(ContextUtil.getApplicationContext())
                .setRoleInfo(roleInfo);
    }

    /**
     * 登录成功时设置神策的platformUId，登出时清空platformUId与角色信息
     */

    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onSdkAccountResultEvent(SdkAccountResultEvent event) {
        // Delivered on the posting thread with priority 2, so under EventBus ordering it runs
        // before lower-priority subscribers on that thread; event types other than LOGIN_RES and
        // LOGOUT_RES are ignored.
        if (event.getEventType() == EventType.LOGIN_RES) {
            BaseResult baseResult = event.getRes();
            // Any code from AccountStatusCode.SUCCESS's code through 299 inclusive counts as
            // success; other codes leave the stored platformUId as it was. The result is read
            // without a null check, so LOGIN_RES events must carry one.
            if (baseResult.getCode() >= AccountStatusCode.SUCCESS.getCode()
                    && baseResult.getCode() <= 299) {
                /*登录*/
                SaTrackManager
                        .getInstance(ContextUtil.getApplicationContext())
                        .setPlatformUId(event.getPlatformUId());
            }

        } else {

            if (event.getEventType() == EventType.LOGOUT_RES) {
                // Both values are cleared, so events tracked after logout carry neither
                // platformUId nor role fields.
                SaTrackManager
                        .getInstance(ContextUtil.getApplicationContext())
                        .setPlatformUId(null);

                SaTrackManager
                        .getInstance(ContextUtil.getApplicationContext())
                        .setRoleInfo(null);
            }

        }
    }

}
