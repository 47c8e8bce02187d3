package com.wandoujia.mariosdk.plugin.api.model.model;

/**
 * Stand-in for the pay result of the wandoujia game SDK (which can't be had here); money is in
 * fen.
 */
public class PayResultImp {
    public String mNick;
    public String mOrderDesc;
    public String mOrderName;
    public String mOutTradeNo;
    public String mToken;
    public String mType;
    public long mMoney;
    public long mUid;
    public String mData;
    public String mMsg;
    public String mOrderId;
    public String mStatus;
}
