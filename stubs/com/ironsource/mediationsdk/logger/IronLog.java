// Stand-in for the IronSource SDK logger com.ironsource.mediationsdk.logger.IronLog (not served by
// any registry here): only the API category and its error(String), which writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API;

    public void error(String message) {
        Log.e(name(), message);
    }
}
