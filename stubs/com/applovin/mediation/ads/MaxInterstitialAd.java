/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd (com.applovin.mediation.ads), written from this
 * app's callers. loadAd makes the ad ready (on the main thread); showAd plays a ready ad, reports
 * its revenue, and uses it up until loaded again.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private static final String TAG = "MaxInterstitialAd";
    private static final String NETWORK_NAME = "AppLovin";

    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loading always succeeds on the next main-looper turn and fetches nothing, unlike AppLovin
     * MAX, which requests an ad from its network and can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    ready = true;
                    Log.d(TAG, "loaded " + adUnitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            Log.w(TAG, "showAd() called, but no ad is ready for " + adUnitId);
            return;
        }
        ready = false;
        // Revenue is fixed at 0 in this stub.
        final MaxAd ad = new MaxAd(MaxAdFormat.INTERSTITIAL, NETWORK_NAME, 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "shown " + adUnitId);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        revenueListener = null;
    }
}
