/*
 * Both methods have empty bodies, so nothing is initialized or reported, unlike the TalkingData
 * SDK.
 */
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the TalkingData analytics SDK (not served by any registry): reports nothing.
 */
public class TalkingDataSDK {
    public static void init(Context context, String appId, String channel, String custom) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
