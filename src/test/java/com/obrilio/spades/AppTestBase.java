package com.obrilio.spades;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared by the app's tests: the platform's part (the manifest's providers) and a fresh state of the
 * services that live in memory for the whole run (signed out, empty Play Games and Firebase, no ads).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startHost() throws Exception {
        // Runs before every test, so no test depends on the state another left behind.
        StartApp.installProviders();
        GoogleSignIn.reset();
        Games.reset();
        FirebaseDatabase.reset();
        MaxRewardedAd.reset();
    }
}
