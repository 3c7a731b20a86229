package com.adjust.sdk;

import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Adjust SDK's entry point, which can't be had here. It keeps the config that
 * onCreate gets, reports each tracked event to that config's success listener (or to its failure
 * listener when the event has no token) and logs all it receives under the tag "Adjust".
 */
public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "onCreate: " + adjustConfig);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent: " + event);
        if (config == null) {
            Log.w("Adjust", "trackEvent: dropped, Adjust.onCreate was not called");
            return;
        }
        // The listeners run at once inside trackEvent here, while the Adjust SDK calls them later,
        // after its server has answered.
        if (TextUtils.isEmpty(event.eventToken)) {
            if (config.failedListener != null) {
                config.failedListener.onFinishedEventTrackingFailed(new AdjustEventFailure(event));
            }
        } else if (config.succeededListener != null) {
            config.succeededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event));
        }
    }

    /**
     * This only logs, while the Adjust SDK uses onResume and onPause to track sessions.
     */
    public static void onResume() {
        Log.i("Adjust", "onResume: session resumed");
    }

    public static void onPause() {
        Log.i("Adjust", "onPause: session paused");
    }
}
