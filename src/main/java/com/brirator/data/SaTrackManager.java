/*
 * Keeps the current platformUId and role in a package-private singleton and turns each tracking
 * call into one Sensors track call. The Sensors SDK is set up once, when getInstance first creates
 * the instance, using the context and server host of that moment; contexts passed later are
 * ignored. Each sensorsTrack overload builds a flat property map from the stored uid, the role
 * fields and the caller's map packed into extArgs, then sends it under a name fixed by
 * sensorsEventName. Errors thrown by Sensors during setup or tracking are caught and logged with a
 * fixed message rather than passed to the caller.
 */
package com.brirator.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.util.DebugUtils;
import com.brirator.core.common.util.LyLog;
import com.brirator.data.constants.Constants;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 神策数据
 */
class SaTrackManager {
    private static SaTrackManager instance;
    private String platformUId;
    private RoleInfo mRoleInfo;

    private SaTrackManager() {
    }

    static SaTrackManager getInstance(Context context) {
        if (instance == null) {
            instance = new SaTrackManager();
            // Setup is tied to creating the instance, so it runs only on that first call; if it
            // fails, the instance is still kept and returned.
            initSensorsDataAPI(context);
        }

        return instance;
    }

    static void initSensorsDataAPI(Context context) {

        String sa_serverUrl = Constants.getInstance().getServerHost();
        Log.d("LyLog", "sa_serverUrl = " + sa_serverUrl);
        try {
            // The two-argument sharedInstance sets up the shared Sensors object for this server
            // URL; the no-argument form then returns it, so logging can be switched on or off by
            // the debug setting.
            SensorsDataAPI.sharedInstance(context, sa_serverUrl);
            SensorsDataAPI.sharedInstance().enableLog(DebugUtils.getInstance().isEnableLog());
        } catch (Throwable e) {
            LyLog.e("\u8bf7\u786e\u8ba4\u795e\u7b56\u7684androidManifest.xml\u662f\u5426\u914d\u7f6e\uff0c\u4ee5\u53ca\u662f\u5426\u4f7f\u7528\u7684\u662f\u5f53\u524d\u7684\u5305\u540d,quick\u6e20\u9053\u9664\u5916");
        }
    }

    /**
     * 游戏SDK其他接口已打点
     *
     * @param eventName     事件名称（业务id等以数字开头的名称加前缀 ly_，见 sensorsEventName）
     * @param trackEvent    关联事件
     * @param trackMap      添加信息的参数
     */
    void sensorsTrack(String eventName, String trackEvent, Map<String, String> trackMap) {
        // platformUId goes in only when it is non-empty; the role's own platformUId can fill the
        // gap further down.
        Map<String, Object> buildMap = new HashMap<>();
        if (!TextUtils.isEmpty(platformUId)) {
            buildMap.put("platformUId", platformUId);
        }
        if (!TextUtils.isEmpty(trackEvent)) {
            buildMap.put("trackEvent", trackEvent);
        }

        /*添加角色信息*/
        if (mRoleInfo != null) {
            buildMap.put("roleId", mRoleInfo.getRoleId());
            buildMap.put("serverId", mRoleInfo.getServerId());
            // The role's create time is sent as decimal text; for example, 1234 becomes "1234".
            buildMap.put("roleCreateTime", Long.toString(mRoleInfo.getRoleCTime()));
            buildMap.put("roleLv", mRoleInfo.getRoleLevel());

            // Unlike in the two-argument overload, serverName and roleName are added here only
            // when they are non-empty.
            if (!TextUtils.isEmpty(mRoleInfo.getServerName())) {
                buildMap.put("serverName", mRoleInfo.getServerName());
            }

            if (!TextUtils.isEmpty(mRoleInfo.getRoleName())) {
                buildMap.put("roleName", mRoleInfo.getRoleName());
            }

            // Falls back to the role's platformUId only when the stored one was empty: a stored
            // "xyz" always wins, while a stored null with a role value of "abc" sends "abc".
            if (!buildMap.containsKey("platformUId") || TextUtils.isEmpty(buildMap.get("platformUId").toString())) {
                if (!TextUtils.isEmpty(mRoleInfo.getPlatformUId())) {
                    buildMap.put("platformUId", mRoleInfo.getPlatformUId());
                }
            }
        }

        // Extra arguments go in as one "extArgs" JSON text (Sensors takes no nested object), and
        // only when the map has at least one entry.
        if (trackMap != null && trackMap.size() > 0) {
            buildMap.put("extArgs", new JSONObject(trackMap).toString());
        }

        // Each map entry becomes a top-level property of the Sensors event.
        JSONObject eventJSonObj = new JSONObject(buildMap);

        try {
            SensorsDataAPI.sharedInstance()
                    .track(
                            sensorsEventName(eventName),// event
                            eventJSonObj);// properties

        } catch (Throwable throwable) {
            LyLog.e("\u8bf7\u786e\u8ba4\u795e\u7b56\u7684androidManifest.xml\u662f\u5426\u914d\u7f6e\uff0c\u4ee5\u53ca\u662f\u5426\u4f7f\u7528\u7684\u662f\u5f53\u524d\u7684\u5305\u540d,quick\u6e20\u9053\u9664\u5916");
        }

    }

