/*
 * Keeps the player's profile, rank, score strings, ad limits and one-time tip flags in the app's
 * default SharedPreferences through static getter and setter pairs, each pair bound to one string
 * key. Every getter falls back to a fixed default when its key is absent. Every setter opens an
 * editor, puts one value and calls apply, which updates the in-memory values at once and writes to
 * disk in the background. The leaderboard list is stored as a serialized string and the two score
 * strings as Base64 text; all other values are stored as they are. The two static fields are
 * overwritten by many calls and hold no state that callers should rely on.
 */
package com.obrilio.spades.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obrilio.spades.constants.Constants;
import com.obrilio.spades.model.User;

import java.util.ArrayList;

public class ProfileInfoSharedPreferences {

    /**
     * Last SharedPreferences looked up by getSharedPreferences; every read and write reassigns it,
     * so it is only a scratch reference.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Editor from the most recent setter; each setter replaces it before use, so no edit spans two
     * calls.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Resets only the login flag, the rank and the strike count; name, level, scores, avatar, tip
     * flags and ad settings keep their values. Each of the three writes is its own apply rather
     * than one combined edit.
     */
    public static void clearAllUserData(Context context) {
        setIsLogin(context, false);
        setProfileRank(context, 0);
        setStrikeCount(context, 0);
    }

    /**
     * The 10, 50 and 100 game milestones are three independent keys; nothing here keeps them
     * consistent, so setting the 100 flag leaves the other two unchanged.
     */
    public static boolean isPlayed10Games(Context context) {
        return getSharedPreferences(context).getBoolean("isPlayed10Games", false);
    }

