/*
 * Stores and reads a boolean under the CHANNEL_FIRST key through Util's shared-preference helpers;
 * reading yields true until something else has been stored.
 */
package com.jaltero.channel;

import android.content.Context;

import com.jaltero.util.Util;

public class ChannelUtil {
    public static final String CHANNEL_FIRST = "CHANNEL_FIRST";

    public static void setChannelFirst(Context context, boolean isFirst) {
        Util.setSharePreParam(context, CHANNEL_FIRST, isFirst);
    }

    public static boolean getChannelFirst(Context context) {
        return Util.getSharePreParam(context, CHANNEL_FIRST, true);
    }
}
