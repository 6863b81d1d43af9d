package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's item events: each call logs one line under TalkingDataGA.TAG.
 */
public class TDGAItem {
    public static void onUse(String item, int itemNumber) {
        Log.i(TalkingDataGA.TAG, "TDGAItem.onUse " + item + " " + itemNumber);
    }

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        Log.i(TalkingDataGA.TAG, "TDGAItem.onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
    }
}
