/*
 * Shows a full-screen dialog listing users with their ranking, with its content area sized to
 * given pixel dimensions. The constructor stores its arguments and then calls init, which builds
 * the views and hands the users, the rank, the listener and the signed-in uid to a
 * LeaderboardsAdapter. The continue button dismisses the dialog. The context must be an Activity
 * whose application is a SpadesApplication, since the code casts to both.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.adapter.LeaderboardsAdapter;
import com.obrilio.spades.model.User;

import java.util.ArrayList;

public class LeaderboardsDialog extends Dialog {

    private Context context;

    private Button continueButton;
    private ListView leaderboardsLV;

    private ArrayList<User> users;

    private LeaderboardsAdapter.OnUserInfoListener onUserInfoListener;

    private long userRank;

    private int width;
    private int height;

    /**
     * The fields are assigned before init because init reads width, height, users, userRank and
     * the listener.
     */
    public LeaderboardsDialog(Context context, long userRank, ArrayList<User> users, LeaderboardsAdapter.OnUserInfoListener onUserInfoListener, int width, int height) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.users = users;
        this.onUserInfoListener = onUserInfoListener;
        this.userRank = userRank;
        this.width = width;
        this.height = height;
        init();
        if (getWindow() != null) {
            // The window is non-focusable while being shown and takes on the activity's system UI
            // visibility, copied on the next line. onShow then clears the flag and pushes the
            // changed attributes to the window manager, so the dialog can take input.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(((Activity) context).
                    getWindow().getDecorView().getSystemUiVisibility());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (getWindow() != null) {
                        try {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
                            if (wm != null) {
                                wm.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void init() {
        // This must come before setContentView, because the platform rejects window feature
        // requests once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The back key cancels the dialog, but taps outside it do not.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        setContentView(R.layout.leaderboards_dialog);

        // The root panel takes the constructor's pixel size; for example, 800 by 600 gives an
        // 800x600 panel inside the transparent full-screen window.
        findViewById(R.id.customDialogMain).setLayoutParams(
                new FrameLayout.LayoutParams(width, height));

        leaderboardsLV = findViewById(R.id.leaderboardsLV);

        LeaderboardsAdapter leaderboardsAdapter = new LeaderboardsAdapter(((SpadesApplication)
                (((Activity) context).getApplication())).getUid(), context, userRank, users, onUserInfoListener);
        leaderboardsLV.setAdapter(leaderboardsAdapter);

        continueButton = findViewById(R.id.continueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaderboardsDialog.this.dismiss();
            }
        });
    }

}
