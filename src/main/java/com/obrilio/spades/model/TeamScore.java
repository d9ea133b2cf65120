package com.obrilio.spades.model;

/**
 * Score of a team (partners game) or of one player (solo game). overallScore and overallBags
 * run across hands; the other fields describe the last hand.
 */
public class TeamScore {
    /**
     * Partners games need two instances, one per team; solo games need four, one per player.
     */
    public int overallScore;
    public int overallBags;
    public int bidScore;
    public int handScore;
    public int bids;
    public int tricks;
    public int bags;
    public int bagsPenalty;
    public int nilScore;
}
