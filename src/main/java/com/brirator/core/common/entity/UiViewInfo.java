/*
 * A screen request the game builds with a UiViewAction and an optional role array. Both are stored
 * as given, so the array is shared with the caller rather than copied.
 */
package com.brirator.core.common.entity;

import com.brirator.core.common.constant.UiViewAction;

/**
 * 游戏请求打开的界面: the screen and, for the account center, the account's roles.
 */
public class UiViewInfo {
    private UiViewAction uiViewAction;
    /**
     * Null, not empty, when the Builder never sets it; edits the caller makes to the array after
     * build show through getRoleInfos.
     */
    private RoleInfo[] roleInfos;

    private UiViewInfo(Builder builder) {
        uiViewAction = builder.uiViewAction;
        roleInfos = builder.roleInfos;
    }

    public UiViewAction getUiViewAction() {
        return uiViewAction;
    }

    public RoleInfo[] getRoleInfos() {
        return roleInfos;
    }

    public static final class Builder {
        private UiViewAction uiViewAction;
        private RoleInfo[] roleInfos;

        public Builder uiViewAction(UiViewAction val) {
            uiViewAction = val;
            return this;
        }

        public Builder roleInfos(RoleInfo[] val) {
            roleInfos = val;
            return this;
        }

        public UiViewInfo build() {
            return new UiViewInfo(this);
        }
    }
}
