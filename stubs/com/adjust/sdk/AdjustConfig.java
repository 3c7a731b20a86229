package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for the Adjust SDK's config: it keeps what it is given for the Adjust stand-in.
 */
public class AdjustConfig {
    final String appToken;
    final String environment;
    LogLevel logLevel;
    OnAttributionChangedListener attributionListener;
    OnEventTrackingSucceededListener succeededListener;
    OnEventTrackingFailedListener failedListener;
    /** The values handed to a(String) and a(boolean), kept as given. */
    String aString;
    boolean aBoolean;

    /**
     * The context is ignored and neither the token nor the environment is checked, while the
     * Adjust SDK's config validates both.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.succeededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        this.failedListener = listener;
    }

    public void a(String value) {
        this.aString = value;
    }

    public void a(boolean value) {
        this.aBoolean = value;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel
                + " a(String)=" + aString + " a(boolean)=" + aBoolean;
    }
}
