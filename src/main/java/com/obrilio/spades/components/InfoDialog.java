/*
 * Builds a transparent full-screen dialog whose inner panel gets the given size and whose close
 * button dismisses it. The constructor runs init to set up the content first. It then keeps the
 * window unfocusable while it appears, copying the activity's system UI flags onto it, and makes
 * it focusable again in the show listener.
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

import com.obrilio.spades.R;

/**
 * Cancelable note for signed-in users, in place of the profile editor: the profile's name and
 * picture come from Google Play Games, and signing out in Settings lets the user edit them.
 */
public class InfoDialog extends Dialog {

    private Context context;
    private int width, height;

    /**
     * The context must be an Activity, because its decor view flags and window manager are used.
     * The width and height size the customDialogMain view.
     */
    public InfoDialog(final Context context, int width, int height) {
        // The full-screen theme, together with the MATCH_PARENT layout in init, makes the window
        // cover the whole screen; only customDialogMain takes the given size.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.width = width;
        this.height = height;
        init();
        if (getWindow() != null) {
            // Stays in force until onShow clears it, so the window is not focusable at the moment
            // it is added.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Copies the activity's current system UI visibility onto the dialog, so showing it
            // keeps the same bars hidden or shown.
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (windowManager != null) {
                                // Reapplies the window attributes so that clearing the flag takes
                                // effect on the window already shown.
                                windowManager.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch (Exception e) {
                            // A failure here is only printed; the dialog stays open and may stay
                            // unfocusable.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void init() {
        // Must come before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.info_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        // Width and height are used as pixels, and FrameLayout params assume the panel's parent in
        // info_dialog is a FrameLayout.
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
