package com.obrilio.spades.model;

import java.io.Serializable;

/**
 * A leaderboard entry as the rank service sends it. Serializable because the list is cached in the
 * preferences through ObjectSerializer.
 */
public class User implements Serializable {
    /**
     * A fixed id keeps cached lists readable after compatible field changes; changing it breaks
     * old caches.
     */
    private static final long serialVersionUID = 1L;

    public String userId;
    public String name;
    public long score;
    public long win;
    public long lose;
    public long rank;
    public int avatarIndex;
}