    /**
     * 游戏SDK其他接口已打点
     *
     * @param eventName 事件名称（业务id等以数字开头的名称加前缀 ly_，见 sensorsEventName）
     * @param trackMap  渠道需要的参数
     */
    void sensorsTrack(String eventName, Map<String, String> trackMap) {

        Map<String, Object> buildMap = new HashMap<>();
        if (!TextUtils.isEmpty(platformUId)) {
            buildMap.put("platformUId", platformUId);
        }

        /*添加角色信息*/
        if (mRoleInfo != null) {
            // Here serverName and roleName are added unconditionally, so they can carry empty or
            // null values.
            buildMap.put("roleId", mRoleInfo.getRoleId());

            buildMap.put("roleCreateTime", Long.toString(mRoleInfo.getRoleCTime()));
            buildMap.put("roleLv", mRoleInfo.getRoleLevel());

            buildMap.put("serverId", mRoleInfo.getServerId());
            buildMap.put("serverName", mRoleInfo.getServerName());
            buildMap.put("roleName", mRoleInfo.getRoleName());

            if (!buildMap.containsKey("platformUId") || TextUtils.isEmpty(buildMap.get("platformUId").toString())) {
                if (!TextUtils.isEmpty(mRoleInfo.getPlatformUId())) {
                    buildMap.put("platformUId", mRoleInfo.getPlatformUId());
                }
            }
        }

        if (trackMap != null && trackMap.size() > 0) {
            // For example, {level=5} is sent as the single property extArgs with the text
            // {"level":"5"}.
            buildMap.put("extArgs", new JSONObject(trackMap).toString());
        }

        JSONObject eventJSonObj = new JSONObject(buildMap);

        try {
            SensorsDataAPI.sharedInstance()
                    .track(
                            sensorsEventName(eventName), // event
                            eventJSonObj);// properties

        } catch (Throwable throwable) {
            LyLog.e("\u8bf7\u786e\u8ba4\u795e\u7b56\u7684androidManifest.xml\u662f\u5426\u914d\u7f6e\uff0c\u4ee5\u53ca\u662f\u5426\u4f7f\u7528\u7684\u662f\u5f53\u524d\u7684\u5305\u540d,quick\u6e20\u9053\u9664\u5916");
        }

    }

    /**
     * The name handed to Sensors, which takes only names that begin with a letter, "_" or "$": one
     * that begins with a digit (a business id such as "10002") gets the prefix "ly_"; any other
     * name is handed on unchanged.
     */
    private static String sensorsEventName(String eventName) {
        // The empty check guards charAt(0), so null and "" are returned as given.
        return !TextUtils.isEmpty(eventName) && Character.isDigit(eventName.charAt(0)) ? "ly_" + eventName : eventName;
    }

    /**
     * Both setters accept null to clear the value; DataManager calls them on login, on logout and
     * on role updates.
     */
    void setPlatformUId(String platformUId) {
        this.platformUId = platformUId;
    }

    void setRoleInfo(RoleInfo roleInfo) {
        this.mRoleInfo = roleInfo;
    }

}
