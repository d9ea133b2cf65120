package com.obrilio.spades.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

/**
 * The two popups that ask for a rating on the store: a plain one from the menu, and one in the
 * games that pays points for it.
 */
public class RateMePopup {

    private static final String STORE_URL = "market://details?id=";
    private static final int REWARDED_RATE_POINTS = 200;

    /**
     * Called on every menu start. From the third app start on, asks once for a rating; either
     * answer marks the popup as shown, and Rate opens the app's store page.
     */
    public static void show(final Activity activity) {
        if (ProfileInfoSharedPreferences.getIsRatePopupShown(activity)
                || ProfileInfoSharedPreferences.getAppStartCount(activity) < 3) {
            return;
        }
        // The menu's root is not measured yet when this runs, so the panel fills the window.
        new SpadesAlertDialog(activity, activity.getString(R.string.rate_title), activity.getString(R.string.rate_message),
                new SpadesAlertDialog.OnPositiveButtonListener() {
                    @Override
                    public void click() {
                        // Set before launching, so the popup stays off even when the store page
                        // cannot be opened.
                        ProfileInfoSharedPreferences.setIsRatePopupShown(activity, true);
                        // startActivity throws ActivityNotFoundException when nothing handles
                        // market links; that failure is only logged.
                        try {
                            activity.startActivity(getStoreIntent(activity));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, activity.getString(R.string.rate_positive), new SpadesAlertDialog.OnNegativeButtonListener() {
                    @Override
                    public void click() {
                        ProfileInfoSharedPreferences.setIsRatePopupShown(activity, true);
                    }
                }, activity.getString(R.string.rate_negative),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).show();
    }

    /**
     * Offers points for a rating; the games call it after the first hand until it is accepted.
     * Accepting adds the points and opens the store page for SpadesActivity.FROM_APP_RATE, whose
     * result shows the congratulation toast; declining is counted.
     */
    public static void showRewarded(final BaseGameActivity activity, int width, int height) {
        // Here width and height size the panel, while show() fills the window.
        new SpadesAlertDialog(activity, activity.getString(R.string.rate_rewarded_title), activity.getString(R.string.rate_rewarded_message),
                new SpadesAlertDialog.OnPositiveButtonListener() {
                    @Override
                    public void click() {
                        // Flag and the 200 points are granted before the store opens, so a failed
                        // launch still pays.
                        ProfileInfoSharedPreferences.setIsRewardedRatePopupPositiveButtonClicked(activity, true);
                        activity.addPlayerPoint(REWARDED_RATE_POINTS);
                        try {
                            activity.startActivityForResult(getStoreIntent(activity), SpadesActivity.FROM_APP_RATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, activity.getString(R.string.rate_positive), new SpadesAlertDialog.OnNegativeButtonListener() {
                    @Override
                    public void click() {
                        // Each decline adds one to the stored count; nothing in this class lowers
                        // it.
                        ProfileInfoSharedPreferences.setRewardedRatePopupNegativeButtonClickCount(activity,
                                ProfileInfoSharedPreferences.getRewardedRatePopupNegativeButtonClickCount(activity) + 1);
                    }
                }, activity.getString(R.string.rate_rewarded_negative), width, height).show();
    }

    private static Intent getStoreIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName()));
    }
}
