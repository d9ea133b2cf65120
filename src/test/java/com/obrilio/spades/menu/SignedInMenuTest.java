/*
 * Checks the signed-in menu: signing out from the settings list, and opening and closing the info
 * dialog. Each test first signs in through the Google button, answering the started sign-in
 * activity with a display name.
 */
package com.obrilio.spades.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.components.InfoDialog;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SignedInMenuTest extends AppTestBase {

    @Test
    public void signOutRowSignsOutAndTheMenuShowsTheSignedOutLayout() {
        GameMenuActivity menu = signedInMenu();
        Dialog settings = SettingsDialogTest.openSettings(menu);

        SettingsDialogTest.row(settings, R.string.settings_sign_out_title).performClick();
        shadowOf(getMainLooper()).idle();

        // Signing out closes settings and switches the menu to the signed-out buttons: edit
        // profile shown, info hidden.
        assertFalse(settings.isShowing());
        assertFalse(ProfileInfoSharedPreferences.isLogin(menu));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.editProfileButton).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.infoButton).getVisibility());
    }

    @Test
    public void infoButtonShowsTheInfoDialogAndCloseDismissesIt() {
        GameMenuActivity menu = signedInMenu();

        menu.findViewById(R.id.infoButton).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof InfoDialog && info.isShowing());

        info.findViewById(R.id.closeButton).performClick();
        // Close dismisses the dialog directly, so no looper idle is needed before the check.
        assertFalse(info.isShowing());
    }

    /** Signs in with the menu's Google button, answering as the sign-in screen would. */
    private static GameMenuActivity signedInMenu() {
        GameMenuActivity menu = SettingsDialogTest.startMenu();
        menu.findViewById(R.id.googleButton).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(menu).getNextStartedActivityForResult();
        // RESULT_OK with a display-name extra is delivered as the sign-in screen's answer.
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ada"));
        shadowOf(getMainLooper()).idle();
        // The visible info button confirms the signed-in layout before the calling test goes on.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.infoButton).getVisibility());
        return menu;
    }
}
