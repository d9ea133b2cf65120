package com.obrilio.spades;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.obrilio.spades.model.Scores;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import java.util.UUID;

/**
 * Holds what the screens share: the player's scores (kept in memory and stored as JSON in the
 * profile preferences), the id of this install, and the display flags. Each start of the app is
 * counted for the notification prompt and the rewarded rate popup.
 */
public class SpadesApplication extends Application {
    /**
     * Set when the game is about to show an interstitial ad.
     */
    public boolean isAdShown = false;
    /**
     * Top safe inset of a display cutout, in pixels; 0 without a notch.
     */
    public int notchHeight = 0;
    /**
     * True when the shorter side of the screen is under 360dp.
     */
    public static boolean isSmallWidth = false;
    /**
     * Null until getScores first loads it; setScores replaces it in memory and in storage
     * together.
     */
    private Scores scores;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, so these count process starts, not activity
        // starts.
        ProfileInfoSharedPreferences.setAppStartCount(this, ProfileInfoSharedPreferences.getAppStartCount(this) + 1);
        ProfileInfoSharedPreferences.setAppStartCountForRewardedRateApp(this, ProfileInfoSharedPreferences.getAppStartCountForRewardedRateApp(this) + 1);
        setDisplaySizes();
    }

    /**
     * Loaded from storage on first use; a player with nothing stored starts from zero.
     */
    public Scores getScores() {
        if (scores == null) {
            // Gson gives null for a null input, which falls through to a fresh Scores below.
            scores = new Gson().fromJson(ProfileInfoSharedPreferences.getScores(this), Scores.class);
            if (scores == null) {
                scores = new Scores();
            }
        }
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
        // Overwrites the stored JSON on every call, so the next process start reads back these
        // scores.
        ProfileInfoSharedPreferences.setScores(this, new Gson().toJson(scores));
    }

    /**
     * A random id made on first use and kept in the default preferences, so it stays the same for
     * this install.
     */
    public String getUid() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uid = sharedPreferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // apply() writes in the background, but the in-memory preferences already hold the id,
            // so later calls in this process return the same one.
            sharedPreferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setDisplaySizes() {
        DisplayMetrics metrics = getMetrics(this);
        // The shorter side counts, so rotation does not change the result: 1080 px at density 3.0
        // is 360 dp, which is not small.
        isSmallWidth = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 360;
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * True when the screen is larger than the area apps get, i.e. the device has navigation bars
     * that immersive mode hides.
     */
    public static boolean hasImmersive(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels > metrics.widthPixels || realMetrics.heightPixels > metrics.heightPixels;
    }

    public static void infoLog(String tag, String message) {
        Log.i(tag, message);
    }
}
