/*
 * Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation), written from this app's callers.
 * Describes one ad served by the stand-in MaxRewardedAd / MaxInterstitialAd.
 */
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat format;
    private final String networkName;
    private final double revenue;

    public MaxAd(MaxAdFormat format, String networkName, double revenue) {
        this.format = format;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public double getRevenue() {
        return revenue;
    }
}
