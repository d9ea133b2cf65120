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

/**
 * Fading panel shown while the user picks the card to pass after a blind nil. Its button reports
 * the exchange type given to show; the game closes the panel once exactly one card is selected.
 */
public class ChangeCardLayout extends LinearLayout implements View.OnClickListener {
    private Button changeCardBtn;
    private BaseSpadesGame parent;
    private FrameLayout.LayoutParams layoutParams;
    private Context context;
    /**
     * Set by show and reported unchanged on every click.
     */
    private int changeType;

    private OnChangeCardListener onChangeCardListener;

    public ChangeCardLayout(Context context, OnChangeCardListener onChangeCardListener, BaseSpadesGame parent) {
        super(context);
        this.context = context;
        this.onChangeCardListener = onChangeCardListener;
        this.parent = parent;
        init();
    }

    private void init() {
        inflate(context, R.layout.change_card_layout, this);
        changeCardBtn = (Button) findViewById(R.id.changeCardBtn);
        changeCardBtn.setOnClickListener(this);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Kept above the own hand, so its cards stay free to tap.
        layoutParams.bottomMargin = (int) (100 * SpadesApplication.getMetrics(context).density);
    }

    @Override
    public void onClick(View v) {
        if (onChangeCardListener != null) {
            // The panel never dismisses itself on a click; the listener decides.
            onChangeCardListener.onChanged(changeType);
        }
    }

    /**
     * After this the button reports nothing, and show does not attach it again.
     */
    public void removeChangeCardLayoutClickListestener() {
        changeCardBtn.setOnClickListener(null);
    }

    /**
     * changeType 1 passes to the next seat, 2 to the previous one, any other value across the
     * table.
     */
    public void show(int changeType) {
        this.changeType = changeType;
        // A view can have only one parent, so calling show again while the panel is attached
        // throws.
        this.parent.addView(this, layoutParams);
        // Alpha starts at 0 so the 500 ms fade in is visible.
        this.setAlpha(0);
        this.animate().alpha(1).setDuration(500);
    }

    public void dismiss() {
        // The panel leaves the table only when the 500 ms fade out ends.
        this.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(ChangeCardLayout.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface OnChangeCardListener {
        void onChanged(int changeType);
    }
}
