/*
 * Parsed result of the initialization request, extending OpResult with login, update, heartbeat
 * and feature-switch settings. The only constructor is private and takes the nested Builder, whose
 * build copies every builder field, including res and extArgs. InitTask uses that route to make a
 * failure result that carries only a BaseResult, leaving every other field at its default. The
 * class exposes getters but no setters for its own fields.
 */
package com.brirator.task.init.bean;

import com.brirator.core.common.entity.BaseResult;
import com.brirator.task.entity.response.OpResult;

public class InitResData extends OpResult {

    private String loginPic;

    private String url;

    private int heart;

    private boolean isEdition; // 设置这个标志位==体验服

    /**
     * Stored and returned by reference: the builder's array is assigned, not copied, and
     * getThirdLoginAllow hands out that same array, so a change made by a caller is seen by every
     * holder of this object.
     */
    private int[] thirdLoginAllow = null; //第三方登陆的平台开关，0关闭 1开启

    private boolean needActCode;

    private String mandatory_update_url;

    private String mandatory_update_txt;

    private int mandatory_update;

    private String mandatory_update_version;

    private float mandatory_update_size;

    private String qqGroup; //QQ群

    /**
     * Defaults to an empty string rather than null, here and in the builder, so a builder that
     * never calls openUserPwdLogin still yields a non-null value.
     */
    private String openUserPwdLogin = ""; //"1"  开启密码登陆功能

    /**
     * Copies all fifteen builder fields; a field added to Builder must also be assigned here, or
     * it is silently dropped.
     */
    private InitResData(Builder builder) {
        setRes(builder.res);
        setExtArgs(builder.extArgs);
        loginPic = builder.loginPic;
        url = builder.url;
        heart = builder.heart;
        isEdition = builder.isEdition;
        needActCode = builder.needActCode;
        thirdLoginAllow = builder.thirdLoginAllow;
        mandatory_update = builder.mandatory_update;
        mandatory_update_url = builder.mandatory_update_url;
        mandatory_update_version = builder.mandatory_update_version;
        mandatory_update_size = builder.mandatory_update_size;
        mandatory_update_txt = builder.mandatory_update_txt;
        qqGroup = builder.qqGroup;
        openUserPwdLogin = builder.openUserPwdLogin;
    }

    public int getHeart() {
        return this.heart;
    }

    public String getLoginPic() {
        return this.loginPic;
    }

    public int getMandatory_update() {
        return this.mandatory_update;
    }

    public float getMandatory_update_size() {
        return this.mandatory_update_size;
    }

    public String getMandatory_update_txt() {
        return this.mandatory_update_txt;
    }

    public String getMandatory_update_url() {
        return this.mandatory_update_url;
    }

    public String getMandatory_update_version() {
        return this.mandatory_update_version;
    }

    public String getOpenUserPwdLogin() {
        return openUserPwdLogin;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public int[] getThirdLoginAllow() {
        return thirdLoginAllow;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isEdition() {
        return this.isEdition;
    }

    public boolean isNeedActCode() {
        return this.needActCode;
    }

    /**
     * Its setters return the builder for chaining. Three of them, setHeart, setLoginPic and
     * setUrl, carry a set prefix unlike the rest but behave the same way. Primitive fields default
     * to 0 or false when not set, and object fields default to null, except openUserPwdLogin.
     */
    public static final class Builder {
        private BaseResult res;
        private String extArgs;
        private String loginPic;
        private String url;
        private int heart;
        private boolean isEdition;
        private boolean needActCode;
        private int[] thirdLoginAllow;
        private String mandatory_update_url;
        private String mandatory_update_txt;
        private int mandatory_update;
        private String mandatory_update_version;
        private float mandatory_update_size;
        private String qqGroup;
        private String openUserPwdLogin = "";

        public Builder() {
        }

        public InitResData build() {
            return new InitResData(this);
        }

        public Builder extArgs(String val) {
            extArgs = val;
            return this;
        }

        public Builder isEdition(boolean val) {
            isEdition = val;
            return this;
        }

        public Builder mandatory_update(int val) {
            mandatory_update = val;
            return this;
        }

        public Builder mandatory_update_size(float val) {
            mandatory_update_size = val;
            return this;
        }

        public Builder mandatory_update_txt(String val) {
            mandatory_update_txt = val;
            return this;
        }

        public Builder mandatory_update_url(String val) {
            mandatory_update_url = val;
            return this;
        }

        public Builder mandatory_update_version(String val) {
            mandatory_update_version = val;
            return this;
        }

        public Builder needActCode(boolean val) {
            needActCode = val;
            return this;
        }

        public Builder openUserPwdLogin(String val) {
            openUserPwdLogin = val;
            return this;
        }

        public Builder qqGroup(String val) {
            qqGroup = val;
            return this;
        }

        public Builder res(BaseResult val) {
            res = val;
            return this;
        }

        public Builder setHeart(int val) {
            heart = val;
            return this;
        }

        public Builder setLoginPic(String val) {
            loginPic = val;
            return this;
        }

        public Builder setUrl(String val) {
            url = val;
            return this;
        }

        public Builder thirdLoginAllow(int[] val) {
            thirdLoginAllow = val;
            return this;
        }
    }
}
