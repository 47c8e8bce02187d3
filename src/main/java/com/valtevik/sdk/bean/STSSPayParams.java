/*
 * Collects payment fields from the game. Most setters check their value and add a message to
 * errorMsg on failure, yet still store the value. isRight then reports whether any setter failed,
 * and toMap turns the fields into request keys. Because messages only pile up, isRight reflects
 * every setter call made on this object.
 */
package com.valtevik.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * STSS 多渠道支付参数
 */
public class STSSPayParams extends STSSAggBase implements Serializable {
    /**
     * All fields are strings; numeric ones are checked against patterns, not parsed.
     */
    private String addTime;
    private String buyNum;
    private String callBack;
    /** SD币数量 */
    private String coinNum;
    /** CP商家方, 交易唯一订单*/
    private String cpOrderId;
    private String currencyName;
    /** CP商家方透传内容 */
    private String extension;
    /** 服务方交易唯一订单 */
    private String orderID;
    private String payNotifyUrl;
    /** 自定义 */
    private String payWay;
    private String price;
    /** 描述 */
    private String productDesc;
    /** 商品id */
    private String productId;
    /** 商品名称 */
    private String productName;
    private String ratio;
    /** 角色id */
    private String roleId;
    private String roleLevel;
    /** 角色名称*/
    private String roleName;
    /** 区服id */
    private String serverId;
    private String serverName;
    private String union;
    private String vip;

