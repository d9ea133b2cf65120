// Stand-in for the IronSource SDK's auction settings, the type that n_2.d() and
// v.getRewardedVideoAuctionSettings() return (not served by any registry here): only the two values
// that app.ads2 reads into its loading settings.
package com.ironsource.mediationsdk.model;

public class AuctionSettings {
    private final boolean loadWhileShowEnabled;
    private final int maxLoadAttempts;

    public AuctionSettings(boolean loadWhileShowEnabled, int maxLoadAttempts) {
        this.loadWhileShowEnabled = loadWhileShowEnabled;
        this.maxLoadAttempts = maxLoadAttempts;
    }

    public boolean j() {
        return loadWhileShowEnabled;
    }

    public int b() {
        return maxLoadAttempts;
    }
}
