package com.bzsuper.sdk;

/**
 * Stand-in for com.bzsuper.sdk.UserExtraData, the role data that the game submits to the
 * third-party SDK (which can't be had here). Times are in seconds.
 */
public class UserExtraData {

    private int dataType;
    private int moneyNum;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
