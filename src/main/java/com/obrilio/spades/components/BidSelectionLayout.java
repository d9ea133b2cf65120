/*
 * Offers bid buttons for 0 to 13 in a panel that slides down into a BaseSpadesGame container when
 * show is called. Buttons whose tag exceeds maxBid are disabled. A click on an enabled button
 * passes its tag value to the listener, then slides the panel back up and removes it from the
 * parent when the animation ends.
 */
package com.obrilio.spades.components;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.base.BaseSpadesGame;

import java.util.ArrayList;

public class BidSelectionLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    public static final int KOZ_MACA_TYPE = 1;

    private LinearLayout tekliBidsLL,gommeliBidsLL;
    //Params
    private OnBidSelectedListener onBidSelectedListener;
    /**
     * Filled in order zeroBtn to thirteenBtn, fourteen buttons in all. The bid value comes from
     * each button's tag, not from its position in the list.
     */
    private ArrayList<Button> buttons = new ArrayList<>();
    private BaseSpadesGame parent;
    private int maxBid;
    private int type;
    private FrameLayout.LayoutParams layoutParams;


    public BidSelectionLayout(Context context, OnBidSelectedListener onBidSelectedListener, BaseSpadesGame parent, int maxBid, int type) {
        super(context);
        this.context = context;
        this.onBidSelectedListener = onBidSelectedListener;
        this.parent = parent;
        this.maxBid = maxBid;
        this.type = type;
        init();
    }

    private void init() {
        inflate(context, R.layout.bid_select_layout, this);
        buttons.add((Button) findViewById(R.id.zeroBtn));
        buttons.add((Button) findViewById(R.id.oneBtn));
        buttons.add((Button) findViewById(R.id.twoBtn));
        buttons.add((Button) findViewById(R.id.threeBtn));
        buttons.add((Button) findViewById(R.id.fourBtn));
        buttons.add((Button) findViewById(R.id.fiveBtn));
        buttons.add((Button) findViewById(R.id.sixBtn));
        buttons.add((Button) findViewById(R.id.sevenBtn));
        buttons.add((Button) findViewById(R.id.eightBtn));
        buttons.add((Button) findViewById(R.id.nineBtn));
        buttons.add((Button) findViewById(R.id.tenBtn));
        buttons.add((Button) findViewById(R.id.elevenBtn));
        buttons.add((Button) findViewById(R.id.twelveBtn));
        buttons.add((Button) findViewById(R.id.thirteenBtn));
        // Runs after the list is filled, because it reads every button's tag.
        intializeButtons();
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The 100 dp bottom margin is converted to pixels, so a density of 2.0 gives 200 px.
        layoutParams.bottomMargin = (int) (100* SpadesApplication.getMetrics(context).density);
    }

    // Buttons carry their bid value as tag; bids above maxBid are disabled (-1 means no limit)
    private void intializeButtons() {
        // Replacing -1 with 13 lets every tag from 0 to 13 pass the check below. With maxBid 4,
        // buttons tagged 0 to 4 get the click listener and 5 to 13 are disabled. Each tag must
        // parse as an int, or parseInt throws.
        if (maxBid == -1) {
            maxBid = 13;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (maxBid >= Integer.parseInt(buttons.get(i).getTag().toString()))
                buttons.get(i).setOnClickListener(this);
            else buttons.get(i).setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        if (onBidSelectedListener != null) {
            // The reported bid is the clicked button's tag parsed as an int.
            onBidSelectedListener.onSelected(Integer.parseInt(v.getTag().toString()));
        }
        // The panel closes after any enabled button is clicked, even when no listener was given.
        dismiss();
    }

    public void show() {
        this.parent.addView(this, layoutParams);
        // Starts one parent height above its place and slides down over 500 ms; parent.getHeight()
        // is 0 if the parent has not been laid out yet.
        this.setTranslationY(-parent.getHeight());
        this.animate().translationY(0).setDuration(500);
    }


    public void dismiss() {
        // Slides up by the parent's height, and the view is detached only in onAnimationEnd.
        this.animate().translationY(-parent.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(BidSelectionLayout.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public interface OnBidSelectedListener {
        /**
         * Receives the bid value read from the clicked button's tag.
         */
        void onSelected(int ammount);
    }
}
