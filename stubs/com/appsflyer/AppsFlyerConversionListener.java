/*
 * Stand-in for the AppsFlyer SDK's conversion listener type (com.appsflyer), written from this
 * app's callers, which pass null for it to AppsFlyerLib.init.
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
