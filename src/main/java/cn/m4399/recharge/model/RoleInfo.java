/*
 * Holds a role name fixed at construction; hasRoleName is false when the name is null or empty.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.StringUtils;

public class RoleInfo {
    private final String roleName;

    public RoleInfo(String roleName) {
        this.roleName = roleName;
    }

    public boolean hasRoleName() {
        return !StringUtils.isEmpty(roleName);
    }

    public String getRoleName() {
        return roleName;
    }
}
