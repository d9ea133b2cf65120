/*
 * Stand-in for the Facebook SDK's FacebookException (com.facebook), written from this app's callers.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
