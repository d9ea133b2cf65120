/*
 * Stand-in for AppLovin MAX's MaxReward (com.applovin.mediation), written from this app's callers,
 * which use it as a type only (the app grants its own fixed reward).
 */
package com.applovin.mediation;

public class MaxReward {
}
