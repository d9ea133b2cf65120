/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener (com.applovin.mediation), written from this
 * app's callers.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
