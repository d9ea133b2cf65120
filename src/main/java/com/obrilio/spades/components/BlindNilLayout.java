/*
 * Shows a two-button prompt, blind nil or show cards, that fades into a BaseSpadesGame container.
 * The first click clears both click listeners, starts a 500 ms fade-out and calls the listener
 * that matches the button. The view is removed from the parent when the fade ends.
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

public class BlindNilLayout extends LinearLayout implements View.OnClickListener{
    private Button blindNilBtn,showCardsBtn;
    private BaseSpadesGame parent;
    private FrameLayout.LayoutParams layoutParams;
    private Context context;

    private OnBlindNilListener onBlindNilListener;
    private OnShowCardsListener onShowCardsListener;

    public BlindNilLayout(Context context,OnBlindNilListener onBlindNilListener,OnShowCardsListener onShowCardsListener,
                                BaseSpadesGame parent){
        super(context);
        this.context = context;
        this.onBlindNilListener = onBlindNilListener;
        this.onShowCardsListener = onShowCardsListener;
        this.parent = parent;
        init();
    }

    private void init(){
        inflate(context, R.layout.show_blind_nil_layout,this);
        blindNilBtn = (Button) findViewById(R.id.setBlindNilBtn);
        blindNilBtn.setOnClickListener(this);
        showCardsBtn = (Button) findViewById(R.id.showCardsBtn);
        showCardsBtn.setOnClickListener(this);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity  = Gravity.CENTER ;
        // The 50 dp bottom margin is converted to pixels with the display density.
        layoutParams.bottomMargin = (int) (50* SpadesApplication.getMetrics(context).density);
    }


    @Override
    public void onClick(View v) {
        // Clearing both listeners first means a second tap during the fade-out triggers neither
        // callback.
        removeClickListestener();
        dismiss();
        // The clicked view is compared by reference with the two stored buttons.
        if(v== showCardsBtn){
            if(onShowCardsListener!=null)onShowCardsListener.click();
        }else if(v == blindNilBtn){
            if(onBlindNilListener!=null)onBlindNilListener.click();
        }
    }

    /**
     * Public, so callers can stop both buttons from responding without starting the fade-out.
     */
    public void removeClickListestener(){
        showCardsBtn.setOnClickListener(null);
        blindNilBtn.setOnClickListener(null);
    }

    public void show(){
        this.parent.addView(this, layoutParams);
        // Alpha is set to 0 after attaching, so the prompt fades in from invisible over 500 ms.
        this.setAlpha(0);
        this.animate().alpha(1).setDuration(500);
    }

    public void dismiss(){
        this.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the prompt once it is fully transparent, so it must still be a child of
                // parent at that point.
                parent.removeView(BlindNilLayout.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface OnBlindNilListener{
        void click();
    }
    public interface OnShowCardsListener{
        void click();
    }

}
