/*
 * Shows a full-screen results table after a hand ends or when a game ends, in one form for four
 * separate scores and another for two sides. Each constructor sets up the window, inflates its
 * layout, loads avatars with Picasso and names from preferences, then writes each TeamScore field
 * into a TextView with fixed sign, placeholder and colour rules. The button handlers dismiss the
 * dialog and then either finish the hosting BaseGameActivity or call the repeat or next-hand
 * listener that was passed in. finishType decides which buttons are visible and whether the title
 * announces a win or a loss, and getPointOrder supplies the rank behind the four-score title.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.model.TeamScore;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.obrilio.spades.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The class has no instance fields: all of its work happens in the two constructors, and the click
 * handlers capture the final constructor parameters (context, listeners) they need later.
 */
public class RankingDialog extends Dialog {

    /**
     * Values for the finishType constructor argument. Only FINISH_GAME_TYPE is tested for, so any
     * other value, including this one, gets the end-of-hand layout with just the continue button.
     */
    public static final int FINISH_HAND_TYPE = 0;
    public static final int FINISH_GAME_TYPE = 1;

    /**
     * Called from the repeat button after the dialog has been dismissed; a null listener is
     * skipped, so the click then only closes the dialog.
     */
    public interface OnRepeatGameListener {
        void onRepeat();
    }

    /**
     * Called from the continue button after the dialog has been dismissed; a null listener is
     * skipped in the same way.
     */
    public interface OnNextHandGameListener {
        void onNext();
    }

