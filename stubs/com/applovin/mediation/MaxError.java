package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's error.
 */
public class MaxError {
    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
