/*
 * Role data the game builds once through the Builder and reads back through getters. The only
 * mutable field is roleType, which the Builder does not set and which stays null until setRoleType
 * is called.
 */
package com.brirator.core.common.entity;

import com.brirator.core.common.constant.RoleType;

/**
 * 角色信息，由游戏填写后通过 updateRoleInfo / onCreateRole / onLoginServer 上报
 */
public class RoleInfo {
    private String platformUId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Defaults to 0 when the game never sets a level.
     */
    private int roleLevel;
    /**
     * 角色创建时间
     */
    private long roleCTime;
    /**
     * Set by the SDK from the call the role came with.
     */
    private RoleType roleType;

    private RoleInfo(Builder builder) {
        platformUId = builder.platformUId;
        serverId = builder.serverId;
        serverName = builder.serverName;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        roleCTime = builder.roleCTime;
    }

    public String getPlatformUId() {
        return platformUId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public RoleType getRoleType() {
        return roleType;
    }

    /**
     * The only setter, so the same RoleInfo can be reported under different RoleType values one
     * after another.
     */
    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    @Override
    public String toString() {
        // A null string still prints inside quotes, as serverId='null', so the text alone cannot
        // tell an unset field from the literal word.
        return "RoleInfo{platformUId='" + platformUId + "', serverId='" + serverId + "', serverName='" + serverName
                + "', roleId='" + roleId + "', roleName='" + roleName + "', roleLevel=" + roleLevel
                + ", roleCTime=" + roleCTime + ", roleType=" + roleType + "}";
    }

    /**
     * Builders are reusable: build copies the current values, so later setter calls do not change
     * RoleInfo objects already built.
     */
    public static final class Builder {
        private String platformUId;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private long roleCTime;

        public Builder() {
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }

        public Builder platformUId(String val) {
            platformUId = val;
            return this;
        }

        public Builder serverId(String val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder roleLevel(int val) {
            roleLevel = val;
            return this;
        }

        public Builder roleCTime(long val) {
            roleCTime = val;
            return this;
        }
    }
}
