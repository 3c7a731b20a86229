package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's listener for events that were not tracked.
 */
public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailure);
}
