/*
 * Defines a fixed set of shared ApkChannelDef entries, each pairing a display name with a numeric
 * id, and maps the running build to one of them. Ids sit in blocks of 1000 per platform. In most
 * blocks the entry at offset 0 is the platform's fallback, offsets from 1 upward are specific
 * channels, and a *_MAX entry at base + 999 marks the block's top. The PC block instead starts its
 * real channels at offset 0 and has no fallback or MAX entry. getChannel picks a block from the
 * lyChannelId resource and then narrows the choice by lyChannelIdSecond (nordavo) or by package
 * name. It returns one of the static fields rather than a new object, which callers read through
 * getChannelId and getChannelName.
 */
package com.brirator.core.common.constant;

import android.text.TextUtils;

import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;

/**
 * There is no equals override, so entries compare by identity. Several entries share a
 * channelName, so the id is the field that tells entries apart.
 */
public class ApkChannelDef {
    /**
     * Block bases equal ApkPlatform id × 1000, e.g. NORDAVO 102 → 102000 and QUICK2 203 → 203000.
     */
    private static final int GUANWANG = 102000;

    /**
     * Bili block spans 114000..114999.
     */
    private static final int BILI = 114000;

    /**
     * The mumu, 乾游 and 诞诞游 bases are 1000 apart, so their ranges 121000–121999, 122000–122999 and
     * 123000–123999 touch but never overlap.
     */
    private static final int MUMU = 121000;
    private static final int QY = 122000;
    private static final int DDY = 123000;

    /**
     * This is ApkPlatform.QUICK's id 1000 × 1000. Its top, 1000000 + 999 = 1000999, sits just
     * below PC = 1001000.
     */
    private static final int QUICK1 = 1000000;
    private static final int QUICK2 = 203000;
    private static final int QUICK3 = 204000;
    private static final int QUICK4 = 207000;

    /**
     * The region bases are 201000, 301000 and 401000. JP's range 201000–201999 fits between DDY's
     * top 123999 and QUICK2's base 203000.
     */
    private static final int JP = 201000;
    private static final int KR = 301000;
    private static final int TW = 401000;

    private static final int PC = 1001000;

    /**
     * This is the largest offset inside a block, so each block covers base..base+999. For example,
     * QY_MAX = 122000 + 999 = 122999. Keeping every offset at or below 999 is what keeps one block
     * clear of the next base.
     */
    private static final int MAX = 999;

    /**
     * Id 0 lies outside every block. getChannel returns it only when neither channelId nor
     * briraTorArea matched.
     */
    public static ApkChannelDef UNKNOW_CHANNEL = new ApkChannelDef("未知渠道", 0);

    //nordavo
    public static ApkChannelDef NORDAVO_UNKNOW = new ApkChannelDef("nordavo>unknow", GUANWANG);

    /**
     * The nordavo entries use offsets 1–13, and their order does not follow the secondChannelId
     * values mapped onto them. For example, 1021026 gives WANGYI2 (+13), while 1021027 gives
     * LENOVO (+10).
     */
    public static ApkChannelDef NORDAVO_GW = new ApkChannelDef("nordavo>官网包", GUANWANG + 1);
    public static ApkChannelDef NORDAVO_TAP = new ApkChannelDef("nordavo>tap", GUANWANG + 2);
    public static ApkChannelDef NORDAVO_HAOYOU = new ApkChannelDef("nordavo>好游快爆", GUANWANG + 3);
    public static ApkChannelDef NORDAVO_MUMU = new ApkChannelDef("nordavo>mumu模拟器", GUANWANG + 4);
    public static ApkChannelDef NORDAVO_LEIDIAN = new ApkChannelDef("nordavo>雷电模拟器", GUANWANG + 5);
    public static ApkChannelDef NORDAVO_4399 = new ApkChannelDef("nordavo>1399", GUANWANG + 6);
    public static ApkChannelDef NORDAVO_MUMUPC = new ApkChannelDef("nordavo>mumu pc", GUANWANG + 7);
    public static ApkChannelDef NORDAVO_WANGYI = new ApkChannelDef("nordavo>网易云", GUANWANG + 8);
    public static ApkChannelDef NORDAVO_CYTJ = new ApkChannelDef("nordavo>畅游天际", GUANWANG + 9);
    public static ApkChannelDef NORDAVO_LENOVO = new ApkChannelDef("nordavo>联想", GUANWANG + 10);
    public static ApkChannelDef NORDAVO_MIGU = new ApkChannelDef("nordavo>移动咪咕", GUANWANG + 11);
    public static ApkChannelDef NORDAVO_233 = new ApkChannelDef("nordavo>233", GUANWANG + 12);
    public static ApkChannelDef NORDAVO_WANGYI2 = new ApkChannelDef("nordavo>网易云游戏", GUANWANG + 13);

