package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AppLovin MAX SDK, which can't be had here: initializeSdk reports
 * onSdkInitialized on the main thread, and the rest is logged under the tag "AppLovin".
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * This only logs, while the MAX SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.i("AppLovin", "showMediationDebugger");
    }

    /**
     * This only logs, while the MAX SDK keeps the provider name.
     */
    public void setMediationProvider(String mediationProvider) {
        Log.i("AppLovin", "setMediationProvider: " + mediationProvider);
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        Log.i("AppLovin", "initializeSdk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("AppLovin", "initializeSdk: initialized");
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
