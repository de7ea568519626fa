/*
 * Defines login platforms as shared instances, each pairing a name with a numeric id, and converts
 * a name or id received elsewhere back into one of those instances. The two lookups test a fixed
 * sequence of the fields one at a time and fall back to UNDEFINED (name "undefined", id -1) when
 * nothing matches. QIHOO, YYB, QY and DDY are declared but tested by neither lookup, so using them
 * needs a direct field reference.
 */
package com.brirator.core.common.constant;

/**
 * 第三方平台定义
 */
public class PlatformDef {
    //游戏账号登录
    public static PlatformDef PHONE = new PlatformDef("PHONE", 1);
    //微信
    public static PlatformDef WECHAT = new PlatformDef("WECHAT", 3);
    //QQ
    public static PlatformDef QQ = new PlatformDef("QQ", 4);
    //TOKIT
    public static PlatformDef TOKIT = new PlatformDef("TOKIT", 5);
    //TOKEN 游客账号
    public static PlatformDef TOKEN = new PlatformDef("TOKEN", 10);
    //360
    public static PlatformDef QIHOO = new PlatformDef("360", 11);
    //华为账号
    public static PlatformDef HMS = new PlatformDef("HMS", 12);
    //欧珀账号
    public static PlatformDef OP = new PlatformDef("OP", 13);
    //Lenovo账号
    public static PlatformDef LENOVO = new PlatformDef("LENOVO", 14);
    //小米
    public static PlatformDef XM = new PlatformDef("XM", 15);
    //UC
    public static PlatformDef JY = new PlatformDef("UC", 16);
    //Vivo账号
    public static PlatformDef VV = new PlatformDef("VV", 17);
    //GIONEE账号
    public static PlatformDef GIONEE = new PlatformDef("GIONEE", 18);
    //4399账号
    public static PlatformDef M4399 = new PlatformDef("M4399", 19);
    //魅族账号
    public static PlatformDef MZ = new PlatformDef("MZ", 21);
    //BILIBILI账号
    public static PlatformDef BILI = new PlatformDef("BILI", 22);
    //nubia账号
    public static PlatformDef NUBIA = new PlatformDef("NUBIA", 24);
    //应用宝账号
    public static PlatformDef YYB = new PlatformDef("YYB", 26);
    //TAPTAP账号
    public static PlatformDef TAPTAP = new PlatformDef("TAPTAP", 27);
    //Honor账号
    public static PlatformDef HIHONOR = new PlatformDef("HIHONOR", 29);

    //MUMU账号
    public static PlatformDef MUMU = new PlatformDef("MUMU", 31);

    //QUICK账号
    public static PlatformDef QUICK = new PlatformDef("QUICK", 32);

    /**
     * Not tested by either lookup, so getPlatformDefById(33) and getPlatformDefByName("qy") both
     * return UNDEFINED.
     */
    public static PlatformDef QY = new PlatformDef("QY", 33);
    //DDY账号
    public static PlatformDef DDY = new PlatformDef("DDY", 34);


    //未定义平台
    public static PlatformDef UNDEFINED = new PlatformDef("undefined", -1);

    /**
     * Compared against the upper-cased input by getPlatformDefByName, so a name stored with
     * lower-case letters, like UNDEFINED's "undefined", can never match there.
     */
    protected String platformName;

    /**
     * Compared with == by getPlatformDefById. Ids have gaps, e.g. 2 and 6 to 9 belong to no
     * instance, so those values map to UNDEFINED.
     */
    protected int platformId;

    /**
     * Protected, so new instances come only from these static fields or a subclass. A subclass
     * instance is not found by either lookup, since they compare only against the listed fields.
     */
    protected PlatformDef(String name, int id) {
        this.platformName = name;
        this.platformId = id;
    }

