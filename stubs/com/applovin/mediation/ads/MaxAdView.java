package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for the AppLovin MAX SDK's banner: a real View, a plain grey strip, whose loads are
 * reported as for the other ads (see AdDelivery).
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.LTGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdDelivery.deliverLoad(adUnitId, MaxAdFormat.BANNER, listener, loaded -> { });
    }

    /**
     * This only logs, while the MAX SDK's banner reloads itself on a timer until stopAutoRefresh
     * is called.
     */
    public void startAutoRefresh() {
        Log.i("AppLovin", "BANNER startAutoRefresh: " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.i("AppLovin", "BANNER stopAutoRefresh: " + adUnitId);
    }
}
