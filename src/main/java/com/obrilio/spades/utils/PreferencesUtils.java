/*
 * Reads and writes the game's user settings in the app's default SharedPreferences, with one
 * getter and setter per key. Each call looks up the preferences from the given Context, so no
 * set-up call is needed. The static fields are simply overwritten on each call. Setters use apply,
 * which updates the in-memory values at once and writes to disk in the background. Getters fall
 * back to fixed defaults when a key is absent. The language default follows the device locale, and
 * the computer-player name defaults come from string resources.
 */
package com.obrilio.spades.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrilio.spades.R;

import java.util.Locale;

public class PreferencesUtils {
    /**
     * Reassigned by every method before use, so it holds nothing that carries over between calls.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Each setter replaces this with a fresh editor before it writes.
     */
    private static SharedPreferences.Editor editor;

    //ENGLISH == INDEX 0, TURK == INDEX 1, GER == INDEX 2//
    public static String getPreferredLanguageCode(Context context) {
        // Reads the language index up to twice. Any stored value other than "1" or "2", including
        // an unexpected string, maps to "en".
        if(getPreferredLanguageIndex(context).equals("1")) {
            return "tr";
        } else if(getPreferredLanguageIndex(context).equals("2")) {
            return "de";
        } else {
            return "en";
        }
    }

    /**
     * The index is stored as a String, not an int. When nothing is saved, the device language
     * picks the default. For example, a German locale with no saved value gives "2", which
     * getPreferredLanguageCode turns into "de".
     */
    public static String getPreferredLanguageIndex(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        Locale locale = context.getResources().getConfiguration().locale;
        String defaultIndex = "0";
        if(locale.getLanguage().equals("tr")) {
            defaultIndex = "1";
        } else if(locale.getLanguage().equals("de")) {
            defaultIndex = "2";
        }
        // Once a value is saved under language_setting, the device locale no longer affects the
        // result.
        return sharedPreferences.getString("language_setting", defaultIndex);
    }

    //True == ON, False == OFF//
    public static boolean getPreferredSoundEffect(Context context) {
        // A missing key reads as on, so sound stays on until false is saved.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("sound_setting", true);
    }

