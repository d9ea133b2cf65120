/*
 * Stand-in for the AppLovin SDK entry point (com.applovin.sdk.AppLovinSdk), written from this app's
 * callers: gives the SDK configuration for the application context.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk(context.getApplicationContext());
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration(context);
    }
}
