package com.obrilio.spades.model;

/**
 * One of the fixed avatars: its drawable, the name a computer player gets with it, and that
 * player's score.
 */
public class Avatar {
    public int avatarIds;
    public String avatarName;
    public int score;
}
