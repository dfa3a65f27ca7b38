/*
 * getChannel always returns null without reading the installed APK, as VasDolly does to find the
 * channel.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * Stand-in for VasDolly's channel reader (not served by any registry): this build carries no
 * packed channel, so there is none to read.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
