/*
 * Stand-in for Google Sign-In's GoogleSignInOptions (com.google.android.gms.auth.api.signin),
 * written from this app's callers: the Play Games sign-in options and their Builder. The stand-in
 * sign-in asks for no scopes, so the options carry nothing.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
