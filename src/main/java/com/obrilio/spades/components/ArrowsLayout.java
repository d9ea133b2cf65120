/*
 * Overlay of four arrows that marks whose turn it is, added to and removed from the game board. It
 * inflates its arrow layout into itself, hides every arrow, and prepares full-size layout params
 * with margins read from dimension resources. show attaches the overlay to the board and points to
 * the given seat. nextArrow also forwards the turn to the hosting SpadesActivity before it shows
 * the matching arrow, and dismiss detaches the overlay.
 */
package com.obrilio.spades.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.base.BaseSpadesGame;

public class ArrowsLayout extends LinearLayout {

    private Context context;
    private BaseSpadesGame parent;
    private FrameLayout.LayoutParams layoutParams;
    private ImageView topArrowImg;
    private ImageView bottomArrowImg;
    private ImageView rightArrowImg;
    private ImageView leftArrowImg;

    public ArrowsLayout(Context context, BaseSpadesGame parent) {
        super(context);
        this.context = context;
        this.parent = parent;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the arrow views directly inside this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.arrow_layout, this);
        topArrowImg = (ImageView) view.findViewById(R.id.topArrowImg);
        bottomArrowImg = (ImageView) view.findViewById(R.id.bottomArrowImg);
        leftArrowImg = (ImageView) view.findViewById(R.id.leftArrowImg);
        rightArrowImg = (ImageView) view.findViewById(R.id.rightArrowImg);

        rightArrowImg.setVisibility(View.INVISIBLE);
        leftArrowImg.setVisibility(View.INVISIBLE);
        topArrowImg.setVisibility(View.INVISIBLE);
        bottomArrowImg.setVisibility(View.INVISIBLE);


        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A failed resource lookup is printed and leaves the remaining margins at zero; the params
        // still fill the parent.
        try {
            layoutParams.bottomMargin = (int)context.getResources().getDimension(R.dimen.arrowLayoutBottomMargin);
            layoutParams.topMargin = (int) (80 * SpadesApplication.getMetrics(context).density);
            layoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.arrowLayoutLeftAndRightMargin);
            layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.arrowLayoutLeftAndRightMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goneBidTexts(){
        
    }

    public void goneArrows() {
        bottomArrowImg.setVisibility(View.INVISIBLE);
        leftArrowImg.setVisibility(View.INVISIBLE);
        rightArrowImg.setVisibility(View.INVISIBLE);
        topArrowImg.setVisibility(View.INVISIBLE);
    }

    /**
     * The context must be a SpadesActivity, since the turn signal goes to it first.
     */
    public void nextArrow(int turn) {
        ((SpadesActivity) context).setTurnSignal(turn);
        rightArrowImg.setVisibility(View.INVISIBLE);
        leftArrowImg.setVisibility(View.INVISIBLE);
        topArrowImg.setVisibility(View.INVISIBLE);
        bottomArrowImg.setVisibility(View.INVISIBLE);
        // Seats 0 to 3 map to bottom, left, top and right; any other value leaves every arrow
        // hidden.
        switch (turn) {
            case 0:
                bottomArrowImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                leftArrowImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                topArrowImg.setVisibility(View.VISIBLE);
                break;
            case 3:
                rightArrowImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void show(int turn) {
        // The view can have only one parent, so dismiss must come before another show.
        parent.addView(this, layoutParams);
        nextArrow(turn);
    }

    public void dismiss(){
        parent.removeView(this);
    }
}
