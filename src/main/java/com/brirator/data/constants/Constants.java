package com.brirator.data.constants;

import com.brirator.core.common.util.ResourceUtil;

/**
 * 神策配置：the Sensors server URL is the string resource sa_server_url (empty: events stay on the
 * device).
 */
public class Constants {
    private static final Constants INSTANCE = new Constants();

    public static Constants getInstance() {
        return INSTANCE;
    }

    public String getServerHost() {
        return ResourceUtil.findStringByName("sa_server_url");
    }
}
