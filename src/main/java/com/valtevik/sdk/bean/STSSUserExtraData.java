/*
 * Holds one game role's server and role data, validates it as each setter runs, and turns it into
 * a key-value map for submission. Setters that find a bad value add a line to the inherited
 * errorMsg but still store the value, so checking happens later through the base class rather than
 * by rejecting input. Optional fields start at "0", and their setters turn null or empty input
 * back into "0". toMap then renames the fields to snake_case keys.
 */
package com.valtevik.sdk.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色数据
 */
public class STSSUserExtraData extends STSSAggBase
{
    //选择区服的数据类型
    public static final String TYPE_SELECT_SERVER = "0";
    //角色数据类型
    public static final String TYPE_ROLE_CREATE = "1";
    /**
     * These strings are what setDataType is expected to receive; the values jump from "3" to "5".
     */
    public static final String TYPE_ROLE_ENTER_GAME = "2";
    public static final String TYPE_ROLE_UPDATE = "3";
    public static final String TYPE_ROLE_EXIT_GAME = "5";

    /**
     * Its setter does no validation, so any string, including null, reaches the "data_type" map
     * entry unchanged.
     */
    private String dataType; //数据类型
    private String serverID; //区服ID
    private String serverName; //区服名称
    private String roleID; //角色ID
    private String roleName; //角色名称
    private String roleLevel; //角色等级
    private String vipLv; //角色VIP等级
    private String balance; //用户余额
    /**
     * These fields start at "0", and their setters turn null or "" back into "0", so they never
     * hold null or an empty string.
     */
    private String partyId = "0"; //用户公会ID
    private String partyName = "0"; //用户公会名称
    private String occupationId = "0"; //职业ID
    private String occupationName = "0"; //职业名称
    private String power = "0"; //玩家战力
    private String partyMasterId = "0"; //师门ID
    private String partyMasterName = "0"; //师门名称
    /**
     * Checked against the pattern "[01]" when set; a failing value is still stored.
     */
    private String gender;//角色性别，只能是0或1
    private String createTime;
    private String updateTime;
    private String extension;//扩展字段

