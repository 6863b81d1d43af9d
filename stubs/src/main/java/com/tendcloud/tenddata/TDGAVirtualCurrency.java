/*
 * These calls are only logged, while the TalkingData SDK reports them to its service.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's virtual currency events: each call logs one line under
 * TalkingDataGA.TAG.
 */
public class TDGAVirtualCurrency {
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
                                       String currencyType, double virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "TDGAVirtualCurrency.onChargeRequest " + orderId + " " + iapId + " "
                + currencyAmount + " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "TDGAVirtualCurrency.onChargeSuccess " + orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        Log.i(TalkingDataGA.TAG, "TDGAVirtualCurrency.onReward " + virtualCurrencyAmount + " " + reason);
    }
}
