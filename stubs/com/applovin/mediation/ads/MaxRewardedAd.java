/*
 * Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin.mediation.ads), written from this app's
 * callers. One instance per ad unit id. loadAd makes the ad ready and reports onAdLoaded on the
 * main thread; showAd plays a ready ad through the listener (displayed, revenue paid, video started,
 * video completed, user rewarded, hidden), after which the ad is used up until loaded again.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final String TAG = "MaxRewardedAd";
    private static final String NETWORK_NAME = "AppLovin";
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    /**
     * Forgets every instance, so the next getInstance creates a fresh, unloaded ad.
     */
    public static synchronized void reset() {
        instances.clear();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loading always succeeds after one main-looper turn and never reports onAdLoadFailed, unlike
     * AppLovin MAX, which requests an ad over the network and can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = true;
                Log.d(TAG, "loaded " + adUnitId);
                if (listener != null) {
                    listener.onAdLoaded(new MaxAd(MaxAdFormat.REWARDED, NETWORK_NAME, 0));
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
        final MaxAd ad = new MaxAd(MaxAdFormat.REWARDED, NETWORK_NAME, 0);
        // Here every callback runs at once in one main-looper task, with revenue 0. In AppLovin
        // MAX these callbacks follow the actual playback, and the user is rewarded only after
        // watching.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                if (listener != null) {
                    listener.onRewardedVideoStarted(ad);
                    listener.onRewardedVideoCompleted(ad);
                    listener.onUserRewarded(ad, new MaxReward());
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        revenueListener = null;
        synchronized (MaxRewardedAd.class) {
            if (instances.get(adUnitId) == this) {
                instances.remove(adUnitId);
            }
        }
    }
}
