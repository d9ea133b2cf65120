/*
 * Mutable card record holding rank number, suit type, drop flag, image and holder turn, plus
 * shared constants for high ranks and the four suit codes.
 */
package com.obrilio.spades.model;

public class IskambilModel {
    public int number;
    public int type;
    public boolean isDroppedCard;
    public int image;
    public int turn;

    public final static int AS = 14;
    public final static int KING = 13;
    public final static int QUEEN = 12;
    public final static int JOKER = 11;

    public final static int CLUB = 0;
    public final static int DIAMOND = 1;
    public final static int SPADE = 2;
    public final static int HEART = 3;
}
