package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * Part of the AppLovin MAX stand-in: what its interstitial and rewarded ads share. An ad is ready
 * from a load until it is shown, and a show plays as for a user who watches the ad and closes it.
 */
abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        AdDelivery.deliverLoad(adUnitId, format, listener, loaded -> ready = loaded);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.i("AppLovin", format.getDisplayName() + " showAd: " + adUnitId + " ready:" + ready);
        if (!ready) {
            return;
        }
        ready = false;
        final MaxAd ad = new MaxAd(adUnitId, format);
        // All the callbacks run back to back in one main-thread task here, while in the MAX SDK
        // they follow the user's real viewing, with time between display and hide.
        AdDelivery.post(() -> {
            Log.i("AppLovin", format.getDisplayName() + " displayed: " + adUnitId);
            listener.onAdDisplayed(ad);
            onWatched(ad);
            listener.onAdRevenuePaid(ad);
            Log.i("AppLovin", format.getDisplayName() + " hidden: " + adUnitId);
            listener.onAdHidden(ad);
        });
    }

    /** Releases the ad, which reports nothing more. */
    public void destroy() {
        Log.i("AppLovin", format.getDisplayName() + " destroy: " + adUnitId);
        listener = null;
        ready = false;
    }

    /** What watching the ad to its end reports between its display and its close. */
    void onWatched(MaxAd ad) {
    }
}
