package com.obrilio.spades.model;

/**
 * A score's level (1 to 12), its progress within the level as a rate from 0 to 1, and the same as
 * a whole percent.
 */
public class Level {
    public int level;
    /**
     * A rate of 0.25 goes with a percent of 25.
     */
    public float rate;
    public float percent;
}