    /**
     * Four-score version. The context is cast to Activity for window setup and to BaseGameActivity
     * in the click handlers, so passing any other kind of Context throws ClassCastException.
     * actualWidth and actualHeight become the pixel size of the layout's root view.
     */
    public RankingDialog(final Context context, int finishType, final TeamScore ownPlayerScore,
                         final TeamScore firstCompPlayerScore, final TeamScore secondCompPlayerScore,
                         final TeamScore thirdCompPlayerScore, final OnRepeatGameListener repeatGameListener,
                         final OnNextHandGameListener nextHandGameListener, int actualWidth, int actualHeight) {

        // The full-screen, no-title theme, together with the transparent background and
        // MATCH_PARENT layout set below, makes the dialog window cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // All window setup, including setContentView, runs only when a window exists; every
        // findViewById call further down relies on the layout inflated here.
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The window starts out non-focusable so it can be added without taking focus. The
            // onShow listener below clears this flag, so the flag is in effect only until the
            // dialog is on screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Copies the activity's current system UI visibility flags onto the dialog's decor
            // view, so the dialog shows the system bars in the same hidden or shown state as the
            // game screen behind it.
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // Runs once the window is attached, which is the point at which the non-focusable flag
            // can be removed without affecting how the window was first added.
            setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            // Without clearing this flag the dialog would never receive focus, and
                            // the buttons and keys would not work as in a normal focused window.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                // Pushes the window's current attributes, now without the
                                // non-focusable flag, to the decor view that is already attached
                                // to the window manager.
                                wm.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch (Exception e) {
                            // A failure here is only logged; the dialog stays visible, possibly
                            // still without focus.
                            e.printStackTrace();
                        }
                    }
                }
            });

            // A transparent window background lets the layout's own background define how the
            // dialog looks.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Applies MATCH_PARENT in both directions so the window fills the screen rather than
            // wrapping its content.
            getWindow().setLayout(lp.width, lp.height);


            // Touches outside the window and the back key are both ignored, so the three buttons
            // set up below are the only way to close this dialog.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            // This layout must contain every view id looked up below; a missing id gives a null
            // view and a NullPointerException at its first setText.
            setContentView(R.layout.result_dialog);

            // Replaces the root view's layout parameters with a FrameLayout size taken from the
            // caller, in pixels.
            findViewById(R.id.customDialogMain).setLayoutParams(new FrameLayout.LayoutParams(actualWidth, actualHeight));
        }

        // The title is set to the ranking-table text further down and, at game end, overwritten
        // with the win or lose message.
        TextView titleTV = (TextView) findViewById(R.id.titleTV);

        ImageView ownImageIV = (ImageView) findViewById(R.id.ownImageIV);
        ImageView firstImageIV = (ImageView) findViewById(R.id.firstImageIV);
        ImageView secondImageIV = (ImageView) findViewById(R.id.secondImageIV);
        ImageView thirdImageIV = (ImageView) findViewById(R.id.thirdImageIV);

        // All four image loads share one try block, so an exception in any of them skips the loads
        // after it. For example, if the first opponent's avatar index lies outside avatarIds, the
        // second and third images stay as the layout defines them.
        try {
            String profileImageUrl = ProfileInfoSharedPreferences.getProfileImageUrl(context);
            // The profile image URL is used only when the user is logged in and the URL is neither
            // null nor empty; in every other case the locally chosen avatar index picks a drawable
            // from avatarIds.
            if (ProfileInfoSharedPreferences.isLogin(context) && profileImageUrl != null && !profileImageUrl.equals("")) {
                // RoundedTransform is applied to each image, both remote and resource, so all four
                // avatars go through the same transformation before display.
                Picasso.get()
                        .load(profileImageUrl)
                        .transform(new RoundedTransform())
                        .into(ownImageIV);
            } else {
                Picasso.get()
                        .load(AvatarsBuilder.avatarIds[ProfileInfoSharedPreferences.getAvatarIndex(context)])
                        .transform(new RoundedTransform())
                        .into(ownImageIV);
            }

            // Each opponent's avatar is an index into the same avatarIds array, read from that
            // opponent's preference.
            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredFirstCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(firstImageIV);

            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredSecondCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(secondImageIV);

            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredThirdCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(thirdImageIV);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView ownNameTV = (TextView) findViewById(R.id.ownNameTV);

        TextView firstNameTV = (TextView) findViewById(R.id.firstNameTV);
        TextView secondNameTV = (TextView) findViewById(R.id.secondNameTV);
        TextView thirdNameTV = (TextView) findViewById(R.id.thirdNameTV);

        // The local player's label comes from a string resource; the three opponents' names come
        // from preferences.
        ownNameTV.setText(context.getString(R.string.you));

        firstNameTV.setText(PreferencesUtils.getPreferredFirstCompName(context));
        secondNameTV.setText(PreferencesUtils.getPreferredSecondCompName(context));
        thirdNameTV.setText(PreferencesUtils.getPreferredThirdCompName(context));

        TextView ownPlayerBidTV = (TextView) findViewById(R.id.ownPlayerBidTV);
        TextView ownPlayerBagsTV = (TextView) findViewById(R.id.ownPlayerBagsTV);
        TextView ownPlayerBidScoreTV = (TextView) findViewById(R.id.ownPlayerBidScoreTV);
        TextView ownPlayerNilScoreTV = (TextView) findViewById(R.id.ownPlayerNilScoreTV);
        TextView ownPlayerBagPenaltyTV = (TextView) findViewById(R.id.ownPlayerBagPenaltyTV);
        TextView ownPlayerScoreTV = (TextView) findViewById(R.id.ownPlayerScoreTV);
        TextView ownPlayerTotalBagsTV = (TextView) findViewById(R.id.ownPlayerTotalBagsTV);
        TextView ownPlayerGameScoreTV = (TextView) findViewById(R.id.ownPlayerGameScoreTV);
        TextView ownPlayerTricksTV = (TextView) findViewById(R.id.ownPlayerTricksTV);

        TextView firstCompPlayerBidTV = (TextView) findViewById(R.id.firstCompPlayerBidTV);
        TextView firstCompPlayerTricksTV = (TextView) findViewById(R.id.firstCompPlayerTricksTV);
        TextView firstCompPlayerBagsTV = (TextView) findViewById(R.id.firstCompPlayerBagsTV);
        TextView firstCompPlayerBidScoreTV = (TextView) findViewById(R.id.firstCompPlayerBidScoreTV);
        TextView firstCompPlayerNilScoreTV = (TextView) findViewById(R.id.firstCompPlayerNilScoreTV);
        TextView firstCompPlayerBagPenaltyTV = (TextView) findViewById(R.id.firstCompPlayerBagPenaltyTV);
        TextView firstCompPlayerScoreTV = (TextView) findViewById(R.id.firstCompPlayerScoreTV);
        TextView firstCompPlayerTotalBagsTV = (TextView) findViewById(R.id.firstCompPlayerTotalBagsTV);
        TextView firstCompPlayerGameScoreTV = (TextView) findViewById(R.id.firstCompPlayerGameScoreTV);

        TextView secondCompPlayerBidTV = (TextView) findViewById(R.id.secondCompPlayerBidTV);
        TextView secondCompPlayerTricksTV = (TextView) findViewById(R.id.secondCompPlayerTricksTV);
        TextView secondCompPlayerBagsTV = (TextView) findViewById(R.id.secondCompPlayerBagsTV);
        TextView secondCompPlayerBidScoreTV = (TextView) findViewById(R.id.secondCompPlayerBidScoreTV);
        TextView secondCompPlayerNilScoreTV = (TextView) findViewById(R.id.secondCompPlayerNilScoreTV);
        TextView secondCompPlayerBagPenaltyTV = (TextView) findViewById(R.id.secondCompPlayerBagPenaltyTV);
        TextView secondCompPlayerScoreTV = (TextView) findViewById(R.id.secondCompPlayerScoreTV);
        TextView secondCompPlayerTotalBagsTV = (TextView) findViewById(R.id.secondCompPlayerTotalBagsTV);
        TextView secondCompPlayerGameScoreTV = (TextView) findViewById(R.id.secondCompPlayerGameScoreTV);

        TextView thirdCompPlayerBidTV = (TextView) findViewById(R.id.thirdCompPlayerBidTV);
        TextView thirdCompPlayerTricksTV = (TextView) findViewById(R.id.thirdCompPlayerTricksTV);
        TextView thirdCompPlayerBagsTV = (TextView) findViewById(R.id.thirdCompPlayerBagsTV);
        TextView thirdCompPlayerBidScoreTV = (TextView) findViewById(R.id.thirdCompPlayerBidScoreTV);
        TextView thirdCompPlayerNilScoreTV = (TextView) findViewById(R.id.thirdCompPlayerNilScoreTV);
        TextView thirdCompPlayerBagPenaltyTV = (TextView) findViewById(R.id.thirdCompPlayerBagPenaltyTV);
        TextView thirdCompPlayerScoreTV = (TextView) findViewById(R.id.thirdCompPlayerScoreTV);
        TextView thirdCompPlayerTotalBagsTV = (TextView) findViewById(R.id.thirdCompPlayerTotalBagsTV);
        TextView thirdCompPlayerGameScoreTV = (TextView) findViewById(R.id.thirdCompPlayerGameScoreTV);

        // Bags are shown as a number only when positive; zero or a negative value shows "-". Bids
        // and tricks below always show the raw number, even when it is zero.
        if (ownPlayerScore.bags > 0) {
            ownPlayerBagsTV.setText(ownPlayerScore.bags + "");
        } else {
            ownPlayerBagsTV.setText("-");
        }
        if (firstCompPlayerScore.bags > 0) {
            firstCompPlayerBagsTV.setText(firstCompPlayerScore.bags + "");
        } else {
            firstCompPlayerBagsTV.setText("-");
        }
        if (secondCompPlayerScore.bags > 0) {
            secondCompPlayerBagsTV.setText(secondCompPlayerScore.bags + "");
        } else {
            secondCompPlayerBagsTV.setText("-");
        }
        if (thirdCompPlayerScore.bags > 0) {
            thirdCompPlayerBagsTV.setText(thirdCompPlayerScore.bags + "");
        } else {
            thirdCompPlayerBagsTV.setText("-");
        }
        // Concatenating with "" turns each int into its decimal text.
        ownPlayerBidTV.setText(ownPlayerScore.bids + "");
        firstCompPlayerBidTV.setText(firstCompPlayerScore.bids + "");
        secondCompPlayerBidTV.setText(secondCompPlayerScore.bids + "");
        thirdCompPlayerBidTV.setText(thirdCompPlayerScore.bids + "");

        ownPlayerTricksTV.setText(ownPlayerScore.tricks + "");
        firstCompPlayerTricksTV.setText(firstCompPlayerScore.tricks + "");
        secondCompPlayerTricksTV.setText(secondCompPlayerScore.tricks + "");
        thirdCompPlayerTricksTV.setText(thirdCompPlayerScore.tricks + "");

        // Running bag totals are written only when the bag-points preference is 0; with any other
        // value these four views keep whatever text the layout gives them.
        if (PreferencesUtils.getPreferredBagPoints(context) == 0) {
            ownPlayerTotalBagsTV.setText(ownPlayerScore.overallBags + "");
            firstCompPlayerTotalBagsTV.setText(firstCompPlayerScore.overallBags + "");
            secondCompPlayerTotalBagsTV.setText(secondCompPlayerScore.overallBags + "");
            thirdCompPlayerTotalBagsTV.setText(thirdCompPlayerScore.overallBags + "");
        }
        // Penalty cells are touched only when at least one player has a negative penalty. In that
        // case each player shows either the number in dark red or "-"; for example, with only the
        // local penalty at -100, the local cell reads "-100" and the other three read "-". When no
        // penalty is negative, all four cells keep their layout text.
        if (ownPlayerScore.bagsPenalty < 0 || firstCompPlayerScore.bagsPenalty < 0
                || secondCompPlayerScore.bagsPenalty < 0 || thirdCompPlayerScore.bagsPenalty < 0) {
            if (ownPlayerScore.bagsPenalty < 0) {
                ownPlayerBagPenaltyTV.setText(ownPlayerScore.bagsPenalty + "");
                ownPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                ownPlayerBagPenaltyTV.setText("-");
            }
            if (firstCompPlayerScore.bagsPenalty < 0) {
                firstCompPlayerBagPenaltyTV.setText(firstCompPlayerScore.bagsPenalty + "");
                firstCompPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                firstCompPlayerBagPenaltyTV.setText("-");
            }
            if (secondCompPlayerScore.bagsPenalty < 0) {
                secondCompPlayerBagPenaltyTV.setText(secondCompPlayerScore.bagsPenalty + "");
                secondCompPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                secondCompPlayerBagPenaltyTV.setText("-");
            }
            if (thirdCompPlayerScore.bagsPenalty < 0) {
                thirdCompPlayerBagPenaltyTV.setText(thirdCompPlayerScore.bagsPenalty + "");
                thirdCompPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                thirdCompPlayerBagPenaltyTV.setText("-");
            }
        }
        // Bid score zero counts as non-negative, so it is shown as "+0" in the turquoise colour;
        // negative values carry their own minus sign and are shown in dark red.
        if (ownPlayerScore.bidScore >= 0) {
            ownPlayerBidScoreTV.setText("+" + ownPlayerScore.bidScore);
            ownPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerBidScoreTV.setText(ownPlayerScore.bidScore + "");
            ownPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.bidScore >= 0) {
            firstCompPlayerBidScoreTV.setText("+" + firstCompPlayerScore.bidScore);
            firstCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            firstCompPlayerBidScoreTV.setText(firstCompPlayerScore.bidScore + "");
            firstCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (secondCompPlayerScore.bidScore >= 0) {
            secondCompPlayerBidScoreTV.setText("+" + secondCompPlayerScore.bidScore);
            secondCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            secondCompPlayerBidScoreTV.setText(secondCompPlayerScore.bidScore + "");
            secondCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (thirdCompPlayerScore.bidScore >= 0) {
            thirdCompPlayerBidScoreTV.setText("+" + thirdCompPlayerScore.bidScore);
            thirdCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            thirdCompPlayerBidScoreTV.setText(thirdCompPlayerScore.bidScore + "");
            thirdCompPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        // Nil score has three cases, unlike the bid score: positive gets "+" and turquoise,
        // negative gets dark red, and zero shows "-" without any colour change.
        if (ownPlayerScore.nilScore > 0) {
            ownPlayerNilScoreTV.setText("+" + ownPlayerScore.nilScore);
            ownPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (ownPlayerScore.nilScore < 0) {
            ownPlayerNilScoreTV.setText(ownPlayerScore.nilScore + "");
            ownPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            ownPlayerNilScoreTV.setText("-");
        }
        if (firstCompPlayerScore.nilScore > 0) {
            firstCompPlayerNilScoreTV.setText("+" + firstCompPlayerScore.nilScore);
            firstCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (firstCompPlayerScore.nilScore < 0) {
            firstCompPlayerNilScoreTV.setText(firstCompPlayerScore.nilScore + "");
            firstCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            firstCompPlayerNilScoreTV.setText("-");
        }
        if (secondCompPlayerScore.nilScore > 0) {
            secondCompPlayerNilScoreTV.setText("+" + secondCompPlayerScore.nilScore);
            secondCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (secondCompPlayerScore.nilScore < 0) {
            secondCompPlayerNilScoreTV.setText(secondCompPlayerScore.nilScore + "");
            secondCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            secondCompPlayerNilScoreTV.setText("-");
        }
        if (thirdCompPlayerScore.nilScore > 0) {
            thirdCompPlayerNilScoreTV.setText("+" + thirdCompPlayerScore.nilScore);
            thirdCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (thirdCompPlayerScore.nilScore < 0) {
            thirdCompPlayerNilScoreTV.setText(thirdCompPlayerScore.nilScore + "");
            thirdCompPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            thirdCompPlayerNilScoreTV.setText("-");
        }
        // Hand score follows the same rule as the bid score: zero and positive values get "+" and
        // turquoise, negative values dark red.
        if (ownPlayerScore.handScore >= 0) {
            ownPlayerScoreTV.setText("+" + ownPlayerScore.handScore);
            ownPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerScoreTV.setText(ownPlayerScore.handScore + "");
            ownPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.handScore >= 0) {
            firstCompPlayerScoreTV.setText("+" + firstCompPlayerScore.handScore);
            firstCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            firstCompPlayerScoreTV.setText(firstCompPlayerScore.handScore + "");
            firstCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (secondCompPlayerScore.handScore >= 0) {
            secondCompPlayerScoreTV.setText("+" + secondCompPlayerScore.handScore);
            secondCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            secondCompPlayerScoreTV.setText(secondCompPlayerScore.handScore + "");
            secondCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (thirdCompPlayerScore.handScore >= 0) {
            thirdCompPlayerScoreTV.setText("+" + thirdCompPlayerScore.handScore);
            thirdCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            thirdCompPlayerScoreTV.setText(thirdCompPlayerScore.handScore + "");
            thirdCompPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        // The game score uses the same rule; these overall scores are also what getPointOrder
        // ranks for the end-of-game title.
        if (ownPlayerScore.overallScore >= 0) {
            ownPlayerGameScoreTV.setText("+" + ownPlayerScore.overallScore);
            ownPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerGameScoreTV.setText(ownPlayerScore.overallScore + "");
            ownPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.overallScore >= 0) {
            firstCompPlayerGameScoreTV.setText("+" + firstCompPlayerScore.overallScore);
            firstCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            firstCompPlayerGameScoreTV.setText(firstCompPlayerScore.overallScore + "");
            firstCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (secondCompPlayerScore.overallScore >= 0) {
            secondCompPlayerGameScoreTV.setText("+" + secondCompPlayerScore.overallScore);
            secondCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            secondCompPlayerGameScoreTV.setText(secondCompPlayerScore.overallScore + "");
            secondCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (thirdCompPlayerScore.overallScore >= 0) {
            thirdCompPlayerGameScoreTV.setText("+" + thirdCompPlayerScore.overallScore);
            thirdCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            thirdCompPlayerGameScoreTV.setText(thirdCompPlayerScore.overallScore + "");
            thirdCompPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }

        // Default title. It must be set before the finishType check so that the win or lose
        // message written there replaces it at game end.
        titleTV.setText(context.getString(R.string.rankingTable));

        // Quit dismisses the dialog and then finishes the hosting activity straight away, in the
        // same click.
        Button quitBtn = (Button) findViewById(R.id.quitBtn);
        quitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // dismiss is skipped while the activity is already finishing or when the
                    // dialog is not showing; any exception from this check or from dismiss is
                    // logged, and the finish call after it still runs.
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((BaseGameActivity) context).finish();
            }
        });

        // Repeat closes the dialog first and only then hands control to the caller's listener.
        Button repeatGameBtn = (Button) findViewById(R.id.repeatGameBtn);
        repeatGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The listener runs whether or not dismiss succeeded, because exceptions from the
                // dismiss step are caught above.
                if (repeatGameListener != null) {
                    repeatGameListener.onRepeat();
                }
            }
        });

        // Continue follows the same order as repeat: dismiss first, then notify the next-hand
        // listener.
        Button continueBtn = (Button) findViewById(R.id.continueBtn);
        continueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (nextHandGameListener != null) {
                    nextHandGameListener.onNext();
                }
            }
        });
        // At game end the title is chosen by the local player's rank on overall score. For
        // example, scores of 300 against 300, 250 and 200 give no strictly higher opponent, so the
        // rank is 1 and the win message shows; 250 against 300 gives rank 2 and the lose message.
        if (finishType == FINISH_GAME_TYPE) {
            int order = getPointOrder(ownPlayerScore.overallScore,
                    firstCompPlayerScore.overallScore,
                    secondCompPlayerScore.overallScore,
                    thirdCompPlayerScore.overallScore);
            if (order == 1) {
                titleTV.setText(context.getString(R.string.winMessage));
            } else {
                titleTV.setText(context.getString(R.string.loseMessage));
            }
            // Game end offers repeat and quit and hides continue.
            repeatGameBtn.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
        } else {
            // After a hand, only continue is offered, so the player can move on to the next hand
            // but cannot quit or restart from this dialog.
            repeatGameBtn.setVisibility(View.GONE);
            continueBtn.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
        }
    }

    // 1-based rank of point among the others; only strictly higher scores push it down
    public static int getPointOrder(int point, int first, int second, int third) {

        // The three other scores are checked one by one against point; their order in the list
        // does not affect the result.
        ArrayList<Integer> otherPoints = new ArrayList<>();
        otherPoints.add(first);
        otherPoints.add(second);
        otherPoints.add(third);

        // Counts how many of the three other scores are strictly higher than point, so the result
        // ranges from 1 to 4.
        int sira = 0;

        for (int i = 0; i < otherPoints.size(); i++) {
            // Ties never push the rank down. For example, point 200 against 350, 200 and 100
            // counts only 350, so the count is 1 and the method returns 2.
            if (point < otherPoints.get(i)) {
                sira ++;
            }
        }
        // Converts the count of higher scores into a 1-based rank.
        sira += 1;

        return sira;
    }

    /**
     * Two-side version. The window and button setup is the same as in the four-score constructor,
     * but it inflates the double layout and fills the score rows from ownPlayerScore and
     * firstCompPlayerScore only. The same Activity and BaseGameActivity casts apply to context.
     */
    public RankingDialog(final Context context, int finishType, final TeamScore ownPlayerScore,
                         final TeamScore firstCompPlayerScore, final OnRepeatGameListener repeatGameListener,
                         final OnNextHandGameListener nextHandGameListener, int actualWidth, int actualHeight) {

        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // As in the other constructor, layout inflation happens only inside this check, and the
        // view lookups below depend on it.
        if (getWindow() != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Keeps the dialog's system bars in the same state as the activity behind it.
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // Clears the non-focusable flag once the dialog is showing and reapplies the
            // attributes to the attached decor view.
            setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                wm.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setLayout(lp.width, lp.height);

            setCanceledOnTouchOutside(false);
            // As in the four-player dialog, only its buttons close it: neither listener would be
            // called on a cancel, and the next hand would never be dealt.
            setCancelable(false);

            // The double layout must define the "comp" score ids used below in addition to the
            // own-player and title ids.
            setContentView(R.layout.result_dialog_double);

            // Sizes the root view to the caller's pixel dimensions, as in the four-score
            // constructor.
            findViewById(R.id.customDialogMain).setLayoutParams(new FrameLayout.LayoutParams(actualWidth, actualHeight));
        }

        TextView titleTV = (TextView) findViewById(R.id.titleTV);

        // Four avatar slots and four name slots are filled here too, from the same profile and
        // preference values as the four-score constructor.
        ImageView ownImageIV = (ImageView) findViewById(R.id.ownImageIV);
        ImageView firstImageIV = (ImageView) findViewById(R.id.firstImageIV);

        ImageView secondImageIV = (ImageView) findViewById(R.id.secondImageIV);
        ImageView thirdImageIV = (ImageView) findViewById(R.id.thirdImageIV);

        // As before, a failing load skips the loads that follow it inside this block.
        try {
            String profileImageUrl = ProfileInfoSharedPreferences.getProfileImageUrl(context);
            if (ProfileInfoSharedPreferences.isLogin(context) && profileImageUrl != null && !profileImageUrl.equals("")) {
                Picasso.get()
                        .load(profileImageUrl)
                        .transform(new RoundedTransform())
                        .into(ownImageIV);
            } else {
                Picasso.get()
                        .load(AvatarsBuilder.avatarIds[ProfileInfoSharedPreferences.getAvatarIndex(context)])
                        .transform(new RoundedTransform())
                        .into(ownImageIV);
            }

            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredFirstCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(firstImageIV);

            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredSecondCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(secondImageIV);

            Picasso.get()
                    .load(AvatarsBuilder.avatarIds[PreferencesUtils.getPreferredThirdCompAvatar(context)])
                    .transform(new RoundedTransform())
                    .into(thirdImageIV);

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView ownNameTV = (TextView) findViewById(R.id.ownNameTV);

        TextView firstNameTV = (TextView) findViewById(R.id.firstNameTV);
        TextView secondNameTV = (TextView) findViewById(R.id.secondNameTV);
        TextView thirdNameTV = (TextView) findViewById(R.id.thirdNameTV);

        ownNameTV.setText(context.getString(R.string.you));
        firstNameTV.setText(PreferencesUtils.getPreferredFirstCompName(context));
        secondNameTV.setText(PreferencesUtils.getPreferredSecondCompName(context));
        thirdNameTV.setText(PreferencesUtils.getPreferredThirdCompName(context));

        TextView ownPlayerBidTV = (TextView) findViewById(R.id.ownPlayerBidTV);
        TextView ownPlayerBagsTV = (TextView) findViewById(R.id.ownPlayerBagsTV);
        TextView ownPlayerBidScoreTV = (TextView) findViewById(R.id.ownPlayerBidScoreTV);
        TextView ownPlayerNilScoreTV = (TextView) findViewById(R.id.ownPlayerNilScoreTV);
        TextView ownPlayerBagPenaltyTV = (TextView) findViewById(R.id.ownPlayerBagPenaltyTV);
        TextView ownPlayerScoreTV = (TextView) findViewById(R.id.ownPlayerScoreTV);
        TextView ownPlayerTotalBagsTV = (TextView) findViewById(R.id.ownPlayerTotalBagsTV);
        TextView ownPlayerGameScoreTV = (TextView) findViewById(R.id.ownPlayerGameScoreTV);
        TextView ownPlayerTricksTV = (TextView) findViewById(R.id.ownPlayerTricksTV);

        // This single set of "comp" views is filled entirely from firstCompPlayerScore.
        TextView compPlayerBidTV = (TextView) findViewById(R.id.compPlayerBidTV);
        TextView compPlayerTricksTV = (TextView) findViewById(R.id.compPlayerTricksTV);

        TextView compPlayerBagsTV = (TextView) findViewById(R.id.compPlayerBagsTV);
        TextView compPlayerBidScoreTV = (TextView) findViewById(R.id.compPlayerBidScoreTV);
        TextView compPlayerNilScoreTV = (TextView) findViewById(R.id.compPlayerNilScoreTV);
        TextView compPlayerBagPenaltyTV = (TextView) findViewById(R.id.compPlayerBagPenaltyTV);
        TextView compPlayerScoreTV = (TextView) findViewById(R.id.compPlayerScoreTV);
        TextView compPlayerTotalBagsTV = (TextView) findViewById(R.id.compPlayerTotalBagsTV);
        TextView compPlayerGameScoreTV = (TextView) findViewById(R.id.compPlayerGameScoreTV);

        // Same display rules as the four-score constructor: positive bags as a number, otherwise
        // "-".
        if (ownPlayerScore.bags > 0) {
            ownPlayerBagsTV.setText(ownPlayerScore.bags + "");
        } else {
            ownPlayerBagsTV.setText("-");
        }
        if (firstCompPlayerScore.bags > 0) {
            compPlayerBagsTV.setText(firstCompPlayerScore.bags + "");
        } else {
            compPlayerBagsTV.setText("-");
        }
        ownPlayerBidTV.setText(ownPlayerScore.bids + "");
        compPlayerBidTV.setText(firstCompPlayerScore.bids + "");

        ownPlayerTricksTV.setText(ownPlayerScore.tricks + "");
        compPlayerTricksTV.setText(firstCompPlayerScore.tricks + "");

        // Bag totals are again written only when the bag-points preference is 0.
        if (PreferencesUtils.getPreferredBagPoints(context) == 0) {
            ownPlayerTotalBagsTV.setText(ownPlayerScore.overallBags + "");
            compPlayerTotalBagsTV.setText(firstCompPlayerScore.overallBags + "");
        }
        // Penalty cells change only when either side has a negative penalty; otherwise both keep
        // their layout text.
        if (ownPlayerScore.bagsPenalty < 0 || firstCompPlayerScore.bagsPenalty < 0) {
            if (ownPlayerScore.bagsPenalty < 0) {
                ownPlayerBagPenaltyTV.setText(ownPlayerScore.bagsPenalty + "");
                ownPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                ownPlayerBagPenaltyTV.setText("-");
            }
            if (firstCompPlayerScore.bagsPenalty < 0) {
                compPlayerBagPenaltyTV.setText(firstCompPlayerScore.bagsPenalty + "");
                compPlayerBagPenaltyTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
            } else {
                compPlayerBagPenaltyTV.setText("-");
            }
        }
        // Bid, nil, hand and game scores use the same sign and colour rules as the four-score
        // constructor.
        if (ownPlayerScore.bidScore >= 0) {
            ownPlayerBidScoreTV.setText("+" + ownPlayerScore.bidScore);
            ownPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerBidScoreTV.setText(ownPlayerScore.bidScore + "");
            ownPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.bidScore >= 0) {
            compPlayerBidScoreTV.setText("+" + firstCompPlayerScore.bidScore);
            compPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            compPlayerBidScoreTV.setText(firstCompPlayerScore.bidScore + "");
            compPlayerBidScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        // A nil score of zero shows "-" with no colour change, as in the four-score constructor.
        if (ownPlayerScore.nilScore > 0) {
            ownPlayerNilScoreTV.setText("+" + ownPlayerScore.nilScore);
            ownPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (ownPlayerScore.nilScore < 0) {
            ownPlayerNilScoreTV.setText(ownPlayerScore.nilScore + "");
            ownPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            ownPlayerNilScoreTV.setText("-");
        }
        if (firstCompPlayerScore.nilScore > 0) {
            compPlayerNilScoreTV.setText("+" + firstCompPlayerScore.nilScore);
            compPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else if (firstCompPlayerScore.nilScore < 0) {
            compPlayerNilScoreTV.setText(firstCompPlayerScore.nilScore + "");
            compPlayerNilScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        } else {
            compPlayerNilScoreTV.setText("-");
        }
        if (ownPlayerScore.handScore >= 0) {
            ownPlayerScoreTV.setText("+" + ownPlayerScore.handScore);
            ownPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerScoreTV.setText(ownPlayerScore.handScore + "");
            ownPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.handScore >= 0) {
            compPlayerScoreTV.setText("+" + firstCompPlayerScore.handScore);
            compPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            compPlayerScoreTV.setText(firstCompPlayerScore.handScore + "");
            compPlayerScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (ownPlayerScore.overallScore >= 0) {
            ownPlayerGameScoreTV.setText("+" + ownPlayerScore.overallScore);
            ownPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            ownPlayerGameScoreTV.setText(ownPlayerScore.overallScore + "");
            ownPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }
        if (firstCompPlayerScore.overallScore >= 0) {
            compPlayerGameScoreTV.setText("+" + firstCompPlayerScore.overallScore);
            compPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.turkuazColor));
        } else {
            compPlayerGameScoreTV.setText(firstCompPlayerScore.overallScore + "");
            compPlayerGameScoreTV.setTextColor(context.getResources().getColor(R.color.redDarkColor));
        }

        // Default title; at game end it is overwritten by the win or lose text further down.
        titleTV.setText(context.getString(R.string.rankingTable));

        // Unlike the four-score quit button, this one finishes the activity from a delayed task
        // rather than directly in the click.
        Button quitBtn = (Button) findViewById(R.id.quitBtn);
        quitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The no-argument Handler posts to the looper of the thread handling the click, so
                // the finish call runs there about 100 ms after the dismiss attempt; any exception
                // from finish is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((BaseGameActivity) context).finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);

            }
        });

        // Repeat: dismiss when possible, then call onRepeat if a listener was given.
        Button repeatGameBtn = (Button) findViewById(R.id.repeatGameBtn);
        repeatGameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (repeatGameListener != null) {
                    repeatGameListener.onRepeat();
                }
            }
        });

        // Continue: dismiss when possible, then call onNext if a listener was given.
        Button continueBtn = (Button) findViewById(R.id.continueBtn);
        continueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (!((BaseGameActivity) context).isFinishing() && RankingDialog.this.isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (nextHandGameListener != null) {
                    nextHandGameListener.onNext();
                }
            }
        });
        // With only two sides there is no ranking step: the local side wins when its overall score
        // is greater than or equal to the opponent's. For example, 500 against 500 still shows the
        // win message.
        if (finishType == FINISH_GAME_TYPE) {
            if (ownPlayerScore.overallScore >= firstCompPlayerScore.overallScore) {
                titleTV.setText(context.getString(R.string.winMessage));
            } else {
                titleTV.setText(context.getString(R.string.loseMessage));
            }
            // Game end shows repeat and quit and hides continue; after a hand, only continue is
            // shown.
            repeatGameBtn.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
        } else {
            repeatGameBtn.setVisibility(View.GONE);
            continueBtn.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
        }
    }

}
