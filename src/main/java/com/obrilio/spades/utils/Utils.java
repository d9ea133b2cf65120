/*
 * Static helpers: network checks that can show an alert toast through BaseGameActivity, relabeling
 * a Google sign-in button, and a fixed-length vibration.
 */
package com.obrilio.spades.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.SignInButton;
import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;

public class Utils {

    /**
     * Returns true only when an active network exists and reports itself connected. Otherwise it
     * returns false and, if showMessage is set, shows the checkConnection string as an ALERT
     * toast.
     */
    public static boolean checkConnection(Context context, boolean showMessage) {
        ConnectivityManager lConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lActiveNetwork = lConnectivityManager.getActiveNetworkInfo();
        if ((lActiveNetwork != null) && (lActiveNetwork.isConnected())) {
            return true;
        } else {
            if (showMessage) {
                BaseGameActivity.showToast(context, context.getString(R.string.checkConnection), BaseGameActivity.ALERT);
            }
            return false;
        }
    }

    /**
     * Same check, but a true fromOnResume suppresses the toast even when showMessage is true, so
     * returning to a screen while offline stays silent.
     */
    public static boolean checkConnection(Context context, boolean showMessage, boolean fromOnResume) {
        ConnectivityManager lConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lActiveNetwork = lConnectivityManager.getActiveNetworkInfo();
        if ((lActiveNetwork != null) && (lActiveNetwork.isConnected())) {
            return true;
        } else {
            if (!fromOnResume && showMessage)
                BaseGameActivity.showToast(context, context.getString(R.string.checkConnection), BaseGameActivity.ALERT);
            return false;
        }
    }

    /**
     * Sets the text of the first direct TextView child and stops; if there is no such child, the
     * button is unchanged.
     */
    public static void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    /**
     * Vibrates for 500 milliseconds and does nothing when the service lookup returns null. Lint's
     * permission check is suppressed, so the VIBRATE permission must be declared in the manifest.
     */
    @SuppressLint("MissingPermission")
    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(500);
        }
    }
}
