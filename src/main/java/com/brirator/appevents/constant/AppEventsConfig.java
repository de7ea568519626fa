/*
 * Holds the fixed event names and loads runtime config from app resources: the logging switch, the
 * channel id, and an event-name-to-token map. The map is built from two string arrays of
 * alternating name and token entries. ev_events_tokens stays null until initConfig runs.
 */
package com.brirator.appevents.constant;

import com.brirator.core.common.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 事件名称和token配置类
 * </pre>
 */
public class AppEventsConfig {
    // 内购成功事件
    public static final String ev_krypton_gold = "krypton_gold";
    // 游客登录事件
    public static final String ev_guestLogin = "guest_login";
    // 新增用户注册事件
    public static final String ev_registration = "registration";
    // 事件开关
    public static boolean isLogEvent;

    // 映射数据：key = eventName，value = token
    public static Map<String, String> ev_events_tokens;
    /**
     * Replaced by the part before the first digits of the first ev_lv_events entry, so "level10"
     * gives "level".
     */
    private static String lvPrefix = "lv";
    public static int lyChannelId;

    public static void initConfig() {
        isLogEvent = ResourceUtil.findBoolByName("logevent_flag", true);
        lyChannelId = ResourceUtil.getWalleIntConfigWithResource("lyChannelId");

        // 读取配置
        String[] lvs = ResourceUtil.findStringArrayByName("ev_lv_events");
        ev_events_tokens = new HashMap<>();
        if (null != lvs && 0 != lvs.length) {
            // 从第一个数据，提取 NDayNLV 中 N、LV 数字前面的名称，并提取出来
            Pattern pattern = Pattern.compile("\\d+");
            Matcher m = pattern.matcher(lvs[0]);
            if (m.find()) {
                lvPrefix = lvs[0].substring(0, m.start());
            }

            // Even indexes are names and odd ones are tokens; an odd-length array makes i + 1 run
            // past the end.
            for (int i = 0; i < lvs.length; i += 2) {
                ev_events_tokens.put(lvs[i], lvs[i + 1]);
            }
        }

        // 读取配置
        String[] nDays = ResourceUtil.findStringArrayByName("ev_n_days_login");
        if (null != nDays && 0 != nDays.length) {
            for (int i = 0; i < nDays.length; i += 2) {
                // N-day entries share the same map, so a name repeated from the level array
                // overwrites its token.
                ev_events_tokens.put(nDays[i], nDays[i + 1]);
            }
        }
    }

    public static String buildLvEventName(int lv) {
        return lvPrefix + lv;
    }

    public static String buildNDaysLoginEventName(int n) {
        return "day" + n + "_login";
    }
}
