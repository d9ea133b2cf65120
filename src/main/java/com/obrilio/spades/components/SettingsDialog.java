/*
 * Builds a full-screen dialog holding one row per stored game setting, a close button and, only
 * while signed in, a sign-out row. Each row is wired to a Setting adapter: get turns the stored
 * preference into an option index, and set turns a chosen index back into the preference. addRow
 * uses get both to label the row and to preselect the row editor, and the editor's confirm calls
 * set and relabels the row. The constructor copies the host activity's system UI flags and keeps
 * the window unfocusable until onShow.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

/**
 * Cancelable list of the game settings. Each row shows its stored choice and opens a
 * SettingDetailDialog with its options; confirm stores the chosen index and shows it in the row.
 * While signed in, a last row signs out of Google Play Games.
 */
public class SettingsDialog extends Dialog {

    /**
     * Called from the sign-out row after the dialog has dismissed itself; may be null, in which
     * case the row only closes the dialog.
     */
    public interface OnGoogleSignOutButtonListener {
        public void signOut();
    }

    /**
     * Table background and centre image of each theme, both indexed by the stored theme
     * (PreferencesUtils.getPreferredTheme), so the two arrays and themeNames keep the same length.
     */
    public static int[] themeImageResArray = {R.drawable.table_theme_green, R.drawable.table_theme_blue, R.drawable.table_theme_red};
    public static int[] dentImageResArray = {R.drawable.table_dent_green, R.drawable.table_dent_blue, R.drawable.table_dent_red};
    /**
     * Passed to addRow as the theme options, so the row editor offers as many themes as there are
     * table drawables.
     */
    private static final int[] themeNames = {R.string.settings_theme_green, R.string.settings_theme_blue, R.string.settings_theme_red};

    /**
     * On/off settings: index 0 is off (false), index 1 is on (true).
     */
    private static final int[] offOnOptions = {R.string.settings_off, R.string.settings_on};

    /**
     * One stored setting, read and written as the index of its option.
     */
    private interface Setting {
        /**
         * Must return an index within the options array passed with it, because addRow indexes
         * that array directly; an out-of-range stored value throws when the row is built.
         */
        int get();

        /**
         * Receives the index confirmed in the row editor; every implementation here stores it at
         * once, with no separate save step.
         */
        void set(int index);
    }

    /**
     * Kept as given; the constructor and onShow cast it to Activity.
     */
    private Context context;
    private OnGoogleSignOutButtonListener onGoogleSignOutButtonListener;
    /**
     * Pixel size applied to customDialogMain and handed unchanged to every SettingDetailDialog
     * opened from a row.
     */
    private int width, height;
    private LinearLayout settingsLL;