    public String getAddTime() {
        return addTime;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCallBack() {
        return callBack;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getExtension() {
        return extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUnion() {
        return union;
    }

    public String getVip() {
        return vip;
    }


    /**
     * True only if no setter recorded an error; otherwise the collected messages appear in a toast
     * and this returns false.
     */
    public boolean isRight(){
        return check();
    }

    
    public void setAddTime(String addTime) {
            // Accepts 10 digits (seconds) or 13 digits (milliseconds, cut to seconds). Other input
            // is kept as it is and recorded as an error.
            if (!isValidate(addTime, "^\\d{10}$|^\\d{13}$")) {
                // Input such as "12345" is kept as given, so toMap sends it unchanged.
                errorMsg = errorMsg + "\naddTime必须为秒级时间戳的字符串";
            } else {
                // Example: "1234567890123" matches the 13-digit branch and is stored as
                // "1234567890".
                addTime = formatTime(addTime);
            }
        // The value is stored even when invalid, so getters can return data that isRight rejects.
        this.addTime = addTime;
    }
    
    public void setBuyNum(String buyNum) {
            // With matches(), the \d+ pattern needs every character to be a digit: "3" passes,
            // while "3a" and empty fail.
            if (!isValidate(buyNum, "^\\d+")) {
                errorMsg = errorMsg + "\nbuyNum必须为纯数字的字符串，当前内容"+ buyNum;
            }
        this.buyNum = buyNum;
    }
    
    public void setCallBack(String callBack) {
            // Unlike payNotifyUrl, callBack must be non-empty and must not start with http.
            if (TextUtils.isEmpty(callBack) || callBack.startsWith("http")) {
                errorMsg = errorMsg + "\ncallBack字段设置非法";
            }
        this.callBack = callBack;
    }
    
    public void setCoinNum(String coinNum) {
            // Same digits-only rule as buyNum; with matches(), the trailing $ changes nothing.
            if (!isValidate(coinNum, "^\\d+$")) {
                errorMsg = errorMsg + "\ncoinNum字段必须为纯数字的字符串，当前内容"+coinNum;
            }
        this.coinNum = coinNum;
    }
    
    public void setCpOrderId(String cpOrderId) {
            // toMap sends this as out_trade_no; an empty value is recorded as an error.
            if (TextUtils.isEmpty(cpOrderId)) {
                errorMsg = errorMsg + "\ncpOrderId不能为空！";
            }
        this.cpOrderId = cpOrderId;
    }
    
    public void setCurrencyName(String currencyName) {
            // currencyName, productDesc, productName, roleName and serverName only need to be
            // non-empty.
            if (TextUtils.isEmpty(currencyName)) {
                errorMsg = errorMsg + "\n currencyName不能为空";
            }
        this.currencyName = currencyName;
    }
    
    public void setExtension(String extension) {
        // extension, orderID, payWay and union accept any value without checks.
        this.extension = extension;
    }
    
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
    
    public void setPayNotifyUrl(String payNotifyUrl) {
            if (!TextUtils.isEmpty(payNotifyUrl) && ! payNotifyUrl.startsWith("http")) {
                errorMsg = errorMsg + "\npayNotifyUrl字段不正确";
            }
        this.payNotifyUrl = payNotifyUrl;
    }
    
    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
    
    public void setPrice(String price) {
            // Needs digits, a dot and exactly two decimals: "6.00" and "12.50" pass, while "6",
            // "6.5" and ".99" fail.
            if (!isValidate(price, "^\\d+(\\.)\\d\\d$")) {
                errorMsg = errorMsg + "\nprice字段单位为元，必须保留两位小数，当前内容"+price;
            }
        this.price = price;
    }

    
    public void setProductDesc(String productDesc) {
            if (TextUtils.isEmpty(productDesc)) {
                errorMsg = errorMsg + "\nproductDesc不能为空";
            }
        this.productDesc = productDesc;
    }
    
    public void setProductId(String productId) {
            if (TextUtils.isEmpty(productId)) {
                errorMsg = errorMsg + "\nproductId不能为空！";
            }
        this.productId = productId;
    }
    
    public void setProductName(String productName) {
            if (TextUtils.isEmpty(productName)) {
                errorMsg = errorMsg + "\nproductName不能为空";
            }
        this.productName = productName;
    }
    
    public void setRatio(String ratio) {
            // ratio, roleLevel, serverId and vip share the digits-only check, and null fails
            // because isValidate treats empty as invalid.
            if (!isValidate(ratio, "^\\d+")) {
                errorMsg = errorMsg + "\nratio字段必须为纯数字的字符串，当前内容"+ ratio;

            }
        this.ratio = ratio;
    }
    
    public void setRoleId(String roleId) {
            // roleId only needs to be non-empty, so non-numeric ids pass.
            if (TextUtils.isEmpty(roleId)) {
                errorMsg = errorMsg + "\nroleId字段不能为空";
            }
        this.roleId = roleId;
    }

    
    public void setRoleLevel(String roleLevel) {
            if (!isValidate(roleLevel, "^\\d+")) {
                errorMsg = errorMsg + "\nroleLevel字段必须纯数字的字符串，当前内容"+ roleLevel;
            }
        this.roleLevel = roleLevel;
    }
    
    public void setRoleName(String roleName) {
            if (TextUtils.isEmpty(roleName)) {
                errorMsg = errorMsg + "\nroleName字段不能为空";
            }
        this.roleName = roleName;
    }
    
    public void setServerId(String serverId) {
            if (!isValidate(serverId, "^\\d+")) {
                errorMsg = errorMsg + "\nserverId字段必须为纯数字的字符串，当前内容"+ serverId;
            }
        this.serverId = serverId;
    }
    
    public void setServerName(String serverName) {
            if (TextUtils.isEmpty(serverName)) {
                errorMsg = errorMsg + "\nserverName字段不能为空";
            }
        this.serverName = serverName;
    }
    
    public void setUnion(String union) {
        this.union = union;
    }
    
    public void setVip(String vip) {
            if (!isValidate(vip, "^\\d+")) {
                errorMsg = errorMsg + "\nvip字段必须为纯数字的字符串，当前内容"+ vip;
            }
        this.vip = vip;
    }

    /**
     * 转Map
     * @return 参数Map
     */
    public Map<String, String> toMap(){
        // Maps the fields to request keys without looking at errorMsg; unset fields map to null,
        // and orderID, payWay and union are not included.
        Map<String, String> params   = new HashMap<>();
        params.put("out_trade_no", cpOrderId);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("product_desc", productDesc);
        params.put("product_price", price);
        params.put("product_count", buyNum);
        params.put("exchange_rate", ratio);
        params.put("currency_name", currencyName);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("role_level", roleLevel);
        params.put("role_vip", vip);
        params.put("role_balance", coinNum);
        params.put("add_time", addTime);
        params.put("call_back", callBack);
        params.put("extension", extension);
        params.put("notify_url", payNotifyUrl);
        return params;
    }

    @Override
    public String toString() {
        // Leaves out cpOrderId, currencyName, addTime and callBack.
        return "PayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", union='" + union + '\'' +
                ", payWay=" + payWay +
                '}';
    }
}
