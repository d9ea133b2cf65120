// Stand-in for the IronSource SDK class com.ironsource.mediationsdk.model.v, the rewarded video
// configurations (not served by any registry here): only the getters app.ads2 calls.
package com.ironsource.mediationsdk.model;

import java.util.List;

public class v {
    private final AuctionSettings rewardedVideoAuctionSettings;
    private final int maxProvidersToLoad;
    private final int timeoutInSeconds;
    private final boolean cappingEnabled;
    private final int cappingLimit;
    private final int reloadIntervalInSeconds;
    private final boolean pacingEnabled;
    private final int pacingIntervalInSeconds;
    private final boolean deliveryEnabled;
    private final String defaultPlacementName;
    private final List<String> placementNames;
    private final boolean impressionTrackingEnabled;

    public v(AuctionSettings rewardedVideoAuctionSettings, int maxProvidersToLoad, int timeoutInSeconds,
             boolean cappingEnabled, int cappingLimit, int reloadIntervalInSeconds, boolean pacingEnabled,
             int pacingIntervalInSeconds, boolean deliveryEnabled, String defaultPlacementName,
             List<String> placementNames, boolean impressionTrackingEnabled) {
        this.rewardedVideoAuctionSettings = rewardedVideoAuctionSettings;
        this.maxProvidersToLoad = maxProvidersToLoad;
        this.timeoutInSeconds = timeoutInSeconds;
        this.cappingEnabled = cappingEnabled;
        this.cappingLimit = cappingLimit;
        this.reloadIntervalInSeconds = reloadIntervalInSeconds;
        this.pacingEnabled = pacingEnabled;
        this.pacingIntervalInSeconds = pacingIntervalInSeconds;
        this.deliveryEnabled = deliveryEnabled;
        this.defaultPlacementName = defaultPlacementName;
        this.placementNames = placementNames;
        this.impressionTrackingEnabled = impressionTrackingEnabled;
    }

    public AuctionSettings getRewardedVideoAuctionSettings() {
        return rewardedVideoAuctionSettings;
    }

    public int g() {
        return maxProvidersToLoad;
    }

    public int h() {
        return timeoutInSeconds;
    }

    public boolean j() {
        return cappingEnabled;
    }

    public int b() {
        return cappingLimit;
    }

    public int c() {
        return reloadIntervalInSeconds;
    }

    public boolean l() {
        return pacingEnabled;
    }

    public int m() {
        return pacingIntervalInSeconds;
    }

    public boolean f() {
        return deliveryEnabled;
    }

    public String q() {
        return defaultPlacementName;
    }

    public List<String> p() {
        return placementNames;
    }

    public boolean o() {
        return impressionTrackingEnabled;
    }
}
