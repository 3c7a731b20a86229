/*
 * Three fixed ad format constants, each holding a name.
 */
package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's ad formats.
 */
public class MaxAdFormat {
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
