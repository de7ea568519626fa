package com.brirator.core.common.event.role;

import com.brirator.core.common.entity.RoleInfo;

/**
 * 角色信息上报事件；a null role stands for a logout.
 */
public class UpdateRoleInfoEvent {
    private RoleInfo roleInfo;

    public UpdateRoleInfoEvent(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }
}
