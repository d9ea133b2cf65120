/*
 * Shows a full-screen dialog where the player edits a local profile name and picks one of twelve
 * avatars, with the current level and a progress bar read from ProfileInfoSharedPreferences. The
 * constructor stores the context and size, then calls init, which inflates the layout, fills the
 * header from stored values, loads the thumbnails with Picasso and wires every click handler.
 * Avatar clicks change only the in-memory avatarIndex, the highlight and the preview image.
 * Confirm writes the name (when non-empty) and the index to preferences, dismisses, then notifies
 * the listener. Apply saves only the name, and cancel closes without saving the avatar.
 */
package com.obrilio.spades.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.OvalTransform;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.obrilio.spades.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AvatarSelectDialog extends Dialog {
    // Dialog variables
    private int width, height;
    /**
     * Cast to Activity in the constructor and in the show listener, so callers must pass an
     * Activity context.
     */
    private Context context;

    //Dialog items
    private TextView profileNameTV, percentTV;
    private ImageView percentMiddleImg, percentRightImg, profileImg;
    private Button btnNegative, btnPositive, btnApply;
    private EditText profileNameET;

    //Avatar images
    private ImageView avatar1Img, avatar2Img, avatar3Img, avatar4Img, avatar5Img, avatar6Img, avatar7Img,
            avatar8Img, avatar9Img, avatar10Img, avatar11Img, avatar12Img;

    // Interfaces
    private OnPositiveButtonListener onPositiveButtonListener;
    private LinearLayout percentRootLL;
    /**
     * Avatar picked in this dialog, 0 to 11, matching positions in avatarViews; it starts from the
     * stored index and is written back only by the confirm button.
     */
    private int avatarIndex;
    private TextView levelTV;

    /**
     * Invoked by the confirm button after the name and avatar index are saved and the dialog is
     * dismissed, so the callback reads the new values.
     */
    public interface OnPositiveButtonListener {
        void click();
    }

    public AvatarSelectDialog(final Context context, OnPositiveButtonListener onPositiveButtonListener,
                              int width,
                              int height) {
        // The fullscreen theme and the MATCH_PARENT window set in init make the window cover the
        // screen, while the content view is sized separately.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        this.onPositiveButtonListener = onPositiveButtonListener;
        this.width = width;
        this.height = height;
        // Must run after width and height are assigned, because init sizes customDialogMain from
        // them.
        init();
        if(getWindow() != null){
            // Not focusable until shown, so the system UI visibility of the activity is kept
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Copies the activity's current system UI flags onto the dialog decor, so both windows
            // use the same bar state.
            getWindow().getDecorView().setSystemUiVisibility(((Activity)context).getWindow().getDecorView().getSystemUiVisibility());
            // The keyboard stays hidden on open, and pan mode shifts the content instead of
            // resizing it when the name field takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if(getWindow() != null) {
                        // Once the dialog is shown, the window is made focusable again so the
                        // EditText can receive input, and updateViewLayout applies the changed
                        // flags to the already attached window.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        WindowManager wm = ((WindowManager) ((Activity)context).getSystemService(Context.WINDOW_SERVICE));
                        if(wm != null)
                            wm.updateViewLayout(getWindow().getDecorView(), getWindow().getAttributes());
                    }
                }
            });
        }
    }

    //Dialog initiators
    private void init() {
        // Must be called before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Taps outside the dialog are ignored, while the back key still cancels it without saving
        // the avatar.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.avatar_select_dialog);
        View customDialogMain = findViewById(R.id.customDialogMain);
        // Gives the dialog body the pixel size passed to the constructor inside the full-screen
        // window.
        customDialogMain.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        profileNameTV = findViewById(R.id.profileNameTV);
        levelTV = findViewById(R.id.profileLevelTV);
        profileImg = findViewById(R.id.profileImg);
        percentTV = findViewById(R.id.profilePercentTV);
        percentMiddleImg = findViewById(R.id.percentMiddleImg);
        percentRightImg = findViewById(R.id.percentRightImg);
        profileNameET = findViewById(R.id.profileNameET);

        percentRootLL = findViewById(R.id.percentRootLL);
        btnNegative = (Button) findViewById(R.id.cancelButton);
        btnPositive = (Button) findViewById(R.id.confirmButton);
        btnApply = findViewById(R.id.applyButton);
        avatar1Img = findViewById(R.id.avatar1Img);
        avatar2Img = findViewById(R.id.avatar2Img);
        avatar3Img = findViewById(R.id.avatar3Img);
        avatar4Img = findViewById(R.id.avatar4Img);
        avatar5Img = findViewById(R.id.avatar5Img);
        avatar6Img = findViewById(R.id.avatar6Img);
        avatar7Img = findViewById(R.id.avatar7Img);
        avatar8Img = findViewById(R.id.avatar8Img);
        avatar9Img = findViewById(R.id.avatar9Img);
        avatar10Img = findViewById(R.id.avatar10Img);
        avatar11Img = findViewById(R.id.avatar11Img);
        avatar12Img = findViewById(R.id.avatar12Img);

        // With an empty stored name, the field shows a hint and the header shows the same
        // placeholder text.
        if (!ProfileInfoSharedPreferences.getProfileLocalName(context).equals("")) {
            profileNameET.setText(ProfileInfoSharedPreferences.getProfileLocalName(context));
            profileNameTV.setText(ProfileInfoSharedPreferences.getProfileLocalName(context));
        } else {
            profileNameET.setHint("Type a name");
            profileNameTV.setText("Type a name");
        }

        try {
            // A stored index at or beyond the array length falls back to avatar 0, and any
            // exception during the load is only printed.
            if (ProfileInfoSharedPreferences.getAvatarIndex(context) < AvatarsBuilder.avatarIds.length) {
                Picasso.get().load(AvatarsBuilder.avatarIds[ProfileInfoSharedPreferences.getAvatarIndex(context)]).transform(new RoundedTransform()).into(profileImg);
            } else {
                Picasso.get().load(AvatarsBuilder.avatarIds[0]).transform(new RoundedTransform()).into(profileImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        levelTV.setText(BaseGameActivity.getLevelName(context, ProfileInfoSharedPreferences.getProfileLevel(context)));
        // The stored percent is truncated to an int, and the bar width is level_bar_width times
        // the clamped fraction. For example, 73.6 gives 73 and 0.73 of the width, while 120 shows
        // "120%" with a full-width bar.
        int levelPercentValue = (int) ProfileInfoSharedPreferences.getProfileLevelPercent(context);
        percentTV.setText(levelPercentValue + "%");
        float rawPercent = levelPercentValue / 100f;
        float levelPercent = rawPercent > 1 ? 1 : rawPercent;
        int barWidth = (int) (context.getResources().getDimension(R.dimen.level_bar_width) * levelPercent);
        LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(barWidth,
                (int) context.getResources().getDimension(R.dimen.level_bar_height));
        percentMiddleImg.setLayoutParams(barLayoutParams);

        // The right cap is visible only when the value is exactly 100.
        if (levelPercentValue == 100) {
            percentRightImg.setVisibility(View.VISIBLE);
        } else {
            percentRightImg.setVisibility(View.INVISIBLE);
        }


        avatarIndex = ProfileInfoSharedPreferences.getAvatarIndex(context);

        // The list order matches avatar indices 0 to 11, so setAvatarSelection and the click
        // handlers can use avatarIndex as a position.
        final ArrayList<ImageView> avatarViews = new ArrayList<>();
        avatarViews.add(avatar1Img);
        avatarViews.add(avatar2Img);
        avatarViews.add(avatar3Img);
        avatarViews.add(avatar4Img);
        avatarViews.add(avatar5Img);
        avatarViews.add(avatar6Img);
        avatarViews.add(avatar7Img);
        avatarViews.add(avatar8Img);
        avatarViews.add(avatar9Img);
        avatarViews.add(avatar10Img);
        avatarViews.add(avatar11Img);
        avatarViews.add(avatar12Img);

        // Highlights the stored avatar before any click handler exists and reloads the header
        // preview from it.
        setAvatarSelection(avatarIndex,avatarViews);

        try{
            // Each thumbnail is loaded in its own try block, so one failure does not stop the
            // rest; array entry i goes into the view at list position i.
            Picasso.get().load(AvatarsBuilder.avatarIds[0]).transform(new OvalTransform()).into(avatar1Img);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[1]).transform(new OvalTransform()).into(avatar2Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[2]).transform(new OvalTransform()).into(avatar3Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[3]).transform(new OvalTransform()).into(avatar4Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[4]).transform(new OvalTransform()).into(avatar5Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[5]).transform(new OvalTransform()).into(avatar6Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[6]).transform(new OvalTransform()).into(avatar7Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[7]).transform(new OvalTransform()).into(avatar8Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[8]).transform(new OvalTransform()).into(avatar9Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[9]).transform(new OvalTransform()).into(avatar10Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[10]).transform(new OvalTransform()).into(avatar11Img);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Picasso.get().load(AvatarsBuilder.avatarIds[11]).transform(new OvalTransform()).into(avatar12Img);
        }catch (Exception e){
            e.printStackTrace();
        }




        // Each handler sets the index of its own list position and refreshes the highlight and
        // preview; preferences stay untouched until confirm.
        avatar1Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 0;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar2Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 1;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar3Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 2;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar4Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 3;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar5Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 4;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar6Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 5;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar7Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 6;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar8Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 7;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar9Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 8;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar10Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 9;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar11Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 10;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });
        avatar12Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarIndex = 11;
                setAvatarSelection(avatarIndex,avatarViews);

            }
        });


        // Cancel only dismisses, so a changed avatar is discarded, but a name already saved
        // through Apply stays saved.
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field leaves the stored name unchanged, while the avatar index is saved
                // on every confirm.
                if (profileNameET.getText().toString().length() > 0)
                    ProfileInfoSharedPreferences.setProfileLocalName(context, profileNameET.getText().toString());
                ProfileInfoSharedPreferences.setAvatarIndex(context,avatarIndex);
                dismiss();
                if (onPositiveButtonListener != null)
                    onPositiveButtonListener.click();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply saves the name without closing the dialog and does not save the avatar
                // choice.
                if (profileNameET.getText().toString().length() > 0)
                    ProfileInfoSharedPreferences.setProfileLocalName(context, profileNameET.getText().toString());
                // The header is refreshed from the stored value, so it shows what was actually
                // saved; with an empty field and no earlier name, the placeholder stays.
                if (!ProfileInfoSharedPreferences.getProfileLocalName(context).equals(""))
                    profileNameTV.setText(ProfileInfoSharedPreferences.getProfileLocalName(context));
            }
        });

    }

    /**
     * Clears the selected state on every view, then sets it on the chosen one; selectedIndex must
     * be within the list or get throws outside the try. The preview then loads the entry for the
     * field avatarIndex, which the callers set to selectedIndex first, or avatar 0 when the stored
     * index is out of range.
     */
    private void setAvatarSelection(int selectedIndex, ArrayList<ImageView> imageViews){
        for(int i=0;i<imageViews.size();i++) imageViews.get(i).setSelected(false);
        imageViews.get(selectedIndex).setSelected(true);

        try{
            if(ProfileInfoSharedPreferences.getAvatarIndex(context)<AvatarsBuilder.avatarIds.length){
                Picasso.get().load(AvatarsBuilder.avatarIds[this.avatarIndex]).transform(new RoundedTransform()).into(profileImg);
            }else{
                Picasso.get().load(AvatarsBuilder.avatarIds[0]).transform(new RoundedTransform()).into(profileImg);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
