package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mType;
    public String mPartyName;
    public String mGameVipLevel;
    public float mBalance;
    public String mExt;
}
