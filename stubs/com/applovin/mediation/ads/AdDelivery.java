package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.function.Consumer;

/**
 * Part of the AppLovin MAX stand-in: delivers the ads' callbacks on the main thread, as the SDK
 * does.
 */
final class AdDelivery {
    /** The error code of a load that found no ad. */
    static final int NO_FILL = 204;

    private AdDelivery() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reports a load: a blank ad unit id finds no ad, any other loads one. result gets whether it
     * loaded before the listener hears of it.
     */
    static void deliverLoad(final String adUnitId, final MaxAdFormat format, final MaxAdListener listener,
                            final Consumer<Boolean> result) {
        Log.i("AppLovin", format.getDisplayName() + " loadAd: " + adUnitId);
        post(() -> {
            // Here only the ad unit id decides a load, while the MAX SDK asks its networks, and a
            // load can fail for other reasons.
            boolean loaded = !adUnitId.trim().isEmpty();
            result.accept(loaded);
            if (loaded) {
                Log.i("AppLovin", format.getDisplayName() + " loaded: " + adUnitId);
                listener.onAdLoaded(new MaxAd(adUnitId, format));
            } else {
                Log.i("AppLovin", format.getDisplayName() + " load failed, no ad unit id");
                listener.onAdLoadFailed(adUnitId, new MaxError(NO_FILL));
            }
        });
    }
}
