package com.applovin.mediation;

/**
 * Stand-in for the AppLovin MAX SDK's reward, handed to onUserRewarded.
 */
public class MaxReward {
}
