package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's mission events: each call logs one line under TalkingDataGA.TAG.
 */
public class TDGAMission {
    public static void onBegin(String missionId) {
        Log.i(TalkingDataGA.TAG, "TDGAMission.onBegin " + missionId);
    }

    public static void onCompleted(String missionId) {
        Log.i(TalkingDataGA.TAG, "TDGAMission.onCompleted " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        Log.i(TalkingDataGA.TAG, "TDGAMission.onFailed " + missionId + " " + cause);
    }
}
