/*
 * Names platforms with an integer id and a display name, in the same shape as ApkChannelDef and
 * ChannelDef but with no lookup method. Callers read the entries through getPlatformId and
 * getPlatformName. Ids 102 to 123 run nearly in sequence, while the QUICK entries use 1000, 203,
 * 204 and 207.
 */
package com.brirator.core.common.constant;

/**
 * ApkChannelDef block bases are these ids × 1000, e.g. NORDAVO 102 → 102000 and QUICK4 207 →
 * 207000. For 102, 114, 121, 122 and 123 these also equal the raw lyChannelId, but the QUICK
 * builds read 100000..100005 instead.
 */
@Deprecated
public class ApkPlatform {
    public static ApkPlatform NORDAVO = new ApkPlatform("官网包", 102);
    public static ApkPlatform QH360 = new ApkPlatform("奇虎360", 103);
    public static ApkPlatform HMS = new ApkPlatform("华为", 104);
    public static ApkPlatform OPPO = new ApkPlatform("OPPO", 105);
    public static ApkPlatform LENOVO = new ApkPlatform("联想", 106);
    public static ApkPlatform XIAOMI = new ApkPlatform("小米", 107);
    public static ApkPlatform JYUC = new ApkPlatform("九游UC", 108);
    public static ApkPlatform VIVO = new ApkPlatform("VIVO", 109);
    public static ApkPlatform GIONEE = new ApkPlatform("金立", 110);
    public static ApkPlatform M4399 = new ApkPlatform("M4399", 111);
    public static ApkPlatform COOLPAD = new ApkPlatform("酷派", 112);
    public static ApkPlatform MZ = new ApkPlatform("魅族", 113);
    public static ApkPlatform BILI = new ApkPlatform("B站", 114);
    public static ApkPlatform KUAIKAN = new ApkPlatform("快看", 115);
    public static ApkPlatform NUBIA = new ApkPlatform("努比亚", 116);
    public static ApkPlatform SAMSUNG = new ApkPlatform("三星", 117);
    public static ApkPlatform YYB = new ApkPlatform("应用宝", 118);
    public static ApkPlatform HIHONOR = new ApkPlatform("荣耀", 120);
    public static ApkPlatform MUMU = new ApkPlatform("网易mumu", 121);
    public static ApkPlatform QY = new ApkPlatform("乾游", 122);
    public static ApkPlatform DDY = new ApkPlatform("诞诞游", 123);
    /**
     * ApkChannelDef's QUICK1 base is this id × 1000 = 1000000, and getChannel reaches that block
     * through lyChannelId 100000.
     */
    public static ApkPlatform QUICK = new ApkPlatform("QUICK", 1000);
    public static ApkPlatform QUICK2 = new ApkPlatform("QUICK2", 203);
    public static ApkPlatform QUICK3 = new ApkPlatform("QUICK3", 204);
    public static ApkPlatform QUICK4 = new ApkPlatform("QUICK4", 207);


    protected String platformName;
    protected int platformId;

    /**
     * Stores both values unchecked. These ids differ from the ones ChannelDef uses for the same
     * platform: OPPO is 105 here and 1105 there.
     */
    protected ApkPlatform(String platformName, int platformId) {
        this.platformName = platformName;
        this.platformId = platformId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }
}
