/*
 * Names payment and store channels with an integer id and a short name, read through getChannelId
 * and getChannelName. Ids 100–104 cover nordavo and the wechat and alipay variants, and store
 * channels start at 1103. This numbering is separate from ApkChannelDef's: nordavo is 100 here but
 * 102001 for ApkChannelDef.NORDAVO_GW.
 */
package com.brirator.core.common.constant;

public class ChannelDef {

    public static ChannelDef NORDAVO = new ChannelDef("nordavo", 100);
    public static ChannelDef WECHAT = new ChannelDef("wechat", 101);
    public static ChannelDef ALIPAY = new ChannelDef("alipay", 102);
    public static ChannelDef QRWECHAT = new ChannelDef("QRWECHAT", 103);
    public static ChannelDef QRALIPAY = new ChannelDef("QRALIPAY", 104);

    /**
     * From QIHOO through HIHONOR, each id is 1000 plus the ApkPlatform id. For example,
     * ApkPlatform.OPPO is 105, so OPPO here is 1105.
     */
    public static ChannelDef QIHOO = new ChannelDef("360", 1103);
    public static ChannelDef HUAWEI = new ChannelDef("hms", 1104);
    public static ChannelDef OPPO = new ChannelDef("oppo", 1105);
    public static ChannelDef LENOVO = new ChannelDef("lenovo", 1106);
    public static ChannelDef XM = new ChannelDef("xm", 1107);
    public static ChannelDef JY = new ChannelDef("uc", 1108);
    public static ChannelDef VV = new ChannelDef("vv", 1109);
    public static ChannelDef GIONEE = new ChannelDef("gionee", 1110);
    public static ChannelDef M4399 = new ChannelDef("m4399", 1111);
    public static ChannelDef MZ = new ChannelDef("mz", 1113);
    public static ChannelDef BILIBILI = new ChannelDef("bili", 1114);
    public static ChannelDef NUBIA = new ChannelDef("nubia", 1116);
    public static ChannelDef YYB = new ChannelDef("YYB", 1118);     //应用宝
    public static ChannelDef HIHONOR = new ChannelDef("HIHONOR", 1120);
    /**
     * From MUMU onward the ids run from 1122 to 1125 and do not follow the 1000-plus rule.
     * ApkPlatform.MUMU is 121, yet MUMU here is 1122.
     */
    public static ChannelDef MUMU = new ChannelDef("MUMU", 1122);
    public static ChannelDef QUICK = new ChannelDef("QUICK", 1123);
    public static ChannelDef QY = new ChannelDef("QY", 1124);   // 乾游
    public static ChannelDef DDY = new ChannelDef("DDY", 1125);


    /**
     * -1 lies outside both the 100–104 and the 1103–1125 ranges.
     */
    public static ChannelDef UNDEFINED = new ChannelDef("undefined", -1);

    protected String channelName;
    protected int channelId;

    protected ChannelDef(String channelName, int channelId) {
        this.channelName = channelName;
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
