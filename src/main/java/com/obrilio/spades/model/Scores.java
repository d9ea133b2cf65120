package com.obrilio.spades.model;

/**
 * The player's own totals, kept by SpadesApplication.
 */
public class Scores {
    public long score;
    /**
     * All four start at 0 on a new instance.
     */
    public long win;
    public long lose;
    public long totalPlayedCount;
}
