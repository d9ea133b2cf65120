package com.obrilio.spades.model;

/**
 * Cards a player holds in one suit, and whether that player is known to trump the suit.
 */
public class CardCount {
    public int count;
    /**
     * Like count, starts at the Java default (false, 0) until set.
     */
    public boolean canDropTrumpCard;
}
