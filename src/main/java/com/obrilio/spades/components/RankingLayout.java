/*
 * Builds a score panel that is shown centred in a given FrameLayout and removed from it by a tap
 * on itself. The constructor inflates the rows and fills in the names once, according to the game
 * mode. After that, the caller pushes totals with the sendValues overload that matches the mode:
 * two values for the team layout, four otherwise. show adds the panel only while it has no parent,
 * so repeated calls add it once.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.utils.PreferencesUtils;

/**
 * Current totals shown over the table from the ranking icon: two team rows in the partners game
 * (game mode 0), four player rows otherwise. A tap closes it.
 */
public class RankingLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private FrameLayout container;
    private FrameLayout.LayoutParams layoutParams;
    private TextView ownScoreTV, firstScoreTV, secondScoreTV, thirdScoreTV;

    public RankingLayout(Context context, FrameLayout container, int gameMode) {
        super(context);
        this.context = context;
        this.container = container;
        init(gameMode);
    }

    /**
     * Must run before either sendValues overload, since it looks up the score views those methods
     * write to.
     */
    private void init(int gameMode) {
        inflate(context, R.layout.ranking_layout, this);
        TextView ownNameTV = (TextView) findViewById(R.id.rankingOwnNameTV);
        TextView firstNameTV = (TextView) findViewById(R.id.rankingFirstNameTV);
        ownScoreTV = (TextView) findViewById(R.id.rankingOwnScoreTV);
        firstScoreTV = (TextView) findViewById(R.id.rankingFirstScoreTV);
        secondScoreTV = (TextView) findViewById(R.id.rankingSecondScoreTV);
        thirdScoreTV = (TextView) findViewById(R.id.rankingThirdScoreTV);

        if (gameMode == 0) {
            // Partners sit across the table: own with seat 2, seat 1 with seat 3.
            ownNameTV.setText(context.getString(R.string.rankingTeamNames, context.getString(R.string.you),
                    PreferencesUtils.getPreferredSecondCompName(context)));
            firstNameTV.setText(context.getString(R.string.rankingTeamNames,
                    PreferencesUtils.getPreferredFirstCompName(context), PreferencesUtils.getPreferredThirdCompName(context)));
            // Only two rows stay visible in the team layout, so the four-value sendValues would
            // write into hidden rows there.
            findViewById(R.id.rankingSecondRowLL).setVisibility(View.GONE);
            findViewById(R.id.rankingThirdRowLL).setVisibility(View.GONE);
        } else {
            ownNameTV.setText(context.getString(R.string.you));
            firstNameTV.setText(PreferencesUtils.getPreferredFirstCompName(context));
            ((TextView) findViewById(R.id.rankingSecondNameTV)).setText(PreferencesUtils.getPreferredSecondCompName(context));
            ((TextView) findViewById(R.id.rankingThirdNameTV)).setText(PreferencesUtils.getPreferredThirdCompName(context));
        }

        setOnClickListener(this);
        // Built once and reused by every show call; CENTER gravity places the wrap-content panel
        // in the middle of the container.
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
    }

    public void sendValues(int ownTeam, int compTeam) {
        // Appending an empty string turns the int into its decimal text; passing the int itself to
        // setText would treat it as a string resource id.
        ownScoreTV.setText(ownTeam + "");
        firstScoreTV.setText(compTeam + "");
    }

    public void sendValues(int own, int first, int second, int third) {
        ownScoreTV.setText(own + "");
        firstScoreTV.setText(first + "");
        secondScoreTV.setText(second + "");
        thirdScoreTV.setText(third + "");
    }

    public void show() {
        // An attached panel already has a parent, so a second show does nothing instead of making
        // addView throw.
        if (getParent() == null) {
            container.addView(this, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Detaches the panel; a later show adds it again with the same layout params and the
        // values last sent.
        container.removeView(this);
    }
}
