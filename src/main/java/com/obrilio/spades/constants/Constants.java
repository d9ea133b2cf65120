/*
 * Holds app-wide constants: a base server address, an app identifier placeholder, integer codes
 * for how full-screen and rewarded ads are shown, and on/off flags for download and rewarded-video
 * buttons.
 */
package com.obrilio.spades.constants;

public class Constants {

    public static final String BASE_URL = "http://203.0.113.10";

    public static final String FIREBASE_APP_ID = "YOUR_FIREBASE_APP_ID";

    public static final int FULL_MAX_AD_SHOW_TYPE = 2;
    public static final int FULL_MAX_VIDEO_AWARD_AD_SHOW_TYPE = 2;
    public static final int FULL_FACEBOOK_AD_SHOW_TYPE = 4;
    public static final int FULL_FACEBOOK_VIDEO_AWARD_AD_SHOW_TYPE = 1;
    public static final int NEVER_FACEBOOK_AD_SHOW_TYPE = 1;
    public static final int NEVER_FACEBOOK_VIDEO_AWARD_AD_SHOW_TYPE = 0;
    /**
     * Each show/not-show pair uses 1 for show and 0 for hide.
     */
    public static final int SHOW_DOWNLOAD_BUTTON = 1;
    public static final int NOT_SHOW_DOWNLOAD_BUTTON = 0;
    public static final int SHOW_REWARDED_VIDEO_BUTTON = 1;
    public static final int NOT_SHOW_REWARDED_VIDEO_BUTTON = 0;


}
