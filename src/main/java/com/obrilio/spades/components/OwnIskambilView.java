package com.obrilio.spades.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.gameplay.SpadesRules;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.utils.ScreenUtils;

/**
 * A card of the own hand at the bottom of the table: two rows of 7 and 6 on a phone, one row on
 * a tablet. A tap selects it for the card exchange, or plays it when it is the own turn and the
 * rules allow it.
 */
public class OwnIskambilView extends BaseIskambilView implements View.OnClickListener {

    /**
     * On a phone a full hand of 13 splits into 7 back-row cards and 6 front-row cards.
     */
    private static final int PHONE_ROW_CARD_COUNT = 7;

    private Player player;

    public OwnIskambilView(Context context, BaseSpadesGame game, IskambilModel model, int cardValue, int position,
                           int seat, Player player, boolean isSelectedCard) {
        this(context, game, model, cardValue, position, seat, player, isSelectedCard, false);
    }

    /**
     * isSelectedCard is always false and changes nothing; faceDown deals the card with its back
     * up until the blind nil choice is made.
     */
    public OwnIskambilView(Context context, BaseSpadesGame game, IskambilModel model, int cardValue, int position,
                           int seat, Player player, boolean isSelectedCard, boolean faceDown) {
        super(context, game, model, cardValue, seat, faceDown);
        this.position = position;
        this.player = player;
        setOnClickListener(this);
        init(context);
    }

    @Override
    public void initializeLayoutParams() {
        int cardCount = player.getCards().size();
        int rowPosition = position;
        int rowCardCount = cardCount;
        int bottomMargin = smallSpacing;

        // Up to 7 cards stay in one row on a phone.
        if (!ScreenUtils.isTablet(getContext()) && cardCount > PHONE_ROW_CARD_COUNT) {
            // The first row stands behind and above the second one.
            if (position < PHONE_ROW_CARD_COUNT) {
                rowCardCount = PHONE_ROW_CARD_COUNT;
                bottomMargin += CARD_HEIGHT / 3;
            } else {
                // Position 7 becomes the first card of the front row.
                rowPosition = position - PHONE_ROW_CARD_COUNT;
                rowCardCount = cardCount - PHONE_ROW_CARD_COUNT;
            }
        }

        cardLayoutParams = new FrameLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT);
        cardLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The row is centred: with boardWidth 1000, CARD_WIDTH 100, overlap 50 and 7 cards, the
        // first card sits at (1000 - 100 - 300) / 2 = 300 and the last at 600.
        cardLayoutParams.leftMargin = (boardWidth - CARD_WIDTH - (rowCardCount - 1) * cardOverlap) / 2
                + rowPosition * cardOverlap;
        cardLayoutParams.bottomMargin = bottomMargin;
        setLayoutParams(cardLayoutParams);
    }

    @Override
    public void onClick(View v) {
        // Exchange selection toggles without any check of the turn.
        if (cardType == WILL_SELECTION_CARD) {
            player.addNewSelectedCard(model);
            setCardType(SELECTED_CARD);
            // Lifts the card by a fifth of its height.
            animate().translationY(-CARD_HEIGHT / 5f).setDuration(SELECTION_ANIMATION_DURATION);
        } else if (cardType == SELECTED_CARD) {
            player.removeSelectedCard(model);
            setCardType(WILL_SELECTION_CARD);
            animate().translationY(0).setDuration(SELECTION_ANIMATION_DURATION);
        } else if (cardType == WILL_DROP_CARD && game.isPlayStarted() && game.getTurn() == 0) {
            // A card the rules refuse stays in the hand, and nothing changes.
            if (!SpadesRules.tryCanUseThisCard(getContext(), 0, game.getDropCards(), model, player.getCards(),
                    game.getAllDroppedCards())) {
                return;
            }
            drop();
        }
    }

    /**
     * Leaves the hand, moves to the own place on the table and then lands there once.
     */
    private void drop() {
        // No seat plays until this card has landed; postDropCard goes on from the seat.
        game.setTurn(-1);
        player.removeSelectedOwnCard(model);

        // The dimming is cleared from every own card, since the choice is made.
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof OwnIskambilView) {
                ((OwnIskambilView) game.getChildAt(i)).clearWhiteAndBlackSaturation();
            }
        }

        float tableWidth = game.getWidth() > 0 ? game.getWidth() : boardWidth;
        float tableHeight = game.getHeight() > 0 ? game.getHeight() : boardHeight;
        float targetCenterX = tableWidth / 2f;
        // A third of a small card below the centre of the side seats' cards, which sit at
        // tableHeight * 0.4.
        float targetCenterY = tableHeight * CompetitorIskambilView.TABLE_CENTER_RATE + SMALL_CARD_HEIGHT / 3f;

        // Drawn above the other cards while it moves.
        bringToFront();
        // Translation counts from the laid-out place, and scaling works around the view's centre,
        // so the card's centre ends on the target at the small size.
        animate().translationX(targetCenterX - (getLeft() + CARD_WIDTH / 2f))
                .translationY(targetCenterY - (getTop() + CARD_HEIGHT / 2f))
                .scaleX((float) SMALL_CARD_WIDTH / CARD_WIDTH)
                .scaleY((float) SMALL_CARD_HEIGHT / CARD_HEIGHT)
                .setDuration(TRANSITION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The card counts as played only once the move ends.
                        player.dropCard(OwnIskambilView.this);
                    }
                });
    }
}
