package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's report of a tracked event.
 */
public class AdjustEventSuccess {
    /**
     * This keeps only the event, while the Adjust SDK's success has public fields such as message
     * and eventToken.
     */
    private final AdjustEvent event;

    AdjustEventSuccess(AdjustEvent event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "tracked " + event;
    }
}