    /**
     * Upper-cases the input and tests it against each listed platform name in turn, returning the
     * first match, so "wechat" and "WeChat" both give WECHAT and "uc" gives JY. A null name throws
     * NullPointerException at the first toUpperCase call. Text that matches no tested name,
     * including "360", gives UNDEFINED.
     */
    public static PlatformDef getPlatformDefByName(String name) {
        if (name.toUpperCase().equals(PHONE.getPlatformName())) {
            return PHONE;
        }
        if (name.toUpperCase().equals(WECHAT.getPlatformName())) {
            return WECHAT;
        }
        if (name.toUpperCase().equals(QQ.getPlatformName())) {
            return QQ;
        }
        if (name.toUpperCase().equals(TOKIT.getPlatformName())) {
            return TOKIT;
        }
        if (name.toUpperCase().equals(TOKEN.getPlatformName())) {
            return TOKEN;
        }
        if (name.toUpperCase().equals(XM.getPlatformName())) {
            return XM;
        }
        if (name.toUpperCase().equals(HMS.getPlatformName())) {
            return HMS;
        }
        if (name.toUpperCase().equals(VV.getPlatformName())) {
            return VV;
        }
        if (name.toUpperCase().equals(OP.getPlatformName())) {
            return OP;
        }
        if (name.toUpperCase().equals(MZ.getPlatformName())) {
            return MZ;
        }
        if (name.toUpperCase().equals(NUBIA.getPlatformName())) {
            return NUBIA;
        }
        if (name.toUpperCase().equals(LENOVO.getPlatformName())) {
            return LENOVO;
        }
        if (name.toUpperCase().equals(GIONEE.getPlatformName())) {
            return GIONEE;
        }
        if (name.toUpperCase().equals(BILI.getPlatformName())) {
            return BILI;
        }
        if (name.toUpperCase().equals(JY.getPlatformName())) {
            return JY;
        }
        if (name.toUpperCase().equals(M4399.getPlatformName())) {
            return M4399;
        }
        if (name.toUpperCase().equals(TAPTAP.getPlatformName())) {
            return TAPTAP;
        }
        if (name.toUpperCase().equals(HIHONOR.getPlatformName())) {
            return HIHONOR;
        }
        if (name.toUpperCase().equals(MUMU.getPlatformName())) {
            return MUMU;
        }
        if (name.toUpperCase().equals(QUICK.getPlatformName())) {
            return QUICK;
        }
        return UNDEFINED;

    }


    /**
     * Tests the id against each listed platform id in turn and returns the first equal one; for
     * example 3 gives WECHAT and 22 gives BILI. -1 and any id not tested, such as 11 for QIHOO,
     * give UNDEFINED.
     */
    public static PlatformDef getPlatformDefById(int id) {
        if (id == PHONE.getPlatformId()) {
            return PHONE;
        }
        if (id == QQ.getPlatformId()) {
            return QQ;
        }
        if (id == WECHAT.getPlatformId()) {
            return WECHAT;
        }
        if (id == TOKIT.getPlatformId()) {
            return TOKIT;
        }
        if (id == TOKEN.getPlatformId()) {
            return TOKEN;
        }
        if (id == XM.getPlatformId()) {
            return XM;
        }
        if (id == HMS.getPlatformId()) {
            return HMS;
        }
        if (id == VV.getPlatformId()) {
            return VV;
        }
        if (id == OP.getPlatformId()) {
            return OP;
        }
        if (id == MZ.getPlatformId()) {
            return MZ;
        }
        if (id == NUBIA.getPlatformId()) {
            return NUBIA;
        }
        if (id == LENOVO.getPlatformId()) {
            return LENOVO;
        }
        if (id == GIONEE.getPlatformId()) {
            return GIONEE;
        }
        if (id == BILI.getPlatformId()) {
            return BILI;
        }
        if (id == JY.getPlatformId()) {
            return JY;
        }
        if (id == M4399.getPlatformId()) {
            return M4399;
        }
        if (id == TAPTAP.getPlatformId()) {
            return TAPTAP;
        }
        if (id == HIHONOR.getPlatformId()) {
            return HIHONOR;
        }
        if (id == MUMU.getPlatformId()) {
            return MUMU;
        }
        if (id == QUICK.getPlatformId()) {
            return QUICK;
        }
        return UNDEFINED;
    }


    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

}
