// Stand-in for the IronSource SDK class com.ironsource.mediationsdk.model.n_2, the native ad
// configurations (not served by any registry here): only the getters app.ads2.NativeAdManagerData calls.
package com.ironsource.mediationsdk.model;

import java.util.List;

public class n_2 {
    private final AuctionSettings auctionSettings;
    private final int maxProvidersToLoad;
    private final long timeoutMillis;
    private final boolean cappingEnabled;
    private final int cappingLimit;
    private final boolean pacingEnabled;
    private final int pacingIntervalInSeconds;
    private final boolean deliveryEnabled;
    private final String defaultPlacementName;
    private final List<String> placementNames;
    private final boolean impressionTrackingEnabled;

    public n_2(AuctionSettings auctionSettings, int maxProvidersToLoad, long timeoutMillis,
               boolean cappingEnabled, int cappingLimit, boolean pacingEnabled,
               int pacingIntervalInSeconds, boolean deliveryEnabled, String defaultPlacementName,
               List<String> placementNames, boolean impressionTrackingEnabled) {
        this.auctionSettings = auctionSettings;
        this.maxProvidersToLoad = maxProvidersToLoad;
        this.timeoutMillis = timeoutMillis;
        this.cappingEnabled = cappingEnabled;
        this.cappingLimit = cappingLimit;
        this.pacingEnabled = pacingEnabled;
        this.pacingIntervalInSeconds = pacingIntervalInSeconds;
        this.deliveryEnabled = deliveryEnabled;
        this.defaultPlacementName = defaultPlacementName;
        this.placementNames = placementNames;
        this.impressionTrackingEnabled = impressionTrackingEnabled;
    }

    public AuctionSettings d() {
        return auctionSettings;
    }

    public int b() {
        return maxProvidersToLoad;
    }

    public long c() {
        return timeoutMillis;
    }

    public boolean a() {
        return cappingEnabled;
    }

    public int f() {
        return cappingLimit;
    }

    public boolean h() {
        return pacingEnabled;
    }

    public int i() {
        return pacingIntervalInSeconds;
    }

    public boolean j() {
        return deliveryEnabled;
    }

    public String m() {
        return defaultPlacementName;
    }

    public List<String> l() {
        return placementNames;
    }

    public boolean k() {
        return impressionTrackingEnabled;
    }
}
