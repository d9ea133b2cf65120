/*
 * Shows a full-screen, cancelable profile card for one User: wins, losses, score, rank, display
 * name, avatar, level name and a progress bar toward the next level. The constructor stores the
 * user and panel size and calls init to fill every view. It then makes the window unfocusable with
 * the activity's system UI visibility until it is shown. The level and bar come from locating the
 * score in the inclusive ranges of ScoreConstants.levelPoints, and the continue button only
 * dismisses.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.constants.ScoreConstants;
import com.obrilio.spades.model.User;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

public class UserProfileDialog extends Dialog {

    private User user;
    private Context context;
    private int width, height;

    /**
     * context must be an Activity: it is cast to one for the system UI flags and window manager,
     * and is also used for level names and dimensions.
     */
    public UserProfileDialog(final Context context, User user, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.user = user;
        this.width = width;
        this.height = height;
        init();

        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        WindowManager windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                        if (windowManager != null) {
                            windowManager.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                        }
                    }
                }
            });
        }
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.user_profile_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        TextView scoreTV = (TextView) findViewById(R.id.scoreTV);
        TextView winTV = (TextView) findViewById(R.id.winTV);
        TextView lostTV = (TextView) findViewById(R.id.loseTV);
        TextView levelTV = (TextView) findViewById(R.id.profileLevelTV);
        final ImageView percentMiddleImg = (ImageView) findViewById(R.id.percentMiddleImg);
        final ImageView percentRightImg = (ImageView) findViewById(R.id.percentRightImg);
        final TextView levelPercent = (TextView) findViewById(R.id.profilePercentTV);
        TextView userNameTV = (TextView) findViewById(R.id.profileNameTV);
        final ImageView avatarImg = (ImageView) findViewById(R.id.profileImg);
        final TextView rankingTV = (TextView) findViewById(R.id.rankingTV);

        winTV.setText(user.win + "");
        lostTV.setText(user.lose + "");
        scoreTV.setText(user.score + "");
        rankingTV.setText(user.rank+"");

        // Empty, missing or placeholder names fall back to user plus the first six characters of
        // the id, e.g. id abcdefgh gives userabcdef; an id of six or fewer characters leaves the
        // layout's text. A real name is trimmed and written back into the passed User.
        if (user.name == null || user.name.equals("") || user.name.equals("You") || user.name.equals("Level")) {
            if(user.userId!=null && user.userId.length()>6){
                userNameTV.setText("user" + user.userId.substring(0, 6));
            }
        } else {
            user.name = user.name.trim();
            userNameTV.setText(user.name);
        }
        try {
            // An index past the avatar table falls back to the first avatar; a negative index
            // throws inside the try and is only logged.
            if (user.avatarIndex >= AvatarsBuilder.avatarIds.length) {
                Picasso.get().load(AvatarsBuilder.avatarIds[0]).transform(new RoundedTransform()).into(avatarImg);
            } else {
                Picasso.get().load(AvatarsBuilder.avatarIds[user.avatarIndex]).transform(new RoundedTransform()).into(avatarImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long score = user.score;
        // outside the level table the bar is shown full
        long currentScore = 1;
        long maxScore = 0;
        int level = 0;
        // Negative scores show level 1 with a full bar, since currentScore stays 1 over maxScore
        // 0.
        if (score < 0) {
            level = 1;
        } else {
            if (score<=ScoreConstants.MARESAL_MAX_POINT) {
                currentScore = 0;
                // Ranges are inclusive and the first match wins, with level one more than its
                // position; e.g. for a range 100 to 200 and score 150, currentScore is 50 and
                // maxScore 100.
                for (int i = 0; i < ScoreConstants.levelPoints.length; i++) {
                    int[] range = ScoreConstants.levelPoints[i];
                    int minVal = range[0];
                    int maxVal = range[1];
                    if (minVal <= score && maxVal >= score) {
                        currentScore = score - minVal;
                        maxScore = maxVal - minVal;
                        level = i + 1;
                        break;
                    }
                }
            }else{
                // Scores above the top bound show level 12 with a full bar.
                level = 12;
            }
        }

        levelTV.setText(BaseGameActivity.getLevelName(context, level));

        // With maxScore 0 the float division gives infinity for 1/0, clamped below to 1, or NaN
        // for 0/0 when no range matched, which the int cast turns into 0.
        float percent = (float) currentScore / maxScore;
        if (percent > 1) {
            percent = 1;
        }
        // The cast truncates, e.g. 0.999 becomes 99, so only a full bar reaches 100.
        final int percentValue = (int) (percent * 100);
        levelPercent.setText(percentValue + "%");

        // Bar width is level_bar_width scaled by percent; e.g. 0.5 gives half the width.
        final LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams((int) (context.getResources().getDimension(R.dimen.level_bar_width) * (percent)), (int) (context.getResources().getDimension(R.dimen.level_bar_height)));
        percentMiddleImg.setLayoutParams(progressBarParams);
        // The right end piece is drawn only for a full bar.
        if (percentValue == 100) {
            percentRightImg.setVisibility(View.VISIBLE);
        } else {
            percentRightImg.setVisibility(View.INVISIBLE);
        }

        Button btnCont = (Button) findViewById(R.id.continueButton);
        btnCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
