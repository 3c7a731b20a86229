package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's report of an event that was not tracked.
 */
public class AdjustEventFailure {
    /**
     * This keeps only the event, while the Adjust SDK's failure has public fields such as message
     * and eventToken.
     */
    private final AdjustEvent event;

    AdjustEventFailure(AdjustEvent event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "not tracked, no event token: " + event;
    }
}