    /**
     * Id 102000 + 999 = 102999.
     */
    public static ApkChannelDef NORDAVO_MAX = new ApkChannelDef("nordavo>区间最大取值", GUANWANG + MAX);


    //bili
    public static ApkChannelDef BILI_UNKNOW = new ApkChannelDef("sdk channel>bili", BILI);
    /**
     * This entry has the same name as BILI_UNKNOW, so only the id (114001 vs 114000) separates
     * them. The two mumu entries below repeat the pattern.
     */
    public static ApkChannelDef BILI_SDK = new ApkChannelDef("sdk channel>bili", BILI + 1);

    public static ApkChannelDef BILI_MAX = new ApkChannelDef("bili>区间最大取值", BILI + MAX);

    //mumu
    public static ApkChannelDef MUMU_UNKNOW = new ApkChannelDef("sdk channel>mumu", MUMU);
    public static ApkChannelDef MUMU_SDK = new ApkChannelDef("sdk channel>mumu", MUMU + 1);

    public static ApkChannelDef MUMU_MAX = new ApkChannelDef("mumu>区间最大取值", MUMU + MAX);

    //乾游
    public static ApkChannelDef QY_UNKNOW = new ApkChannelDef("乾游>未知", QY);
    public static ApkChannelDef QY_SDK = new ApkChannelDef("乾游>sdk", QY + 1);
    public static ApkChannelDef QY_GW = new ApkChannelDef("乾游>官网", QY + 2);
    public static ApkChannelDef QY_HW = new ApkChannelDef("乾游>华为", QY + 3);
    public static ApkChannelDef QY_OPPO = new ApkChannelDef("乾游>oppo", QY + 4);
    public static ApkChannelDef QY_XM = new ApkChannelDef("乾游>小米", QY + 5);
    public static ApkChannelDef QY_VIVO = new ApkChannelDef("乾游>vivo", QY + 6);
    public static ApkChannelDef QY_BAIDU = new ApkChannelDef("乾游>百度", QY + 7);
    public static ApkChannelDef QY_HINOR = new ApkChannelDef("乾游>荣耀", QY + 8);
    public static ApkChannelDef QY_JL = new ApkChannelDef("乾游>金立", QY + 9);
    public static ApkChannelDef QY_KP = new ApkChannelDef("乾游>酷派", QY + 10);
    public static ApkChannelDef QY_MZ = new ApkChannelDef("乾游>魅族", QY + 11);
    public static ApkChannelDef QY_360 = new ApkChannelDef("乾游>360", QY + 12);
    public static ApkChannelDef QY_LBY = new ApkChannelDef("乾游>努比亚", QY + 13);

    public static ApkChannelDef QY_MAX = new ApkChannelDef("乾游>区间最大取值", QY + MAX);

    //诞诞游
    public static ApkChannelDef DDY_UNKNOW = new ApkChannelDef("诞诞游>未知", DDY);
    public static ApkChannelDef DDY_SDK = new ApkChannelDef("诞诞游>SDK", DDY + 1);
    public static ApkChannelDef DDY_JLTT = new ApkChannelDef("诞诞游>巨量头条", DDY + 2);
    public static ApkChannelDef DDY_KS = new ApkChannelDef("诞诞游>快手", DDY + 3);
    public static ApkChannelDef DDY_WB = new ApkChannelDef("诞诞游>微博", DDY + 4);
    public static ApkChannelDef DDY_BAIDU = new ApkChannelDef("诞诞游>百度", DDY + 5);
    public static ApkChannelDef DDY_GDT = new ApkChannelDef("诞诞游>广点通", DDY + 6);
    public static ApkChannelDef DDY_XT = new ApkChannelDef("诞诞游>星图", DDY + 7);

    public static ApkChannelDef DDY_MAX = new ApkChannelDef("诞诞游>区间最大取值", DDY + MAX);

    //quick
    public static ApkChannelDef QUICK1_UNKNOW = new ApkChannelDef("quick1>未知渠道", QUICK1);
    /**
     * Id 1000001. getChannel reaches the QUICK1 entries through lyChannelId 100000, not through
     * the base value.
     */
    public static ApkChannelDef QUICK1_GW = new ApkChannelDef("quick1>sdk", QUICK1 + 1);
    public static ApkChannelDef QUICK1_X7 = new ApkChannelDef("quick1>小七混服", QUICK1 + 2);
    public static ApkChannelDef QUICK1_LD = new ApkChannelDef("quick1>雷电", QUICK1 + 3);
    public static ApkChannelDef QUICK1_DY = new ApkChannelDef("quick1>抖音小手柄", QUICK1 + 4);

