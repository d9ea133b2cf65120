/*
 * Shows a full-screen, non-cancelable dialog holding the image of the first card in the given
 * list, inside a panel of the given size, and it closes only through its continue button. The
 * constructor stores its arguments and calls init to build the content. It then makes the window
 * unfocusable and copies the activity's system UI visibility onto it, and the show listener
 * restores focus once the window is visible.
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

import com.obrilio.spades.R;
import com.obrilio.spades.model.IskambilModel;

import java.util.ArrayList;

public class ReverseCardDialog extends Dialog {

    private ArrayList<IskambilModel> iskambilModels;
    private int width, height;

    /**
     * Notified when continue is pressed, before the dialog is dismissed.
     */
    public interface OnReverseCardDialogListener {
        public void done();
    }

    private OnReverseCardDialogListener onReverseCardDialogClickedListener;
    private Context context;

    /**
     * context must be an Activity, since it is cast to one here and in the show listener; width
     * and height size the inner panel in pixels.
     */
    public ReverseCardDialog(Context context,ArrayList<IskambilModel> iskambilModels, OnReverseCardDialogListener onReverseCardDialogClickedListener, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.onReverseCardDialogClickedListener = onReverseCardDialogClickedListener;
        this.iskambilModels = iskambilModels;
        this.width = width;
        this.height = height;
        // Fields are set first because init reads the size and the card list.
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
                        try {
                            // The updated attributes are pushed through the WindowManager so the
                            // cleared flag takes effect on the visible window; a failure is only
                            // logged.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (windowManager != null) {
                                windowManager.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    private void init() {
        // Must precede setContentView, as window features can only be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.reverse_card_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        ImageView firstCard = (ImageView) findViewById(R.id.firstCardImg);
        try {
            // An empty or null list throws here and is only logged, leaving the image view as the
            // layout defines it.
            firstCard.setImageResource(iskambilModels.get(0).image);
        } catch (Exception e){
            e.printStackTrace();
        }

        Button continueButton = (Button) findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReverseCardDialogClickedListener != null)
                    onReverseCardDialogClickedListener.done();
                dismiss();
            }
        });
    }
}
