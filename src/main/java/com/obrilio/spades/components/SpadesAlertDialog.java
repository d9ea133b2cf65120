/*
 * Shows a full-screen, non-cancelable alert with a title, a message and either a positive/negative
 * button pair or one natural button. Each constructor stores its values, then calls init with the
 * layout type, which fills the views, wires all three buttons and hides those not used. The window
 * is then made unfocusable with the activity's system UI visibility copied on, and focus is
 * returned in the show listener. Any button dismisses the dialog first and then calls its
 * listener, if one was given.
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
import android.widget.TextView;

import com.obrilio.spades.R;

public class SpadesAlertDialog extends Dialog {

    /**
     * Three separate single-method interfaces let each constructor take only the listeners of its
     * own layout.
     */
    public interface OnPositiveButtonListener {
        public void click();
    }

    public interface OnNegativeButtonListener {
        public void click();
    }

    public interface OnNaturalButtonListener {
        public void click();
    }
    /**
     * Layout choice for init: TYPE_BOTH shows positive and negative, any other value shows the
     * natural button alone.
     */
    private static final int TYPE_NATURAL = 0;
    private static final int TYPE_BOTH = 1;
    Button naturalButton;
    Button positiveButton;
    Button negativeButton;

    TextView titleView, messageView;
    String title, message;
    String positiveText, negativeText;
    String naturalText;
    OnPositiveButtonListener positiveListener;
    OnNegativeButtonListener negativeListener;
    OnNaturalButtonListener naturalListener;
    Context context;
    private int width, height;

    /**
     * Two-button form. context must be an Activity, since it is cast to one for the system UI
     * flags and the window manager. A null text keeps the layout's label; a null listener makes
     * that button just close.
     */
    public SpadesAlertDialog(Context context, String title, String message, OnPositiveButtonListener positiveListener, String positiveText,
                             OnNegativeButtonListener negativeListener,String negativeText, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context=context;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        this.title=title;
        this.message=message;
        this.positiveText=positiveText;
        this.negativeText=negativeText;
        this.width = width;
        this.height = height;
        // Fields are set first because init reads the texts, listeners and size.
        init(TYPE_BOTH);
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        // Focus is returned only after the window is visible, and the new
                        // attributes are applied through the WindowManager; nothing here catches
                        // an exception from that call.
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

    /**
     * One-button form: only the natural listener and text are kept, and the positive and negative
     * fields stay null.
     */
    public SpadesAlertDialog(Context context, String title, String message, OnNaturalButtonListener naturalListener, String naturalText , int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context=context;
        this.naturalListener = naturalListener;
        this.title=title;
        this.message=message;
        this.naturalText=naturalText;
        this.width = width;
        this.height = height;
        init(TYPE_NATURAL);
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

    private void init(int type) {
        // Must precede setContentView, as window features can only be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.spades_alert_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        // The inner panel takes width by height in pixels inside a window that fills the screen
        // with a transparent background.
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        positiveButton = (Button) findViewById(R.id.btnPositive);
        negativeButton = (Button) findViewById(R.id.btnNegative);
        naturalButton = (Button) findViewById(R.id.btnNatural);

        messageView = (TextView) findViewById(R.id.tvMessage);
        titleView = (TextView) findViewById(R.id.tvTitle);

        // A null title or message keeps whatever text the layout defines.
        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
        // All three buttons are wired in both layouts; hidden ones simply cannot be clicked.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; a null listener just closes
                // it.
                dismiss();
                if (negativeListener != null) {
                    negativeListener.click();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) {
                    positiveListener.click();
                }
            }
        });

        naturalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (naturalListener != null) {
                    naturalListener.click();
                }
            }
        });
        // E.g. the two-button constructor passes TYPE_BOTH: natural is removed and custom labels,
        // if any, replace the layout's.
        if(type==TYPE_BOTH){
            naturalButton.setVisibility(View.GONE);
            if(positiveText!=null){
                positiveButton.setText(positiveText);
            }
            if(negativeText!=null){
                negativeButton.setText(negativeText);
            }
        }else{
            //type=TYPE_NATURAL
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            if(naturalText!=null){
                naturalButton.setText(naturalText);
            }
        }
    }
}
