/*
 * Stand-in for Google Sign-In's SignInButton (com.google.android.gms.common), written from this
 * app's callers: a frame holding the button whose text Utils.setGooglePlusButtonText changes.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class SignInButton extends FrameLayout {
    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText("Sign in");
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
