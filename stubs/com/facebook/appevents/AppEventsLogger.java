package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's app events logger, which can't be had here: it logs each event and its
 * parameters under the tag "AppEventsLogger".
 */
public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * A null Bundle throws here, while Facebook's logger accepts null parameters and sends the
     * event instead of only logging it.
     */
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder("logEvent: ").append(eventName);
        for (String key : parameters.keySet()) {
            sb.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i("AppEventsLogger", sb.toString());
    }
}
