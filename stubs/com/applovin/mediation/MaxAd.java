package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's ad. The stand-in serves its own house ads, which earn
 * nothing: the network is "AppLovin" and the revenue 0.
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * This is always 0 here, while the MAX SDK reports the ad's estimated revenue.
     */
    public double getRevenue() {
        return 0;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
