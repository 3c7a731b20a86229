package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's listener for tracked events.
 */
public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccess);
}
