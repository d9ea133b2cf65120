/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), written from
 * this app's callers. There is no analytics service here, so logEvent only logs the event.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    /**
     * Only the parameter names this app uses are here; the real class has many more, with these
     * same string values.
     */
    public static class Param {
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_UNIT_NAME = "ad_unit_name";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String LOCATION_ID = "location_id";
    }

    public static class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }
}