    /**
     * The context must be an Activity, because its decor view flags and window manager are used.
     * The width and height size the customDialogMain view and are passed on to the row editors.
     */
    public SettingsDialog(final Context context, OnGoogleSignOutButtonListener onGoogleSignOutButtonListener, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.onGoogleSignOutButtonListener = onGoogleSignOutButtonListener;
        this.width = width;
        this.height = height;
        // init reads width, height and context, so it has to run after those fields are assigned
        // above.
        init();
        if (getWindow() != null) {
            // Unfocusable while being shown; onShow clears this flag so the list and buttons can
            // take focus and keys such as Back.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Copies the activity's current system UI flags onto the dialog's decor view; a
            // context that is not an Activity throws ClassCastException here.
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            // Once the window is on screen it is made focusable again, and
                            // updateViewLayout pushes the changed attributes to the window that is
                            // already added.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (windowManager != null) {
                                windowManager.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch (Exception e) {
                            // A failure here is only logged; the dialog stays shown, possibly
                            // still unfocusable.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void init() {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A transparent window background leaves the layout's own panel as the only visible
            // surface.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        // Back closes it; every change is already stored when its row editor confirms.
        setCancelable(true);
        setContentView(R.layout.settings_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        // Sizes the visible panel to the width and height passed in, whatever size the layout file
        // declares.
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Rows are appended here in the order of the addRow calls below, which is the order they
        // appear on screen.
        settingsLL = (LinearLayout) findViewById(R.id.settingsLL);

        // Boolean preferences map false to 0 and true to 1, matching offOnOptions; set treats any
        // index other than 1 as off.
        addRow(R.string.settings_sound_title, offOnOptions, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredSoundEffect(context) ? 1 : 0;
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredSoundEffect(context, index == 1);
            }
        });
        addRow(R.string.settings_vibration_title, offOnOptions, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredVibration(context) ? 1 : 0;
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredVibration(context, index == 1);
            }
        });
        // Index 0 makes the card animations longest (factor 1.2), 2 shortest (0.7).
        addRow(R.string.settings_game_speed_title, new int[]{R.string.settings_game_speed_slow,
                R.string.settings_game_speed_normal, R.string.settings_game_speed_fast}, new Setting() {
            @Override
            public int get() {
                // Stored as the index itself, so the stored value has to stay within the three
                // listed options.
                return PreferencesUtils.getPreferredGameVelocity(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredGameVelocity(context, index);
            }
        });
        // The games use the index as the bidding type: 1 bids each seat's spade count, 2 caps a
        // bid at it, 3 is suicide.
        addRow(R.string.settings_bidding_title, new int[]{R.string.settings_bidding_normal, R.string.settings_bidding_spade_count,
                R.string.settings_bidding_up_to_spade_count, R.string.settings_bidding_suicide}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredBidding(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredBidding(context, index);
            }
        });
        // Index 0 is the partners game, which RankingLayout shows as two team rows; index 1 is
        // solo.
        addRow(R.string.settings_game_mode_title, new int[]{R.string.settings_game_mode_partners,
                R.string.settings_game_mode_solo}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredGameMode(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredGameMode(context, index);
            }
        });
        addRow(R.string.settings_trumps_title, new int[]{R.string.settings_trumps_ace_high, R.string.settings_trumps_two_of_spades_high,
                R.string.settings_trumps_two_of_diamonds_and_spades_high}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredTrumps(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredTrumps(context, index);
            }
        });
        addRow(R.string.settings_nil_points_title, new int[]{R.string.settings_nil_points_50,
                R.string.settings_nil_points_100}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredNilPoints(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredNilPoints(context, index);
            }
        });
        addRow(R.string.settings_over_trick_title, new int[]{R.string.settings_over_trick_one,
                R.string.settings_over_trick_none}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredOverTrickPoints(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredOverTrickPoints(context, index);
            }
        });
        addRow(R.string.settings_blind_nil_title, new int[]{R.string.settings_blind_nil_never, R.string.settings_blind_nil_when_behind,
                R.string.settings_blind_nil_always}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredBlindNil(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredBlindNil(context, index);
            }
        });
        addRow(R.string.settings_auto_drop_title, offOnOptions, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredAutoDrop(context) ? 1 : 0;
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredAutoDrop(context, index == 1);
            }
        });
        addRow(R.string.settings_finish_points_title, new int[]{R.string.settings_finish_points_200, R.string.settings_finish_points_300,
                R.string.settings_finish_points_500}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredFinishPoint(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredFinishPoint(context, index);
            }
        });
        addRow(R.string.settings_bag_penalty_title, new int[]{R.string.settings_bag_penalty_hundred,
                R.string.settings_bag_penalty_none}, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredBagPoints(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredBagPoints(context, index);
            }
        });
        // Stored as an int that the games read as is: 1 is on.
        addRow(R.string.settings_card_passing_title, offOnOptions, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredCardPassingBlindNil(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredCardPassingBlindNil(context, index);
            }
        });
        // The same stored index also selects the drawables in themeImageResArray and
        // dentImageResArray.
        addRow(R.string.settings_theme_title, themeNames, new Setting() {
            @Override
            public int get() {
                return PreferencesUtils.getPreferredTheme(context);
            }

            @Override
            public void set(int index) {
                PreferencesUtils.setPreferredTheme(context, index);
            }
        });

        // Checked once, when the dialog is built; signing in while it is open does not add the
        // row.
        if (ProfileInfoSharedPreferences.isLogin(context)) {
            // Uses addRowView directly, because sign-out has no options or Setting; its value cell
            // gets a fixed label.
            View signOutRow = addRowView(R.string.settings_sign_out_title);
            ((TextView) signOutRow.findViewById(R.id.rowValueTV)).setText(R.string.settings_sign_out);
            signOutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first, so the menu refreshed by the listener is not covered.
                    dismiss();
                    if (onGoogleSignOutButtonListener != null) {
                        onGoogleSignOutButtonListener.signOut();
                    }
                }
            });
        }

        // Close only dismisses; no change is pending, since each row editor stores its value on
        // confirm.
        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds a row showing the stored option of setting; a tap opens the row editor on it, and its
     * confirm stores the chosen index and shows that option in the row. Back in the editor
     * changes nothing.
     */
    private void addRow(final int title, final int[] options, final Setting setting) {
        View row = addRowView(title);
        final TextView rowValueTV = (TextView) row.findViewById(R.id.rowValueTV);
        // get picks the label; for example, sound switched on gives index 1, and the row shows
        // settings_on.
        rowValueTV.setText(options[setting.get()]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current index is read again on each tap instead of being cached, so the
                // editor opens on the value stored last, including one set by an earlier confirm.
                SettingDetailDialog dialog = new SettingDetailDialog(context, context.getString(title), setting.get(), options,
                        new SettingDetailDialog.OnConfirmListener() {
                            @Override
                            public void confirm(int index) {
                                // Stores first and then relabels, so the row text and the stored
                                // value agree after every confirm.
                                setting.set(index);
                                rowValueTV.setText(options[index]);
                            }
                        }, width, height);
                dialog.show();
            }
        });
    }

    /**
     * Creates a settings_row, titles it and appends it to settingsLL, then returns it so the
     * caller can fill in the value cell and the click handler.
     */
    private View addRowView(int title) {
        // Inflated with settingsLL as parent, so the row keeps its own margins.
        View row = LayoutInflater.from(context).inflate(R.layout.settings_row, settingsLL, false);
        settingsLL.addView(row);
        ((TextView) row.findViewById(R.id.rowTitleTV)).setText(title);
        return row;
    }
}
