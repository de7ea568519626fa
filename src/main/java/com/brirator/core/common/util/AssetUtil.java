package com.brirator.core.common.util;

import org.json.JSONObject;

public class AssetUtil {
    /**
     * The asset's text, or null when it is missing.
     */
    public static String readAssetFile(String fileName) {
        try {
            return Base64Coder.readText(ContextUtil.getApplicationContext().getAssets().open(fileName));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The package type ("type") of the bilibili package info; 0 when there is none.
     */
    public static int readBiliType(String json) {
        try {
            return json == null ? 0 : new JSONObject(json).optInt("type", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
