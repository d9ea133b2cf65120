/*
 * Stand-in for the AppLovin SDK's configuration (com.applovin.sdk.AppLovinSdkConfiguration),
 * written from this app's callers: the country code is that of the device's locale.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkConfiguration {
    private final Context context;

    AppLovinSdkConfiguration(Context context) {
        this.context = context;
    }

    public String getCountryCode() {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
}
