// Stand-in for the IronSource SDK class com.ironsource.mediationsdk.model.NetworkSettings (not served
// by any registry here): the app's Kotlin code only passes lists of it along, so it has no members.
package com.ironsource.mediationsdk.model;

public class NetworkSettings {
}
