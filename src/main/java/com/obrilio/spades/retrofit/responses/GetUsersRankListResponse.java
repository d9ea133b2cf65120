package com.obrilio.spades.retrofit.responses;

import com.obrilio.spades.model.User;

import java.util.ArrayList;

/**
 * index is the player's rank by score, 0 when the server does not know the player. userList holds
 * the ten best, then the players ranked index - 10 to index + 10.
 */
public class GetUsersRankListResponse {
    /**
     * With index 50, userList holds the top ten, then ranks 40 to 60.
     */
    public long index;
    public ArrayList<User> userList;
}
