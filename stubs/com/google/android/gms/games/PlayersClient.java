/*
 * Stand-in for Play Games' PlayersClient (com.google.android.gms.games), written from this app's
 * callers: the current player is made from the signed-in account's display name and photo URL.
 */
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        Uri photoUrl = account.getPhotoUrl();
        return Tasks.forResult(new Player(account.getDisplayName(), photoUrl == null ? null : photoUrl.toString()));
    }
}
