/*
 * Stand-in for the AppsFlyer SDK's event parameter names (com.appsflyer), written from this app's
 * callers.
 */
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String LEVEL = "level";
    public static final String CONTENT_ID = "content_id";
}