    public static void setIsPlayed10Games(Context context, boolean isPlayed10Games) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isPlayed10Games", isPlayed10Games);
        editor.apply();
    }

    public static boolean isPlayed50Games(Context context) {
        return getSharedPreferences(context).getBoolean("isPlayed50Games", false);
    }

    public static void setIsPlayed50Games(Context context, boolean isPlayed50Games) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isPlayed50Games", isPlayed50Games);
        editor.apply();
    }

    public static boolean isPlayed100Games(Context context) {
        return getSharedPreferences(context).getBoolean("isPlayed100Games", false);
    }

    public static void setIsPlayed100Games(Context context, boolean isPlayed100Games) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isPlayed100Games", isPlayed100Games);
        editor.apply();
    }

    /**
     * Float under its own key, separate from the integer level; reads 0 before anything is saved.
     */
    public static float getProfileLevelPercent(Context context) {
        return getSharedPreferences(context).getFloat("percent_float", 0);
    }

    public static void setProfileLevelPercent(Context context, float percent) {
        editor = getSharedPreferences(context).edit();
        editor.putFloat("percent_float", percent);
        editor.apply();
    }

    /**
     * Returns whatever ObjectSerializer rebuilds from the stored string, or null if that throws,
     * so callers must handle null; the unchecked cast assumes the string was written by
     * setLeaderboardsData.
     */
    public static ArrayList<User> getLeaderboardsData(Context context) {
        sharedPreferences = getSharedPreferences(context);
        ArrayList<User> arrayList = null;
        try {
            // The default is a serialized empty list, so a missing key goes through the same
            // deserialize call as a stored one instead of needing its own branch.
            arrayList = (ArrayList<User>) ObjectSerializer.deserialize(sharedPreferences.getString("users", ObjectSerializer.serialize(new ArrayList<User>())));
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * Replaces the whole stored list in one string; the users must be serializable by
     * ObjectSerializer.
     */
    public static void setLeaderboardsData(Context context, ArrayList<User> users) {
        editor = getSharedPreferences(context).edit();
        editor.putString("users", ObjectSerializer.serialize(users));
        editor.apply();
    }

    /**
     * An absent or empty value returns an empty string without calling the decoder.
     */
    public static String getLocalScores(Context context) {
        return getBase64DecodeString(getSharedPreferences(context).getString("lup", ""));
    }

    /**
     * Null or empty input stores an empty string, which getLocalScores turns back into an empty
     * string.
     */
    public static void setLocalScores(Context context, String scores) {
        editor = getSharedPreferences(context).edit();
        editor.putString("lup", getBase64EncodeString(scores));
        editor.apply();
    }

    /**
     * Same encoding as the local scores but under a separate key, so the two score strings never
     * overwrite each other.
     */
    public static String getScores(Context context) {
        return getBase64DecodeString(getSharedPreferences(context).getString("up", ""));
    }

    public static void setScores(Context context, String scores) {
        editor = getSharedPreferences(context).edit();
        editor.putString("up", getBase64EncodeString(scores));
        editor.apply();
    }

    public static int getStrikeCount(Context context) {
        return getSharedPreferences(context).getInt("strike", 0);
    }

    public static void setStrikeCount(Context context, int strike) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("strike", strike);
        editor.apply();
    }

    /**
     * Defaults to -1 rather than 0, so a caller can tell an hour that was never saved from a
     * stored hour of 0.
     */
    public static long getRankUpdateHour(Context context) {
        return getSharedPreferences(context).getLong("hour", -1);
    }

    public static void setRankUpdateHour(Context context, long hour) {
        editor = getSharedPreferences(context).edit();
        editor.putLong("hour", hour);
        editor.apply();
    }

    public static int getProfileLevel(Context context) {
        return getSharedPreferences(context).getInt("level", 0);
    }

    public static void setProfileLevel(Context context, int level) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("level", level);
        editor.apply();
    }

    public static int getAvatarIndex(Context context) {
        return getSharedPreferences(context).getInt("avatarIndex", 0);
    }

    public static void setAvatarIndex(Context context, int avatarIndex) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("avatarIndex", avatarIndex);
        editor.apply();
    }

    public static boolean getRejectSignIn(Context context) {
        return getSharedPreferences(context).getBoolean("rejectSignIn", false);
    }

    public static void setRejectSignIn(Context context, boolean rejectSignIn) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("rejectSignIn", rejectSignIn);
        editor.apply();
    }

    public static boolean isLogin(Context context) {
        return getSharedPreferences(context).getBoolean("isLogin", false);
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    public static String getProfileName(Context context) {
        return getSharedPreferences(context).getString("name", "");
    }

    public static void setProfileName(Context context, String name) {
        editor = getSharedPreferences(context).edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * Profile rank and the local rank below use separate keys; clearAllUserData zeroes only this
     * one.
     */
    public static long getProfileRank(Context context) {
        return getSharedPreferences(context).getLong("rank", 0);
    }

    public static void setProfileRank(Context context, long rank) {
        editor = getSharedPreferences(context).edit();
        editor.putLong("rank", rank);
        editor.apply();
    }

    public static String getProfileLocalName(Context context) {
        return getSharedPreferences(context).getString("localName", "");
    }

    public static void setProfileLocalName(Context context, String name) {
        editor = getSharedPreferences(context).edit();
        editor.putString("localName", name);
        editor.apply();
    }

    public static long getProfileLocalRank(Context context) {
        return getSharedPreferences(context).getLong("localRank", 0);
    }

    public static void setProfileLocalRank(Context context, long rank) {
        editor = getSharedPreferences(context).edit();
        editor.putLong("localRank", rank);
        editor.apply();
    }

    public static String getProfileImageUrl(Context context) {
        return getSharedPreferences(context).getString("url", "");
    }

    public static void setProfileImageUrl(Context context, String url) {
        editor = getSharedPreferences(context).edit();
        editor.putString("url", url);
        editor.apply();
    }

    /**
     * The default comes from Constants, so changing NOT_SHOW_DOWNLOAD_BUTTON also changes what a
     * fresh install reads.
     */
    public static int getShowDownloadButton(Context context) {
        return getSharedPreferences(context).getInt("showDownloadButton", Constants.NOT_SHOW_DOWNLOAD_BUTTON);
    }

    public static void setShowDownloadButton(Context context, int showDownloadButton) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("showDownloadButton", showDownloadButton);
        editor.apply();
    }

    /**
     * Falls back to Constants.SHOW_REWARDED_VIDEO_BUTTON when unset.
     */
    public static int getShowRewardedVideoButton(Context context) {
        return getSharedPreferences(context).getInt("showRewardedVideoButton", Constants.SHOW_REWARDED_VIDEO_BUTTON);
    }

    public static void setShowRewardedVideoButton(Context context, int showRewardedVideoButton) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("showRewardedVideoButton", showRewardedVideoButton);
        editor.apply();
    }

    public static int getVideoAwardAdShowType(Context context) {
        return getSharedPreferences(context).getInt("videoAwardAdShowType", 0);
    }

    public static void setVideoAwardAdShowType(Context context, int videoAwardAdShowType) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("videoAwardAdShowType", videoAwardAdShowType);
        editor.apply();
    }

    /**
     * Unlike getVideoAwardAdShowType, which defaults to 0, this falls back to 4 when nothing is
     * stored.
     */
    public static int getAdShowType(Context context) {
        return getSharedPreferences(context).getInt("adShowType", 4);
    }

    public static void setAdShowType(Context context, int adShowType) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("adShowType", adShowType);
        editor.apply();
    }

    public static boolean isSoloGameTipsShown(Context context) {
        return getSharedPreferences(context).getBoolean("isSoloGameTipsShown", false);
    }

    public static void setIsSoloGameTipsShown(Context context, boolean isSoloGameTipsShown) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isSoloGameTipsShown", isSoloGameTipsShown);
        editor.apply();
    }

    /**
     * The stored key is isAvatarTipsShown2, not the method name; getter and setter must use the
     * same key, and changing it would leave any saved flag unread, so the tip would count as not
     * shown again.
     */
    public static boolean isAvatarTipsShown(Context context) {
        return getSharedPreferences(context).getBoolean("isAvatarTipsShown2", false);
    }

    public static void setIsAvatarTipsShown(Context context, boolean isAvatarTipsShown) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isAvatarTipsShown2", isAvatarTipsShown);
        editor.apply();
    }

    /**
     * Key isTrumpTipsShown is shared with the setter below; both must change together.
     */
    public static boolean isTrumpSelectTipsShown(Context context) {
        return getSharedPreferences(context).getBoolean("isTrumpTipsShown", false);
    }

    public static void setIsTrumSelectTipsShown(Context context, boolean isTrumpSelectTipsShown) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isTrumpTipsShown", isTrumpSelectTipsShown);
        editor.apply();
    }

    public static long getVideoMilles(Context context) {
        return getSharedPreferences(context).getLong("videoMilles", 0);
    }

    public static void setVideoMilles(Context context, long videoMilles) {
        editor = getSharedPreferences(context).edit();
        editor.putLong("videoMilles", videoMilles);
        editor.apply();
    }

    /**
     * Reads 1 when unset rather than 0.
     */
    public static int getMaxUnityAdShowCountInSession(Context context) {
        return getSharedPreferences(context).getInt("unityAdShowCount", 1);
    }

    public static void setMaxUnityAdShowCountInSession(Context context, int unityAdShowCount) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("unityAdShowCount", unityAdShowCount);
        editor.apply();
    }

    public static int getAppStartCount(Context context) {
        return getSharedPreferences(context).getInt("appStartCount", 0);
    }

    public static void setAppStartCount(Context context, int appStartCount) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("appStartCount", appStartCount);
        editor.apply();
    }

    public static long getTotalAdShowCount(Context context) {
        return getSharedPreferences(context).getLong("totalAdShowCount", 0);
    }

    public static void setTotalAdShowCount(Context context, long totalAdShowCount) {
        editor = getSharedPreferences(context).edit();
        editor.putLong("totalAdShowCount", totalAdShowCount);
        editor.apply();
    }

    /**
     * Keys ending in 2 are read here and below; values saved under any other key name are ignored.
     * Unset defaults are 2 here and 4 for the in-game count.
     */
    public static int getAdShowHandCount(Context context) {
        return getSharedPreferences(context).getInt("adShowHandCount2", 2);
    }

    public static void setAdShowHandCount(Context context, int adShowHandCount) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("adShowHandCount2", adShowHandCount);
        editor.apply();
    }

    public static int getAdShowCountInGame(Context context) {
        return getSharedPreferences(context).getInt("adShowCountInGame2", 4);
    }

    public static void setAdShowCountInGame(Context context, int adShowCountInGame) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("adShowCountInGame2", adShowCountInGame);
        editor.apply();
    }

    /**
     * Key isRatePopupShown2 differs from the method name; the false default means a fresh install
     * counts the popup as not yet shown.
     */
    public static boolean getIsRatePopupShown(Context context) {
        return getSharedPreferences(context).getBoolean("isRatePopupShown2", false);
    }

    public static void setIsRatePopupShown(Context context, boolean isRatePopupShown) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isRatePopupShown2", isRatePopupShown);
        editor.apply();
    }

    public static boolean getIsRewardedRatePopupPositiveButtonClicked(Context context) {
        return getSharedPreferences(context).getBoolean("isRewardedRatePopupPositiveButtonClicked", false);
    }

    public static void setIsRewardedRatePopupPositiveButtonClicked(Context context, boolean isRewardedRatePopupPositiveButtonClicked) {
        editor = getSharedPreferences(context).edit();
        editor.putBoolean("isRewardedRatePopupPositiveButtonClicked", isRewardedRatePopupPositiveButtonClicked);
        editor.apply();
    }

    /**
     * No increment method exists, so callers read this counter, change it and write it back
     * themselves.
     */
    public static int getRewardedRatePopupNegativeButtonClickCount(Context context) {
        return getSharedPreferences(context).getInt("rewardedRatePopupNegativeButtonClickCount", 0);
    }

    public static void setRewardedRatePopupNegativeButtonClickCount(Context context, int rewardedRatePopupNegativeButtonClickCount) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("rewardedRatePopupNegativeButtonClickCount", rewardedRatePopupNegativeButtonClickCount);
        editor.apply();
    }

    public static int getAppStartCountForRewardedRateApp(Context context) {
        return getSharedPreferences(context).getInt("appStartCountForRewardedRateApp", 0);
    }

    public static void setAppStartCountForRewardedRateApp(Context context, int appStartCountForRewardedRateApp) {
        editor = getSharedPreferences(context).edit();
        editor.putInt("appStartCountForRewardedRateApp", appStartCountForRewardedRateApp);
        editor.apply();
    }

    /**
     * Encodes the text's bytes in the platform default charset. Base64.DEFAULT wraps long output
     * and ends it with a newline, so three input bytes become four Base64 characters plus a
     * newline. Null and empty both return an empty string.
     */
    @NonNull
    private static String getBase64EncodeString(String encodeString) {
        if (TextUtils.isEmpty(encodeString))
            return "";
        byte[] data = Base64.encode(encodeString.getBytes(), Base64.DEFAULT);
        Log.e("ENCODED VAL: ", new String(data));
        return new String(data);
    }

    /**
     * Reverses getBase64EncodeString; DEFAULT decoding skips the newlines the encoder added.
     * Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught
     * here.
     */
    @NonNull
    private static String getBase64DecodeString(String decodeString) {
        if (TextUtils.isEmpty(decodeString))
            return "";
        byte[] data = Base64.decode(decodeString, Base64.DEFAULT);
        Log.e("DECODED VAL: ", new String(data));
        return new String(data);
    }

    /**
     * Looks up the package's default preferences file and also stores it in the static field;
     * every other method goes through here, so they all read and write the same file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