    public static ApkChannelDef  QUICK1_MAX = new ApkChannelDef("quick1>区间最大取值", QUICK1 + MAX);

    //quick2
    public static ApkChannelDef QUICK2_UNKNOW = new ApkChannelDef("quick2>未知渠道", QUICK2);
    public static ApkChannelDef QUICK2_SDK = new ApkChannelDef("quick2>sdk", QUICK2 + 1);
    public static ApkChannelDef QUICK2_X7 = new ApkChannelDef("quick2>小七专服", QUICK2 + 2);
    public static ApkChannelDef QUICK2_DY = new ApkChannelDef("quick2>抖音小手柄", QUICK2 + 3);

    public static ApkChannelDef QUICK2_MAX = new ApkChannelDef("quick2>区间最大取值", QUICK2 + MAX);

    //quick3
    public static ApkChannelDef QUICK3_UNKNOW = new ApkChannelDef("quick3>未知渠道", QUICK3);
    public static ApkChannelDef QUICK3_GW = new ApkChannelDef("quick3>官网or买量", QUICK3 + 1);
    public static ApkChannelDef QUICK3_WC = new ApkChannelDef("quick3>外测包", QUICK3 + 2);
    public static ApkChannelDef QUICK3_DY = new ApkChannelDef("quick3>抖音小手柄", QUICK3 + 3);

    public static ApkChannelDef QUICK3_MAX = new ApkChannelDef("quick3>区间最大取值", QUICK3 + MAX);

    //quick4
    public static ApkChannelDef QUICK4_UNKNOW = new ApkChannelDef("quick4>直播", QUICK4);    //直播

    public static ApkChannelDef QUICK4_MAX = new ApkChannelDef("quick4>区间最大取值", QUICK4 + MAX);

    //jp
    public static ApkChannelDef JP_UNKNOW = new ApkChannelDef("jp>未知", JP);      //日服渠道未知
    public static ApkChannelDef JP_GOOGLE = new ApkChannelDef("jp>google包", JP + 1);
    public static ApkChannelDef JP_DMM = new ApkChannelDef("jp>dmm包", JP + 2);

    public static ApkChannelDef JP_MAX = new ApkChannelDef("jp>区间最大取值", JP + MAX);

    //kr
    public static ApkChannelDef KR_UNKNOW = new ApkChannelDef("kr>未知", KR);          //韩服渠道未知
    public static ApkChannelDef KR_GOOGLE = new ApkChannelDef("kr>google包", KR + 1);    //韩服google
    public static ApkChannelDef KR_ONSTORE = new ApkChannelDef("kr>onestore", KR + 2);

    public static ApkChannelDef KR_MAX = new ApkChannelDef("KR>区间最大取值", KR + MAX);

    //tw
    public static ApkChannelDef TW_UNKNOW = new ApkChannelDef("tw>未知渠道", TW);  //台服渠道未知
    public static ApkChannelDef TW_GOOGLE = new ApkChannelDef("tw>Google包", TW + 1);

    public static ApkChannelDef TW_MAX = new ApkChannelDef("tw>区间最大取值", TW + MAX);

    //PC
    public static ApkChannelDef PC_CN_GW = new ApkChannelDef("pc国内官网", PC + 0);
    /**
     * This entry repeats PC_CN_GW's name; the ids 1001000 and 1001001 tell the two apart.
     */
    public static ApkChannelDef PC_CN_STEAM = new ApkChannelDef("pc国内官网", PC + 1);
    public static ApkChannelDef PC_JP_DMM = new ApkChannelDef("pc日本dmm", PC + 2);

