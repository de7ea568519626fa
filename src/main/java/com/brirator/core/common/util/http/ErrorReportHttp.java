package com.brirator.core.common.util.http;

import com.brirator.core.common.util.LyLog;

/**
 * 错误上报：stamps each report with the device, user and role it happened to and logs it. The tree
 * names no report endpoint, so nothing is sent; it never goes through OkHttpUtil, whose failures
 * it reports.
 */
public class ErrorReportHttp {
    private static String deviceId;
    private static String platformUID;
    private static String roleId;

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static void setPlatformUID(String uid) {
        platformUID = uid;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void add(ErrorReportBean report) {
        report.deviceId = deviceId;
        report.platformUId = platformUID;
        report.roleId = roleId;
        report.time = System.currentTimeMillis();
        LyLog.e("ErrorReport:" + GsonUtil.getInstance().toJson(report));
    }

    public static class ErrorReportBean {
        public String content;
        public String event;
        public String save;
        public String deviceId;
        public String platformUId;
        public String roleId;
        public long time;
    }
}
