/*
 * The reason a role is reported; the SDK stores it in RoleInfo.roleType.
 */
package com.brirator.core.common.constant;

/**
 * 角色上报类型：创建角色、登录区服、角色升级、退出
 */
public enum RoleType {
    ROLE_CREATED, ROLE_LOGIN, ROLE_LEVELUP, ROLE_EXIT
}