    /**
     * Reads resources lyChannelId, lyChannelIdSecond and briraTorArea, plus the app package name, on
     * every call. lyChannelId is tested first, and area is used only when it matched nothing, so a
     * build with channelId 114 gets BILI_SDK whatever its area. No branch returns a TW_*, PC_* or
     * *_MAX entry.
     */
    public static ApkChannelDef getChannel() {
        // Both values are compared only against fixed constants below. secondChannelId is
        // consulted only inside the 102 branch.
        int channelId = ResourceUtil.findIntegerByName("lyChannelId");
        int secondChannelId = ResourceUtil.findIntegerByName("lyChannelIdSecond");
        // The package name decides the entry in the 122, 123 and QUICK branches and is ignored
        // elsewhere.
        String pkgname = ContextUtil.getApplicationContext().getPackageName();

        // area is read before any branching but compared only in the last two branches, after
        // every channelId test has failed.
        String area = ResourceUtil.findStringByName("briraTorArea");
        // For nordavo, secondChannelId alone picks the entry. Both 1021001 and 1021010 give
        // NORDAVO_TAP, and both 1021006 and 1021009 give NORDAVO_4399.
        if(channelId == 102){
            if(secondChannelId == 1021002){
                return NORDAVO_GW;
            }else if(secondChannelId == 1021001
                    || secondChannelId == 1021010){
                return NORDAVO_TAP;
            }else if(secondChannelId == 1021003){
                return NORDAVO_HAOYOU;
            }else if(secondChannelId == 1021004){
                return NORDAVO_MUMU;
            }else if(secondChannelId == 1021005){
                return NORDAVO_LEIDIAN;
            }else if(secondChannelId == 1021006
                    || secondChannelId == 1021009){
                return NORDAVO_4399;
            }else if(secondChannelId == 1021007){
                return NORDAVO_MUMUPC;
            }else if(secondChannelId == 1021008){
                return NORDAVO_WANGYI;
            }else if(secondChannelId >= 1021011 && secondChannelId <= 1021025){
                return NORDAVO_CYTJ;
            }else if(secondChannelId == 1021026){
                return NORDAVO_WANGYI2;
            }else if(secondChannelId == 1021027){
                return NORDAVO_LENOVO;
            }else if(secondChannelId == 1021028){
                return NORDAVO_MIGU;
            }else if(secondChannelId == 1021029){
                return NORDAVO_233;
            }else{
                // Any other secondChannelId, such as 1021030 or 0, gets the block base 102000.
                return NORDAVO_UNKNOW;
            }
        }else if(channelId == 114){
            // Bili and mumu builds ignore both the package name and the second id.
            return BILI_SDK;
        }else if(channelId == 121){
        	return MUMU_SDK;
        }else if (122 == channelId) {
            // Package names are matched exactly, with the constant on the left. A null pkgname
            // therefore matches nothing and falls through to QY_UNKNOW (122000).
            if ("com.maodianjl_q.game".equals(pkgname)) {
                return QY_SDK;
            } else if ("com.game.maodjl.qygw".equals(pkgname)
                    || "com.game.maodjl.yw".equals(pkgname)
                    || "com.game.maodjl.dkw".equals(pkgname)
                    || "com.game.maodjl.qygzh".equals(pkgname)) {
                // Four package names share QY_GW.
                return QY_GW;
            } else if ("com.nordavo.mdjl.huawei".equals(pkgname)) {
                return QY_HW;
            } else if ("com.nordavo.mdjl.nearme.gamecenter".equals(pkgname)) {
                return QY_OPPO;
            } else if ("com.nordavo.mdjl.mi".equals(pkgname)) {
                return QY_XM;
            } else if ("com.nordavo.mdjl.vivo".equals(pkgname)) {
                return QY_VIVO;
            } else if ("com.game.mdjl.g.baidu".equals(pkgname)) {
                return QY_BAIDU;
            } else if ("com.game.maodjl.honor".equals(pkgname)) {
                return QY_HINOR;
            } else if ("com.game.maodjl.am".equals(pkgname)) {
                return QY_JL;
            } else if ("com.game.maodjl.coolpad".equals(pkgname)) {
                return QY_KP;
            } else if ("com.game.maodjl.mz".equals(pkgname)) {
                return QY_MZ;
            } else if ("com.game.maodjl.qihoho".equals(pkgname)) {
                return QY_360;
            } else if ("com.game.maodjl.nubia".equals(pkgname)) {
                return QY_LBY;
            }
            return QY_UNKNOW;
        } else if (123 == channelId) {     //诞诞游渠道
            // The bare name is tested first and exactly. The ks and wb tests below are also exact
            // only, so com.ddyand.game.mdjlks2 falls through to DDY_UNKNOW.
            if ("com.ddyand.game.mdjl".equals(pkgname)) {
                return DDY_SDK;
            } else if ("com.ddyand.game.mdjltt".equals(pkgname)
                    || "com.ddyand.game.mdjltt01".equals(pkgname)
                    || "com.ddyand.game.mdjltt02".equals(pkgname)
                    || (pkgname != null && pkgname.startsWith("com.ddyand.game.mdjltt"))) {
                // Besides the listed names, any name starting with com.ddyand.game.mdjltt gets
                // DDY_JLTT, e.g. com.ddyand.game.mdjltt07. The null check comes before startsWith
                // so a null name is never dereferenced.
                return DDY_JLTT;
            } else if ("com.ddyand.game.mdjlks".equals(pkgname)) {
                return DDY_KS;
            } else if ("com.ddyand.game.mdjlwb".equals(pkgname)) {
                return DDY_WB;
            } else if ("com.ddyand.game.mdjlbd".equals(pkgname)
                    || "com.ddyand.game.mdjlbd01".equals(pkgname)
                    || "com.ddyand.game.mdjlbd02".equals(pkgname)
                    || (pkgname != null && pkgname.startsWith("com.ddyand.game.mdjlbd"))) {
                // The prefix test likewise sends a name like com.ddyand.game.mdjlbd05 to
                // DDY_BAIDU.
                return DDY_BAIDU;
            } else if ("com.ddyand.game.mdjlgdt".equals(pkgname)
                    || "com.ddyand.game.mdjlgdt01".equals(pkgname)
                    || (pkgname != null && pkgname.startsWith("com.ddyand.game.mdjlgdt"))) {
                return DDY_GDT;
            } else if ("com.ddyand.game.mdjlx".equals(pkgname)
                    || "com.ddyand.game.mdjlx1".equals(pkgname)
                    || "com.ddyand.game.mdjlx2".equals(pkgname)
                    || "com.ddyand.game.mdjlx3".equals(pkgname)
                    || (pkgname != null && pkgname.startsWith("com.ddyand.game.mdjlx"))) {
                // None of the prefixes mdjltt, mdjlbd, mdjlgdt and mdjlx starts another, so a name
                // can pass at most one DDY test and branch order does not change the result.
                return DDY_XT;
            }
            return DDY_UNKNOW;
        } else if (100000 == channelId) {
            // lyChannelId 100000 selects the QUICK1 block, whose base is 1000000.
            if ("com.fxyx.mdjl".equals(pkgname) ||
                "com.fxyx.mdjl.wb".equals(pkgname)) {
                return QUICK1_GW;
            }else if("com.fxyx.mdjl.x7sy".equals(pkgname)){
                return QUICK1_X7;
            }else if("com.fxyx.mdjl.ld".equals(pkgname)){
                return QUICK1_LD;
            }else if(!TextUtils.isEmpty(pkgname) && pkgname.endsWith(".bytedance.gamecenter")){
                return QUICK1_DY;
            }
            return QUICK1_UNKNOW;
        } else if (100001 == channelId){
            if ("com.fxyx.mdjl.x7zf".equals(pkgname)) {
                // lyChannelId 100001 maps into the QUICK2 block at 203000.
                return QUICK2_SDK;
            }else if("com.fxyx.mdjl.x7zf.x7sy".equals(pkgname)){
                return QUICK2_X7;
            }else if(!TextUtils.isEmpty(pkgname) && pkgname.endsWith(".bytedance.gamecenter")){
                return QUICK2_DY;
            }
            return QUICK2_UNKNOW;
        } else if (100002 == channelId){
            if ("com.fxyx.mdjl.jltt".equals(pkgname)) {    //买量的包
                return QUICK3_GW;
            }else if("com.fxyx.mdjl".equals(pkgname)){
                // The same name com.fxyx.mdjl gives QUICK1_GW under 100000 but QUICK3_WC here, so
                // the result depends on channelId as well as on the package.
                return QUICK3_WC;
            }else if(!TextUtils.isEmpty(pkgname) && pkgname.endsWith(".bytedance.gamecenter")){
                return QUICK3_DY;
            }

            return QUICK3_UNKNOW;
        } else if (100005 == channelId){
            // lyChannelId 100005 gets QUICK4's base entry (207000) whatever the package name is.
            return QUICK4_UNKNOW;
        } else if (area.equals("KOREA")){
            // The region match is exact and case-sensitive: only KOREA and JAPAN hit, giving
            // KR_UNKNOW and JP_UNKNOW.
            return KR_UNKNOW;
        } else if (area.equals("JAPAN")){
            return JP_UNKNOW;
        } else {
            return UNKNOW_CHANNEL;
        }
    }

    /**
     * Both fields are written only by the constructor within this class.
     */
    protected String channelName;
    protected int channelId;

    /**
     * Stores both values as given, without checking the id against the block layout.
     */
    protected ApkChannelDef(String channelName, int channelId) {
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
