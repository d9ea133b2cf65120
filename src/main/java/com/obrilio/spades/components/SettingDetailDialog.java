/*
 * Builds a full-screen dialog with a title, one selectable button row per option and a continue
 * button that reports the chosen index. Clicking a row only moves the highlight and updates
 * selectedIndex; confirm fires only from continue, followed by dismiss. Back cancels without
 * calling confirm, while touches outside are ignored. The window starts unfocusable with the
 * activity's system UI visibility and regains focus once shown.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.spades.R;

import java.util.ArrayList;

/**
 * Cancelable list dialog: one button per string resource in options; confirm reports the chosen
 * index.
 */
public class SettingDetailDialog extends Dialog {

    public interface OnConfirmListener {
        public void confirm(int index);
    }

    private OnConfirmListener onConfirmListener;
    private Context context;
    /**
     * Starts at currentSelected and changes on each row click; read only when continue is pressed.
     */
    private int selectedIndex;

    /**
     * context must be an Activity because it is cast to one for the system UI flags and the window
     * manager. width and height size the inner panel in pixels.
     */
    public SettingDetailDialog(Context context, String title, int currentSelected, int[] options, OnConfirmListener onConfirmListener, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.onConfirmListener = onConfirmListener;
        // If currentSelected is outside the option range no row appears selected, yet it is what
        // confirm reports unless a row is clicked.
        selectedIndex=currentSelected;

        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.setting_detail_dialog);

        View customDialogMain = findViewById(R.id.customDialogMain);
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            // Focus is given back only after the dialog is visible; the updated
                            // attributes are pushed through the WindowManager and a failure is
                            // only logged.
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

        Button continueButton = (Button) findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.confirm(selectedIndex);
                }
                dismiss();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        LinearLayout buttonsLL = (LinearLayout) findViewById(R.id.buttonsLL);
        final ArrayList<Button> buttons = new ArrayList<>();
        for(int i=0;i<options.length;i++){
            // Inflating with a null parent drops the layout parameters of the row's root element,
            // so the row is added with the LinearLayout's defaults.
            View row = LayoutInflater.from(context).inflate(R.layout.setting_detail_row, null);
            buttonsLL.addView(row);
            Button btn = (Button) row.findViewById(R.id.selectButton);
            // Each options entry is a string resource id, not text.
            btn.setText(options[i]);
            // The tag carries the position so the click listener can recover it; e.g. the third
            // row holds 2.
            btn.setTag(i);
            //select only the currently chosen item
            if(currentSelected==i){
                btn.setSelected(true);
            }else{
                btn.setSelected(false);
            }
            buttons.add(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    selectedIndex = index;
                    setSelectedButton(index,buttons);
                }
            });
        }

    }

    /**
     * Selects exactly the button at index and clears all others; e.g. index 1 of three buttons
     * leaves only the second one selected.
     */
    private void setSelectedButton(int index,  ArrayList<Button> buttons) {
        for(int i=0;i<buttons.size();i++){
            Button btn = buttons.get(i);
            if(i==index){
                btn.setSelected(true);
            }else{
                btn.setSelected(false);
            }
        }
    }

}
