package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for TalkingData's game analytics SDK, which no registry serves: every call logs one
 * line under TAG naming the call and its values.
 */
public class TalkingDataGA {
    static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "TalkingDataGA.init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId) {
        Log.i(TAG, "TalkingDataGA.onEvent " + eventId);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i(TAG, "TalkingDataGA.onEvent " + eventId + " " + eventData);
    }
}
