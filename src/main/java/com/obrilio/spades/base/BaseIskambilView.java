/*
 * Base image view for a playing card, which sizes itself from the board dimensions held by the
 * hosting SpadesActivity. The constructor stores the card's model, seat and value, and it marks
 * face-down cards as REVERSED_CARD. It computes the full-size and small card dimensions from the
 * board width, with separate divisors for phones and tablets. It also resets the shared static
 * spacing, overlap and animation durations. A caller must run init after construction to set the
 * image and let the subclass build its layout params. The class also provides a gray multiply
 * filter to dim the card and a way to clear it.
 */
package com.obrilio.spades.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ScreenUtils;

public abstract class BaseIskambilView extends AppCompatImageView {
    public static final int SELECTED_CARD = -1;
    public static final int WILL_SELECTION_CARD = -2;
    public static final int WILL_DROP_CARD = 0;
    public static final int DROPPED_CARD = 1;
    public static final int REMOVED_CARD = 2;
    public static final int REVERSED_CARD = 3;
    public static final int ROTATE_DURATION = 250;
    /**
     * Small cards are three quarters of the full card size in both dimensions.
     */
    private static float CARD_SCALE = 0.75f;
    /**
     * Static and rewritten by every constructor as 500 ms times the preferred game speed, so all
     * cards share the latest value; a speed factor of 0.5 gives 250 ms.
     */
    public static int TRANSITION_DURATION = 500;
    public static final int SELECTION_ANIMATION_DURATION = 200;
    public static int SCALE_DURATION = 500;
    public int CARD_WIDTH;
    public int CARD_HEIGHT;

    public int SMALL_CARD_WIDTH;
    public int SMALL_CARD_HEIGHT;

    protected int seat;
    protected BaseSpadesGame game;
    protected IskambilModel model;
    protected int cardType = WILL_DROP_CARD;
    /**
     * Starts as SELECTED_CARD; the state constants share the int space with the card type
     * constants but are kept in a separate field.
     */
    protected int state = SELECTED_CARD;
    protected int position;
    protected FrameLayout.LayoutParams cardLayoutParams;
    protected int cardValue;
    protected boolean reversed;
    protected static int smallSpacing;
    /**
     * Static: the last card constructed sets the horizontal overlap for all cards.
     */
    protected static int cardOverlap;
    protected int boardWidth;
    protected int boardHeight;
    /**
     * Enables bitmap filtering when the card image is scaled, applied in onDraw.
     */
    private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    public BaseIskambilView(Context context, BaseSpadesGame game, IskambilModel model, int cardValue, int seat, boolean reversed) {
        super(context);
        this.game = game;
        this.seat = seat;
        this.model = model;
        this.cardValue = cardValue;
        this.reversed = reversed;
        if (reversed) {
            setCardType(REVERSED_CARD);
        }
        smallSpacing = (int) (10 * SpadesApplication.getMetrics(context).density);
        SCALE_DURATION = (int) (500 * PreferencesUtils.getPreferredGameVelocityValue(context));
        TRANSITION_DURATION = (int) (500 * PreferencesUtils.getPreferredGameVelocityValue(context));

        if (SpadesApplication.isSmallWidth) {
            cardOverlap = (int) (35 * SpadesApplication.getMetrics(context).density);
        } else {
            cardOverlap = (int) (45 * SpadesApplication.getMetrics(context).density);
        }

        // The context must be a SpadesActivity, or this cast throws; the board size comes from it.
        SpadesActivity activity = (SpadesActivity) context;
        boardWidth = activity.gameWidth;
        boardHeight = activity.gameHeight;

        if (ScreenUtils.isTablet(context)) {
            if (ScreenUtils.isLargeScreenTablet(context)) {
                // On tablets the card width is a ninth or a tenth of the board width; for example,
                // a 1800px board on a large tablet gives 200px wide, 300px tall cards that overlap
                // by 80px.
                CARD_WIDTH = (int) (boardWidth / 9f);
            } else {
                CARD_WIDTH = (int) (boardWidth / 10f);
            }

            CARD_HEIGHT = (int) (CARD_WIDTH * 1.5f);
            cardOverlap = (int) (CARD_WIDTH / 2.5f);
        } else {
            // On phones a 1020px board gives 300px by 450px cards. The overlap is 300/3 = 100px on
            // small-width screens and 300/2.7 = 111px otherwise.
            CARD_WIDTH = (int) (boardWidth / 3.4f);
            CARD_HEIGHT = (int) (CARD_WIDTH * 1.5f);
            if (SpadesApplication.isSmallWidth) {
                cardOverlap = (int) (CARD_WIDTH / 3f);
            } else {
                cardOverlap = (int) (CARD_WIDTH / 2.7f);
            }
        }

        // Truncated to int, so a 450px card gives a 337px small card.
        SMALL_CARD_HEIGHT = (int) (CARD_HEIGHT * CARD_SCALE);
        SMALL_CARD_WIDTH = (int) (CARD_WIDTH * CARD_SCALE);
    }

    /**
     * Must follow construction; the order sets the scale mode, then the face or back image, then
     * the subclass-specific layout params.
     */
    public void init(Context context) {
        setScaleType(ImageView.ScaleType.FIT_XY);
        setCardImage();
        initializeLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintFlagsDrawFilter != null) {
            canvas.setDrawFilter(paintFlagsDrawFilter);
        }
        super.onDraw(canvas);
    }

    public abstract void initializeLayoutParams();

    public void setCardImage() {
        // Face-down cards show the shared back image, and the others show their model's image.
        if (cardType == REVERSED_CARD) {
            setImageResource(R.drawable.reverse_card_bg);
        } else {
            setImageResource(model.image);
        }
    }

    public void clearWhiteAndBlackSaturation() {
        clearColorFilter();
    }

    public int getCardType() {
        return cardType;
    }

    public IskambilModel getIskambilModel() {
        return model;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setWhiteAndBlackSaturation() {
        // Multiplying by light gray darkens each channel to about 73 percent;
        // clearWhiteAndBlackSaturation removes it.
        setColorFilter(Color.parseColor("#FFBBBBBB"), PorterDuff.Mode.MULTIPLY);
    }

}
