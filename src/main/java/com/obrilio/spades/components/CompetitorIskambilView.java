package com.obrilio.spades.components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;

/**
 * A card played by a computer seat (1 left, 2 top, 3 right). Once it is on the table view it
 * moves in from its seat's edge to the seat's place around the centre, shows its face and lands
 * there once.
 */
public class CompetitorIskambilView extends BaseIskambilView {

    /**
     * Height rate of the table centre, above the own hand.
     */
    public static final float TABLE_CENTER_RATE = 0.4f;

    private Player player;

    /**
     * reversed makes the card travel face down.
     */
    public CompetitorIskambilView(Context context, BaseSpadesGame game, IskambilModel model, int cardValue, int seat,
                                  Player player, boolean reversed) {
        super(context, game, model, cardValue, seat, reversed);
        this.player = player;
        init(context);

        // Runs after the view has been added to the table.
        post(new Runnable() {
            @Override
            public void run() {
                moveToTable();
            }
        });
    }

    @Override
    public void initializeLayoutParams() {
        // Before layout the table size is 0, so the board size is used.
        int tableWidth = game.getWidth() > 0 ? game.getWidth() : boardWidth;
        int tableHeight = game.getHeight() > 0 ? game.getHeight() : boardHeight;
        // Centred card: for a 400 px table and a 60 px card, left is 170.
        int left = (tableWidth - SMALL_CARD_WIDTH) / 2;
        int top = (int) (tableHeight * TABLE_CENTER_RATE) - SMALL_CARD_HEIGHT / 2;

        if (seat == 1) {
            // Half a card plus spacing left of the centre; the translation starts the card fully
            // past the left edge.
            left -= SMALL_CARD_WIDTH / 2 + smallSpacing;
            setTranslationX(-left - SMALL_CARD_WIDTH);
        } else if (seat == 2) {
            // A third of a card higher than the side seats; the translation starts the card fully
            // above the top edge.
            top -= SMALL_CARD_HEIGHT / 3;
            setTranslationY(-top - SMALL_CARD_HEIGHT);
        } else {
            // Every seat other than 1 and 2 is placed as the right seat and starts fully past the
            // right edge.
            left += SMALL_CARD_WIDTH / 2 + smallSpacing;
            setTranslationX(tableWidth - left);
        }

        cardLayoutParams = new FrameLayout.LayoutParams(SMALL_CARD_WIDTH, SMALL_CARD_HEIGHT);
        cardLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        cardLayoutParams.leftMargin = left;
        cardLayoutParams.topMargin = top;
        setLayoutParams(cardLayoutParams);
    }

    private void moveToTable() {
        // The card becomes DROPPED_CARD only when the move ends, so collectDroppedCards skips a
        // card still in flight.
        animate().translationX(0).translationY(0).setDuration(TRANSITION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setCardType(DROPPED_CARD);
                setCardImage();
                player.dropCard(CompetitorIskambilView.this);
            }
        });
    }
}