    public String getBalance() {
        return balance;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getExtension() {
        return extension;
    }

    public String getGender() {
        return gender;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPower() {
        return power;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVipLv() {
        return vipLv;
    }

    public void setBalance(String balance) {
        // Unlike the "0"-defaulted fields, a null or non-digit balance only adds to errorMsg and
        // is stored as given. For example, "abc" is kept as "abc".
        if(!isValidate(balance, "^\\d+"))
        {
            errorMsg = errorMsg + "\nbalance必须为纯数字的字符串";
        }
        this.balance = balance;
    }

    public void setCreateTime(String createTime) {
        // The pattern accepts exactly 10 or 13 digits. For example, "1700000000" passes, while
        // "170000000" (9 digits) takes this branch and is stored unformatted.
        if(!isValidate(createTime, "^\\d{10}$|^\\d{13}$"))
        {
            errorMsg = errorMsg + "\ncreateTime必须为秒级时间戳的字符串";
            this.createTime = createTime;
        } else {
            // The field holds the result of formatTime, not the raw argument.
            this.createTime = formatTime(createTime);
        }
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setGender(String gender) {
        // The check covers the value as a whole, so the rule is that only "0" or "1" counts as
        // valid.
        if(!isValidate(gender, "[01]"))
        {
            errorMsg = errorMsg + "\ngender只能是“0”或“1”";
        }

        this.gender = gender;
    }

    public void setOccupationId(String occupationId) {
        // TextUtils.isEmpty is true for both null and "", so either one becomes "0".
        this.occupationId = TextUtils.isEmpty(occupationId) ? "0" : occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = TextUtils.isEmpty(occupationName) ? "0" : occupationName;
    }

    public void setPartyId(String partyId) {
        this.partyId = TextUtils.isEmpty(partyId) ? "0" : partyId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = TextUtils.isEmpty(partyMasterId) ? "0" : partyMasterId;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = TextUtils.isEmpty(partyMasterName) ? "0" : partyMasterName;
    }

    public void setPartyName(String partyName) {
        this.partyName = TextUtils.isEmpty(partyName) ? "0" : partyName;
    }

    public void setPower(String power) {
        this.power = TextUtils.isEmpty(power) ? "0" : power;
    }

    public void setRoleID(String roleID) {
        // The rule here is only that the value is non-empty; it is not checked for digits, unlike
        // serverID.
        if(TextUtils.isEmpty(roleID))
        {
            errorMsg = errorMsg + "\nroleID不能为空";
        }
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        if(!isValidate(roleLevel, "^\\d+"))
        {
            errorMsg = errorMsg + "\nroleLevel必须为纯数字的字符串";
        }
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        if(TextUtils.isEmpty(roleName))
        {
            errorMsg = errorMsg + "\nroleName不能为空";
        }
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        if(!isValidate(serverID, "^\\d+"))
        {
            errorMsg = errorMsg + "\nserverID必须为纯数字的字符串";
        }
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        if(TextUtils.isEmpty(serverName))
        {
            errorMsg = errorMsg + "\nserverName不能为空";
        }
        this.serverName = serverName;
    }

    public void setUpdateTime(String updateTime) {
        // This works the same way as setCreateTime: a valid 10- or 13-digit value is stored
        // through formatTime, and an invalid one is kept raw with an error line added.
        if(!isValidate(updateTime, "^\\d{10}$|^\\d{13}$"))
        {
            errorMsg = errorMsg + "\nupdateTime必须为秒级时间戳的字符串";
            this.updateTime = updateTime;
        } else {
            this.updateTime = formatTime(updateTime);
        }
    }

    public void setVipLv(String vipLv) {
        if(!isValidate(vipLv, "^\\d+"))
        {
            errorMsg = errorMsg + "\nvipLv必须为纯数字的字符串";
        }
        this.vipLv = vipLv;
    }

    //将对象的属性转换成一个字符串方便打印输出
    @Override
    public String toString() {
        // Some labels open a quote that is never closed, so the result is meant for logs, not for
        // parsing.
        return "UserExtraData{" +
                "dataType=" + dataType +
                ", serverID=" + serverID +
                ", serverName='" + serverName +
                ", roleID='" + roleID +
                ", roleName='" + roleName +
                ", roleLevel='" + roleLevel +
                ", balance=" + balance +
                ", vipLv=" + vipLv +
                ", updateTime='" + updateTime +
                ", createTime=" + createTime +
                ", power=" + power +
                ", gender=" + gender +
                ", occupationId='" + occupationId +
                ", occupationName=" + occupationName +
                ", partyId=" + partyId +
                ", partyName=" + partyName +
                ", partyMasterId='" + partyMasterId +
                ", partyMasterName=" + partyMasterName +
                ", extension=" + extension +
                '}';
    }

    /**
     * A new HashMap is built on every call. Any field that is still null goes in as a null value
     * under its key, and it does not drop the key.
     */
    public Map<String, String> toMap()
    {
        Map<String, String> data = new HashMap<String, String>();
        data.put("data_type", dataType);
        data.put("server_id", serverID);
        data.put("server_name", serverName);
        data.put("role_id", roleID);
        data.put("role_name", roleName);
        data.put("role_level", roleLevel);
        // createTime goes under "role_create_time", while updateTime is stored later under
        // "add_time", not under an update key.
        data.put("role_create_time", createTime);
        // vipLv is published as "role_vip".
        data.put("role_vip", vipLv);
        data.put("role_gender", gender);
        data.put("role_balance", balance);
        data.put("role_occupation_id", occupationId);
        data.put("role_occupation_name", occupationName);
        data.put("role_power", power);
        data.put("party_id", partyId);
        data.put("party_name", partyName);
        data.put("party_master_id", partyMasterId);
        data.put("party_master_name", partyMasterName);
        data.put("extension", extension);
        data.put("add_time", updateTime);

        return data;
    }

}
