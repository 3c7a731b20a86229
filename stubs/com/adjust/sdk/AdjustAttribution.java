package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's attribution. The stand-in attributes no install, so none is made.
 */
public class AdjustAttribution {
}
