/*
 * Checks the settings dialog end to end: a row opens an editor of option buttons, continue stores
 * the choice, back leaves it unstored, and reopening shows the stored value in the row. The test
 * then starts a game from the menu to see the stored game mode and theme take effect. startMenu,
 * openSettings and row are package-visible and are reused by the other menu tests.
 */
package com.obrilio.spades.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.components.SettingsDialog;
import com.obrilio.spades.spades.SoloSpadesGame;
import com.obrilio.spades.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsDialogTest extends AppTestBase {

    @Test
    public void choicesAreShownOnReopenAndTheGameUsesThem() {
        GameMenuActivity menu = startMenu();
        Dialog settings = openSettings(menu);
        // Each choose call goes row, then option, then continue, so both of these choices are
        // stored.
        choose(settings, R.string.settings_game_mode_title, R.string.settings_game_mode_solo);
        choose(settings, R.string.settings_theme_title, R.string.settings_theme_blue);
        // Back in the row editor changes nothing.
        row(settings, R.string.settings_finish_points_title).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        // The 200 option is picked but not confirmed, so back leaves the stored finish point at 2,
        // which the reopened row shows as 500.
        option(editor, R.string.settings_finish_points_200).performClick();
        editor.onBackPressed();
        assertFalse(editor.isShowing());
        assertEquals(2, PreferencesUtils.getPreferredFinishPoint(menu));
        settings.findViewById(R.id.closeButton).performClick();

        // The rows are read again after reopening, so their values reflect what was stored.
        settings = openSettings(menu);
        assertEquals(menu.getString(R.string.settings_game_mode_solo), value(settings, R.string.settings_game_mode_title));
        assertEquals(menu.getString(R.string.settings_theme_blue), value(settings, R.string.settings_theme_title));
        assertEquals(menu.getString(R.string.settings_finish_points_500), value(settings, R.string.settings_finish_points_title));
        settings.findViewById(R.id.closeButton).performClick();

        menu.findViewById(R.id.playButton).performClick();
        // The game is built from the intent the play button started, so it starts the way the menu
        // starts it.
        Intent play = shadowOf(menu).getNextStartedActivityForResult().intent;
        SpadesActivity game = Robolectric.buildActivity(SpadesActivity.class, play).setup().get();
        shadowOf(getMainLooper()).idle();
        // Solo mode shows up as a SoloSpadesGame placed first in the game container.
        assertTrue(((ViewGroup) game.findViewById(R.id.gameContainerLL)).getChildAt(0) instanceof SoloSpadesGame);
        // Drawables are compared by constant state, because two loads of one resource are separate
        // objects that share that state; the test expects the chosen theme at index 1.
        assertSame(game.getDrawable(SettingsDialog.themeImageResArray[1]).getConstantState(),
                game.findViewById(R.id.rootFL).getBackground().getConstantState());
    }

    @Test
    public void onOffRowsStoreBooleansAndSignedOutHasNoSignOutRow() {
        GameMenuActivity menu = startMenu();
        Dialog settings = openSettings(menu);
        // The count is for a signed-out menu, where no sign-out row is listed.
        assertEquals(14, ((ViewGroup) settings.findViewById(R.id.settingsLL)).getChildCount());
        choose(settings, R.string.settings_sound_title, R.string.settings_off);
        assertFalse(PreferencesUtils.getPreferredSoundEffect(menu));
    }

    /**
     * Builds and sets up the menu, then runs main-looper work posted during setup, so dialogs such
     * as the rate popup are already shown when it returns.
     */
    static GameMenuActivity startMenu() {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    /**
     * Fails unless the settings button opened a SettingsDialog that is showing.
     */
    static Dialog openSettings(GameMenuActivity menu) {
        menu.findViewById(R.id.settingsButton).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingsDialog && settings.isShowing());
        return settings;
    }

    /** The settings row whose title is the given string. */
    static View row(Dialog settings, int title) {
        ViewGroup settingsLL = settings.findViewById(R.id.settingsLL);
        String text = settings.getContext().getString(title);
        for (int i = 0; i < settingsLL.getChildCount(); i++) {
            View row = settingsLL.getChildAt(i);
            if (text.contentEquals(((TextView) row.findViewById(R.id.rowTitleTV)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads the row's value text, which is the label of the stored choice.
     */
    private static String value(Dialog settings, int title) {
        return ((TextView) row(settings, title).findViewById(R.id.rowValueTV)).getText().toString();
    }

    /**
     * Idling after each click lets the editor open, and after continue lets it close and update
     * the row before the next step.
     */
    private static void choose(Dialog settings, int title, int option) {
        row(settings, title).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        option(editor, option).performClick();
        editor.findViewById(R.id.continueButton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Finds the option by its label among the editor's button rows, and throws when no option has
     * that label.
     */
    private static View option(Dialog editor, int option) {
        ViewGroup buttonsLL = editor.findViewById(R.id.buttonsLL);
        String text = editor.getContext().getString(option);
        for (int i = 0; i < buttonsLL.getChildCount(); i++) {
            TextView button = buttonsLL.getChildAt(i).findViewById(R.id.selectButton);
            if (text.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no option " + text);
    }
}