    public static void setPreferredSoundEffect(Context context, boolean isOpen) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply returns at once. A getter called right afterwards already sees the new value,
        // because apply updates the in-memory copy first.
        editor = sharedPreferences.edit();
        editor.putBoolean("sound_setting", isOpen);
        editor.apply();
    }


    //True == ON, False == OFF//
    public static boolean getPreferredVibration(Context context) {
        // Like sound, this defaults to on when nothing has been saved.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("vibration_setting", true);
    }

    public static void setPreferredVibration(Context context, boolean isOpen) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        // The key must match the getter's exactly, or the saved value is never read back.
        editor.putBoolean("vibration_setting", isOpen);
        editor.apply();
    }


    public static int getPreferredGameVelocity(Context context) {
        // Stores an index, not a speed. The default 1 maps to 0.9 in
        // getPreferredGameVelocityValue.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("cardVelocity_", 1);
    }

    public static void setPreferredGameVelocity(Context context, int index) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        // Any int is accepted. Every value other than 0 and 1 reads back as 0.7 through
        // getPreferredGameVelocityValue.
        editor.putInt("cardVelocity_", index);
        editor.apply();
    }

    /**
     * Maps the stored index to a multiplier: 0 gives 1.2, 1 gives 0.9, and anything else gives
     * 0.7, including 2 or a negative index. The preference is read again for the second test.
     */
    public static float getPreferredGameVelocityValue(Context context) {
        float value;
        if(getPreferredGameVelocity(context) == 0) {
            value = 1.2f;
        } else if(getPreferredGameVelocity(context) == 1) {
            value = 0.9f;
        } else {
            value = 0.7f;
        }
        return value;
    }

    public static int getPreferredBidding(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The key bidding2 is shared with setPreferredBidding. Renaming it in only one place would
        // make saved choices fall back to 0.
        return sharedPreferences.getInt("bidding2", 0);
    }

    public static void setPreferredBidding(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("bidding2", state);
        editor.apply();
    }


    public static int getPreferredGameMode(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("gameMode_", 0);
    }

    public static void setPreferredGameMode(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        // Stores whatever int is passed without checking its range, so callers must pass a value
        // that the readers of this setting handle.
        editor.putInt("gameMode_", state);
        editor.apply();
    }


    public static int getPreferredTrumps(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("trumps_", 0);
    }

    public static void setPreferredTrumps(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("trumps_", state);
        editor.apply();
    }


    public static int getPreferredNilPoints(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 1 when unset, unlike most int settings here, which default to 0.
        return sharedPreferences.getInt("nilPoint_", 1);
    }

    public static void setPreferredNilPoints(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("nilPoint_", state);
        editor.apply();
    }


    public static int getPreferredOverTrickPoints(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("overTrick_", 0);
    }

    public static void setPreferredOverTrickPoints(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("overTrick_", state);
        editor.apply();
    }

    public static int getPreferredBlindNil(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("blindNil_", 0);
    }

    public static void setPreferredBlindNil(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("blindNil_", state);
        editor.apply();
    }


    public static int getPreferredCardMoving(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Also defaults to 1 when unset.
        return sharedPreferences.getInt("cardMovement_", 1);
    }

    public static void setPreferredCardMoving(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("cardMovement_", state);
        editor.apply();
    }


    public static boolean getPreferredAutoDrop(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to off, unlike the sound and vibration switches, which default to on.
        return sharedPreferences.getBoolean("auto_drop", false);
    }

    public static void setPreferredAutoDrop(Context context, boolean autoDrop) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putBoolean("auto_drop", autoDrop);
        editor.apply();
    }


    public static int getPreferredFinishPoint(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 2 when unset. No other int setting here has that default.
        return sharedPreferences.getInt("finish_game_point_", 2);
    }

    public static void setPreferredFinishPoint(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("finish_game_point_", state);
        editor.apply();
    }


    public static int getPreferredBagPoints(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("bagPoint_", 0);
    }

    public static void setPreferredBagPoints(Context context, int bagPoint) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("bagPoint_", bagPoint);
        editor.apply();
    }


    public static int getPreferredCardPassingBlindNil(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("cardPassingBlindNil_", 0);
    }

    public static void setPreferredCardPassingBlindNil(Context context, int cardPassingBlindNil) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("cardPassingBlindNil_", cardPassingBlindNil);
        editor.apply();
    }


    public static int getPreferredTheme(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("theme_select2", 0);
    }

    public static void setPreferredTheme(Context context, int themeIndex) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("theme_select2", themeIndex);
        editor.apply();
    }


    public static int getPreferredCardTiles(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("cardTiles_", 0);
    }

    public static void setPreferredCardTiles(Context context, int tiles) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("cardTiles_", tiles);
        editor.apply();
    }


    public static int getPreferredCardSort(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("cardSort_", 0);
    }

    public static void setPreferredCardSort(Context context, int cardSort) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("cardSort_", cardSort);
        editor.apply();
    }

    public static String getPreferredFirstCompName(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback comes from a string resource, so it follows the app's current locale until
        // a name is saved.
        return sharedPreferences.getString("first_Comp_Name", context.getString(R.string.firstPlayerName));
    }

    public static void setPreferredFirstCompName(Context context, String name) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        // A saved name is returned as given, even when it is empty. Passing null removes the key,
        // so the resource default is used again.
        editor.putString("first_Comp_Name", name);
        editor.apply();
    }

    public static String getPreferredSecondCompName(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same fallback rule as the first name, but with its own string resource.
        return sharedPreferences.getString("second_Comp_Name", context.getString(R.string.secondPlayerName));
    }

    public static void setPreferredSecondCompName(Context context, String name) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putString("second_Comp_Name", name);
        editor.apply();
    }

    public static String getPreferredThirdCompName(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("third_Comp_Name", context.getString(R.string.thirdPlayerName));
    }

    public static void setPreferredThirdCompName(Context context, String name) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putString("third_Comp_Name", name);
        editor.apply();
    }

    public static int getPreferredFirstCompAvatar(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The three computer-player avatar defaults are 0, 1 and 10, so with nothing saved each
        // player reads a different value.
        return sharedPreferences.getInt("first_Comp_Avatar", 0);
    }

    public static void setPreferredFirstCompAvatar(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("first_Comp_Avatar", state);
        editor.apply();
    }

    public static int getPreferredSecondCompAvatar(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("second_Comp_Avatar", 1);
    }

    public static void setPreferredSecondCompAvatar(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        editor.putInt("second_Comp_Avatar", state);
        editor.apply();
    }

    public static int getPreferredThirdCompAvatar(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("third_Comp_Avatar", 10);
    }

    public static void setPreferredThirdCompAvatar(Context context, int state) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
        // Nothing keeps the three avatar settings distinct. Any setter can give two players the
        // same value.
        editor.putInt("third_Comp_Avatar", state);
        editor.apply();
    }
}
