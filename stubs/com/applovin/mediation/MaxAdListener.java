package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's ad listener, with the revenue callback that
 * ElbeBexManager overrides on it.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);

    void onAdClicked(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdRevenuePaid(MaxAd ad);
}
