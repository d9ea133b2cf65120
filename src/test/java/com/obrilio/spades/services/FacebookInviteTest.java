/*
 * Checks that tapping the menu's Facebook invite button and then running pending main-looper work
 * leaves a shown text view with the invitation success message somewhere in the menu window.
 */
package com.obrilio.spades.services;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's Facebook invite button. */
public class FacebookInviteTest extends AppTestBase {

    @Test
    public void inviteShowsTheSuccessToast() {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        menu.findViewById(R.id.facebookButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(menu.getWindow().getDecorView(), "Invitation Sent Successfully"));
    }

    /** Whether a shown text view under view says text (the app's toasts are Croutons in the activity). */
    static boolean shows(View view, String text) {
        // A matching text view counts only if it is actually shown; a hidden match returns false
        // and the search goes on with the remaining siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
