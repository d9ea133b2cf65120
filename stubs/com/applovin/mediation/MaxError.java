/*
 * Stand-in for AppLovin MAX's MaxError (com.applovin.mediation), written from this app's callers,
 * which use it as a type only. The stand-in ads never fail, so none is ever created.
 */
package com.applovin.mediation;

public interface MaxError {
}
