/*
 * Retrofit call: a GET on the rank path, with the player's uid as a query, answered with
 * GetUsersRankListResponse.
 */
package com.obrilio.spades.retrofit.services;

import com.obrilio.spades.retrofit.responses.GetUsersRankListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RankService {

    @GET("rank")
    Call<GetUsersRankListResponse> getUsersRankList(@Query("uid") String uid);
}
