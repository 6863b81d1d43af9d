/*
 * Nothing leaves the device; the TalkingData SDK reports these calls to its service.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's player profile: each call logs one line under TalkingDataGA.TAG,
 * naming the profile's accountId.
 */
public class TDGAProfile {
    public enum ProfileType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91, WEIXIN,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private final String accountId;

    private TDGAProfile(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAProfile setProfile(String accountId) {
        Log.i(TalkingDataGA.TAG, "TDGAProfile.setProfile " + accountId);
        return new TDGAProfile(accountId);
    }

    private void log(String call, Object value) {
        Log.i(TalkingDataGA.TAG, "TDGAProfile." + call + " " + accountId + " " + value);
    }

    public void setProfileType(ProfileType type) {
        log("setProfileType", type);
    }

    public void setAge(int age) {
        log("setAge", age);
    }

    public void setGameServer(String gameServer) {
        log("setGameServer", gameServer);
    }

    public void setLevel(int level) {
        log("setLevel", level);
    }

    public void setGender(Gender gender) {
        log("setGender", gender);
    }
}
