// Stand-in for the IronSource SDK class com.ironsource.mediationsdk.IronSource (not served by any
// registry here): only the AD_UNIT enum that app.ads.AdUnitMapper and app.ads2 use.
package com.ironsource.mediationsdk;

public class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER,
        OFFERWALL,
        NATIVE_AD
    }
}
