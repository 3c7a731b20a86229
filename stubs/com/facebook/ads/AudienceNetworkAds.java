package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's Audience Network SDK, which can't be had here: it logs its start under
 * the tag "AudienceNetwork".
 */
public class AudienceNetworkAds {
    /**
     * This only logs, while the Audience Network SDK starts its initialization here.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialize: " + context.getPackageName());
    }
}
