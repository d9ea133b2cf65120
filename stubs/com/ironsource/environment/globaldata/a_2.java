// Stand-in for the IronSource SDK class com.ironsource.environment.globaldata.a_2 (not served by any
// registry here): only its nested global ad unit enum a_3, which app.ads.AdUnitMapper maps to.
package com.ironsource.environment.globaldata;

public class a_2 {
    public enum a_3 {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER,
        OFFERWALL,
        NATIVE_AD
    }
}
