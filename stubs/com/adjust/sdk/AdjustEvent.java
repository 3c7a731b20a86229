package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Adjust SDK's event: a token and the pairs handed to a(String, String).
 */
public class AdjustEvent {
    final String eventToken;
    final Map<String, String> parameters = new LinkedHashMap<>();

    /**
     * The token is not checked here, while the Adjust SDK validates it on construction.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void a(String key, String value) {
        parameters.put(key, value);
    }

    @Override
    public String toString() {
        return "token=" + eventToken + " " + parameters;
    }
}
