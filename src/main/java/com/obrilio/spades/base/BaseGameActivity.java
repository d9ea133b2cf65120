/*
 * Base for the game's screens that ties together Play Games sign-in, score syncing, achievements,
 * sounds and full-screen display. Each resume runs a silent sign-in. On success it builds the
 * achievements, leaderboards, events and players clients and calls the subclass's onConnected; on
 * failure it clears them and calls onDisconnected. Score, win and lose changes go to the
 * application-wide Scores object, then to Play Games when signed in or otherwise to the Realtime
 * Database node Users/<uid>, where stored counts are only raised. initializeFireBaseStore pulls
 * that node back into local state and requests a rank list over Retrofit, throttled to once an
 * hour unless no leaderboard list is cached.
 */
package com.obrilio.spades.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.components.SpadesAlertDialog;
import com.obrilio.spades.constants.Constants;
import com.obrilio.spades.constants.ScoreConstants;
import com.obrilio.spades.model.Level;
import com.obrilio.spades.model.Scores;
import com.obrilio.spades.retrofit.responses.GetUsersRankListResponse;
import com.obrilio.spades.retrofit.services.RankService;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.obrilio.spades.utils.ScreenUtils;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Subclasses must implement onConnected and onDisconnected. They must also call super.onCreate
 * first, since it creates the sign-in client, database reference and Retrofit instance that the
 * other methods use.
 */
public abstract class BaseGameActivity extends AppCompatActivity {
    public int width;
    public int height;
    protected int level;
    protected long score, winCount, loseCount, rank;
    /**
     * Milliseconds (1000 × 60 × 60 = 3,600,000); spaces out rank-list requests in
     * initializeFireBaseStore.
     */
    public static final long ONE_HOUR = 1000 * 60 * 60;
    /**
     * Milliseconds: 8 × 3,600,000 = 28,800,000.
     */
    public static final long EIGHT_HOURS = 1000 * 60 * 60 * 8;
    public static final String TAG = "BaseGameActivity";
    /**
     * Created in onCreate with the default games sign-in options; silent sign-in, interactive
     * sign-in and sign-out all go through it.
     */
    protected GoogleSignInClient signInClient;
    /**
     * Set by connect after a successful silent sign-in and cleared by disconnect. The achievement
     * methods check it for null as well as calling isSignedIn, because the cached signed-in
     * account can exist before these clients have been built.
     */
    protected AchievementsClient achievementsClient;
    protected LeaderboardsClient leaderboardsClient;
    /**
     * Rank index from the rank service. It is kept only when the reply's index is positive and is
     * also saved to preferences.
     */
    protected long localRank;
    protected EventsClient eventsClient;
    protected PlayersClient playersClient;
    protected long lastSignInTime;
    protected long lastAchievementSync;
    protected long lastLeaderboardSync;
    protected MaxInterstitialAd interstitialAd;
    protected MaxRewardedAd maxRewardedAd;
    /**
     * Built in setupSounds. If that fails it stays null, and the play methods' catch blocks absorb
     * the resulting exception.
     */
    protected SoundPool soundPool;
    protected int shuffleSoundId;
    protected int dealSoundId;
    public FrameLayout rootFL;
    protected int playerLevel = 0;

    // Request code used to invoke sign in user interactions.
    public static final int RC_SIGN_IN = 9001;
    /**
     * Request codes passed to startActivityForResult; startSignInIntent uses RC_SIGN_IN.
     */
    public static final int RC_LEADERBOARD = 9002;
    public static final int RC_ACHIEVEMENT = 9003;
    public static final int SETTINGS = 9004;
    public static final int SPADES_GAME = 9005;
    /**
     * Values for showToast's textType: ALERT and INFO pick those styles, and CONFIRM or any other
     * number gives the confirm style.
     */
    public static final int CONFIRM = 0;
    public static final int ALERT = 1;
    public static final int INFO = 2;
    protected boolean isConnecting = false;

    private boolean isReleased = false;
    private boolean isPlaying = false;
    /**
     * True between onResume and onPause. The play methods return early while it is false, so no
     * sound starts while the screen is in the background.
     */
    protected boolean isResumed = false;
    boolean hasPendingAction = false;
    /**
     * Points at the "Users" node; each player's record is its child keyed by the application's
     * uid. Stays null if the database instance can't be obtained in onCreate.
     */
    protected DatabaseReference databaseRef;
    /**
     * Built in onCreate; initializeFireBaseStore creates the RankService from it.
     */
    protected Retrofit retrofit;
    /**
     * Builds all four Play Games clients for the given account before notifying the subclass, so
     * onConnected can use any of them.
     */
    private void connect(GoogleSignInAccount signInAccount) {
        achievementsClient = Games.getAchievementsClient(this, signInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(this, signInAccount);
        eventsClient = Games.getEventsClient(this, signInAccount);
        playersClient = Games.getPlayersClient(this, signInAccount);
        onConnected(signInAccount);
    }

    /**
     * Clears the achievements, leaderboards and players clients, which the achievement and score
     * methods test before use, then notifies the subclass.
     */
    private void disconnect() {
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
        onDisconnected();
    }

    /**
     * Maps a total score to a 1-based level number plus progress within that level. Each row of
     * ScoreConstants.levelPoints is an inclusive [min, max] range, and the first row containing
     * the score wins; rate is the fraction of the way from min to max, and percent is that
     * fraction times 100 truncated to an int. For row index 2 spanning 1000 to 2000, a score of
     * 1250 gives level 3, rate 0.25, percent 25. A non-negative score up to the top bound that
     * falls in no row leaves level 0.
     */
    public static Level getLevel(long score) {
        int levelNo = 0;
        float levelRate = 0;
        int levelPercent = 0;
        if (score >= 0 && score <= ScoreConstants.MARESAL_MAX_POINT) {
            for (int i = 0; i < ScoreConstants.levelPoints.length; i++) {
                if (score >= ScoreConstants.levelPoints[i][0] && score <= ScoreConstants.levelPoints[i][1]) {
                    levelNo = i + 1;
                    // The float cast on the numerator makes this a floating-point division; with
                    // whole-number division, every score below max would give a rate of 0.
                    levelRate = (float) (score - ScoreConstants.levelPoints[i][0]) / (ScoreConstants.levelPoints[i][1] - ScoreConstants.levelPoints[i][0]);
                    levelPercent = (int) (levelRate * 100);
                    break;
                }
            }
        } else if (score > ScoreConstants.MARESAL_MAX_POINT) {
            // Scores past the top bound are pinned to level 12 with full progress, matching the
            // last name in getLevelName.
            levelNo = 12;
            levelRate = 1;
            levelPercent = 100;
        } else {
            // Negative scores count as the first level
            levelNo = 1;
        }
        Level level = new Level();
        level.level = levelNo;
        level.rate = levelRate;
        level.percent = levelPercent;
        return level;
    }

    /**
     * Converts a 1-based level number, as returned by getLevel(long), to its display string. Zero,
     * negative or over-12 numbers fall back to the level-1 string.
     */
    public static String getLevelName(Context context, int level) {
        switch (level) {
            case 1:
                return context.getString(R.string.er);
            case 2:
                return context.getString(R.string.assubay);
            case 3:
                return context.getString(R.string.subay);
            case 4:
                return context.getString(R.string.yuzbasi);
            case 5:
                return context.getString(R.string.binbasi);
            case 6:
                return context.getString(R.string.yarbay);
            case 7:
                return context.getString(R.string.albay);
            case 8:
                return context.getString(R.string.tuggeneral);
            case 9:
                return context.getString(R.string.tumgeneral);
            case 10:
                return context.getString(R.string.korgeneral);
            case 11:
                return context.getString(R.string.orgeneral);
            case 12:
                return context.getString(R.string.maresal);
            default:
                return context.getString(R.string.er);
        }
    }

    /**
     * After one second, shows a two-button dialog whose action button opens url with ACTION_VIEW
     * and whose "CANCEL" button only closes it. new Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one, normally the main thread. Any
     * failure to build or show the dialog is swallowed, for example when the context's window is
     * gone by the time the delay ends.
     */
    public static void showActionPopup(final Context context, final String title, final String msg, final String url, final String actionText, final int backColor, final int foreColor) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    new SpadesAlertDialog(context, title, msg, new SpadesAlertDialog.OnPositiveButtonListener() {
                        @Override
                        public void click() {
                            try {
                                // If no app can handle the URL, startActivity throws, and the
                                // exception is logged here instead of ending the app.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, actionText, new SpadesAlertDialog.OnNegativeButtonListener() {
                        @Override
                        public void click() {
                        }
                    }, "CANCEL", backColor, foreColor).show();
                } catch (Exception e) {
                }
            }
        }, 1000);

    }

    /**
     * One-button variant: after the same one-second delay it shows title and msg with an "OK"
     * button that only dismisses. Errors while showing are dropped without logging.
     */
    public static void showInfoPopup(final Context context, final String title, final String msg, final int backColor, final int foreColor) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    new SpadesAlertDialog(context, title, msg, new SpadesAlertDialog.OnNaturalButtonListener() {
                        @Override
                        public void click() {
                        }
                    }, "OK", backColor, foreColor).show();
                } catch (Exception e) {
                }
            }
        }, 1000);

    }

    /**
     * Shows a short banner on the given activity for 2000 ms. Earlier banners are cancelled first,
     * so a new message never waits behind old ones in the queue. The context is cast to Activity;
     * any other context throws ClassCastException, which the catch absorbs, and nothing is shown.
     */
    public static void showToast(Context context, final String message, final int textType) {
        try {
            Crouton.cancelAllCroutons();
        } catch (Exception e) {
        }
        try {
            Style style;
            if (textType == INFO)
                style = Style.INFO;
            else if (textType == ALERT)
                style = Style.ALERT;
            else
                style = Style.CONFIRM;
            Configuration.Builder configurationBuilder = new Configuration.Builder();
            configurationBuilder.setDuration(2000);
            Configuration configuration = configurationBuilder.build();
            Crouton.makeText((Activity) context, message, style)
                    .setConfiguration(configuration)
                    .show();
        } catch (Exception e) {
        }

    }

    /**
     * Adds point to the player's total and pushes the new total to one place only. That is the
     * score leaderboard when signed in with a leaderboard client, otherwise the player's database
     * node. The Scores object is then passed back through setScores.
     */
    public void addPlayerPoint(long point) {
        try {
            // Declared final so the database listener below can read it. The listener runs later,
            // so it sends whatever score the object holds at that moment.
            final Scores scores = ((SpadesApplication) getApplication()).getScores();
            scores.score += point;
            if (isSignedIn() && leaderboardsClient != null) {
                // submitScoreImmediate sends the whole total, not the increment.
                leaderboardsClient.submitScoreImmediate(getString(R.string.score_leaderboard), scores.score);
            } else {
                // Without a uid there is no node to write to, so the call ends here and also skips
                // the setScores call at the bottom.
                if (((SpadesApplication) getApplication()).getUid() == null)
                    return;
                try {
                    // A one-shot read: the listener fires once with the node's current contents
                    // and is then removed, so repeated calls don't pile up listeners. A null
                    // databaseRef throws inside this try and is only logged.
                    databaseRef.child(((SpadesApplication) getApplication()).getUid()).addListenerForSingleValueEvent (new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                try {
                                    // Only raises the stored score: stored 120 and local 150
                                    // writes 150, while stored 200 and local 150 writes nothing.
                                    // If "score" is absent, getValue returns null, "" + null is
                                    // the text "null", parseInt throws, and the catch writes the
                                    // local value outright. A stored value beyond int range takes
                                    // the same path.
                                    if (Integer.parseInt("" + snapshot.child("score").getValue(Long.class)) < scores.score)
                                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("score").setValue(scores.score);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("score").setValue(scores.score);
                                }
                                try {
                                    // Stamped after every sync of an existing node, whether or not
                                    // the score itself changed.
                                    databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lastUpdateTime").setValue(System.currentTimeMillis());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // First sync for this uid writes the whole record at once,
                                // including win, lose and avatar, so the node holds every field
                                // that initializeFireBaseStore later reads.
                                Map<String, Object> childUpdates = new HashMap<>();
                                childUpdates.put("score", scores.score);
                                childUpdates.put("win", scores.win);
                                childUpdates.put("lose", scores.lose);
                                childUpdates.put("avatarIndex", ProfileInfoSharedPreferences.getAvatarIndex(BaseGameActivity.this));
                                childUpdates.put("lastUpdateTime", System.currentTimeMillis());
                                // An empty local name leaves the node without a "name" child
                                // rather than storing an empty string.
                                if (!ProfileInfoSharedPreferences.getProfileLocalName(BaseGameActivity.this).equals(""))
                                    childUpdates.put("name", ProfileInfoSharedPreferences.getProfileLocalName(BaseGameActivity.this));
                                databaseRef.child(((SpadesApplication) getApplication()).getUid()).setValue(childUpdates);
                                Log.d("Sanpshot", "not exist");
                            }
                        }

                        // Read failures are ignored: the local total is kept and nothing is
                        // retried.
                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ((SpadesApplication) getApplication()).setScores(scores);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a SoundPool of at most two simultaneous streams on the music stream and loads the
     * shuffle and deal clips. setVolumeControlStream makes the hardware volume keys change the
     * music stream while this screen is in front. Loading is asynchronous, and SoundPool plays
     * nothing for a clip whose load hasn't finished.
     */
    protected void setupSounds() {
        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }

            });
            shuffleSoundId = soundPool.load(this, R.raw.shuffling_cards_4, 1);
            dealSoundId = soundPool.load(this, R.raw.deal, 1);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Playback volume is the current music volume as a fraction of its maximum, used for
            // both channels; 6 of 15 gives 0.4. The float cast binds to the first operand, so the
            // division isn't done in int math, where 6 / 15 would be 0. It is computed once here.
            soundVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    protected float soundVolume;

    /**
     * Runs setupSounds and nothing else.
     */
    protected void initActivity() {
        setupSounds();
    }

    /**
     * Tries to reuse a previous sign-in without showing any UI; onResume calls it every time. The
     * listener is registered with this activity, so Play services drops it if the activity stops
     * before the task completes.
     */
    protected void signInSilently() {
        Log.d(TAG, "signInSilently()");
        try {
            signInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            try {
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "signInSilently(): success");
                                    // connect builds the clients, then calls onConnected.
                                    connect(task.getResult());
                                } else {
                                    Log.d(TAG, "signInSilently(): failure", task.getException());
                                    // A failed silent sign-in just means the user has to sign in
                                    // interactively through startSignInIntent. Here it clears the
                                    // clients and calls onDisconnected.
                                    disconnect();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs out of Google, then calls onDisconnected whether or not the sign-out task succeeded.
     * Returns early when isSignedIn is already false.
     */
    protected void signOut() {
        Log.d(TAG, "signOut()");
        if (!isSignedIn()) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }
        try {
            if (signInClient != null) {
                signInClient.signOut().addOnCompleteListener(this,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                boolean successful = task.isSuccessful();
                                Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));

                                onDisconnected();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances an incremental achievement by one step and awards point when that step finishes it.
     * It first reloads all achievements from the server (load(true) forces a fresh fetch rather
     * than a cached copy) to read the target's current state. Already unlocked or still hidden
     * achievements are left untouched, and an id not found in the list does nothing.
     */
    public void incrementAchievement(final String unlockId, final int point) {
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (unlockId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_UNLOCKED || achievement.getState() == Achievement.STATE_HIDDEN) {
                                                    break;
                                                }
                                                // The last step completes the achievement, so award its points
                                                if (achievement.getTotalSteps() - achievement.getCurrentSteps() == 1) {
                                                    addPlayerPoint(point);
                                                }
                                                if (isSignedIn() && achievementsClient != null) {
                                                    try {
                                                        achievementsClient.increment(unlockId, 1);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Stops at the matching id so the scan goes no
                                                // further and the buffer is released below.
                                                break;
                                            }
                                        }
                                        // The buffer holds data owned by Play services and has to
                                        // be released once read; the loop is finished with it by
                                        // this point.
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a finished game. The won event adds one to win and submits the new total to the win
     * leaderboard; the lost event adds one to lose; any other name changes neither count. When
     * signed in with an events client, the named event and the total-games event are each
     * incremented by one; otherwise the counts are synced to the database node the same way
     * addPlayerPoint syncs the score. Finally, reaching exactly 5, 10, 15, 20, 30, 50 or 100 total
     * games logs an analytics milestone.
     */
    public void incrementPlayerEvent(final String eventName) {
        try {
            final Scores scores = ((SpadesApplication) getApplication()).getScores();
            if (eventName.equals(getString(R.string.won_event))) {
                scores.win++;
                // This leaderboard submission has its own sign-in check, so when not signed in
                // only the database sync below records the win.
                setPlayerWinCount(scores.win);
            } else if (eventName.equals(getString(R.string.lost_event))) {
                scores.lose++;
            }
            if (isSignedIn() && eventsClient != null) {
                eventsClient.increment(eventName, 1);
                // The total-games event is bumped only on the signed-in path.
                eventsClient.increment(getString(R.string.total_game_played_event), 1);
            } else {
                // Returning here also skips setScores and the milestone logging further down.
                if (((SpadesApplication) getApplication()).getUid() == null)
                    return;
                try {
                    databaseRef.child(((SpadesApplication) getApplication()).getUid()).addListenerForSingleValueEvent (new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            if (snapshot.exists()) {
                                // Only the won event is tested; every other event name, including
                                // unknown ones, takes the lose branch.
                                if (eventName.equals(getString(R.string.won_event))) {
                                    try {
                                        // Same max rule as the score: the stored count is only
                                        // replaced by a larger local one, and a missing or
                                        // unparseable stored value is overwritten.
                                        if (Integer.parseInt("" + snapshot.child("win").getValue(Long.class)) < scores.win)
                                            databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("win").setValue(scores.win);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("win").setValue(scores.win);
                                    }
                                } else {
                                    try {
                                        if (Integer.parseInt("" + snapshot.child("lose").getValue(Long.class)) < scores.lose)
                                            databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lose").setValue(scores.lose);
                                    } catch (Exception e) {
                                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lose").setValue(scores.lose);
                                    }
                                }
                                try {
                                    databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lastUpdateTime").setValue(System.currentTimeMillis());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The node doesn't exist yet, so the full record is created with
                                // both counts and the current score.
                                Map<String, Object> childUpdates = new HashMap<>();
                                childUpdates.put("score", scores.score);
                                childUpdates.put("win", scores.win);
                                childUpdates.put("lose", scores.lose);
                                childUpdates.put("avatarIndex", ProfileInfoSharedPreferences.getAvatarIndex(BaseGameActivity.this));
                                childUpdates.put("lastUpdateTime", System.currentTimeMillis());
                                if (!ProfileInfoSharedPreferences.getProfileLocalName(BaseGameActivity.this).equals(""))
                                    childUpdates.put("name", ProfileInfoSharedPreferences.getProfileLocalName(BaseGameActivity.this));
                                databaseRef.child(((SpadesApplication) getApplication()).getUid()).setValue(childUpdates);
                                Log.d("Sanpshot", "not exist");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((SpadesApplication) getApplication()).setScores(scores);
            // The equality checks mean each milestone fires only when the sum lands exactly on it.
            // A jump past a value is skipped, for example after initializeFireBaseStore loads
            // larger counts. With win 3 and lose 2 the total is 5, and "Level_Completed_5" is
            // logged with level 5 and content id "1".
            long totalGames = scores.win + scores.lose;
            if (totalGames == 5) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 5);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "1");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_5", eventValues);
            } else if (totalGames == 10) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 10);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "2");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_10", eventValues);
            } else if (totalGames == 15) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 15);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "3");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_15", eventValues);
            } else if (totalGames == 20) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 20);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "4");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_20", eventValues);
            } else if (totalGames == 30) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 30);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "5");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_30", eventValues);
            } else if (totalGames == 50) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 50);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "6");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_50", eventValues);
            } else if (totalGames == 100) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put(AFInAppEventParameterName.LEVEL, 100);
                eventValues.put(AFInAppEventParameterName.CONTENT_ID, "7");
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Level_Completed_100", eventValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs this player with the server in two independent steps. First it may request the rank
     * list, when the stored next-update time has passed or no leaderboard list is cached. Then it
     * reads the player's database node once and, if it exists, copies win, lose and score from it
     * into the local Scores. There the server's values replace local ones even when smaller,
     * unlike the push methods, which only raise them. If the node doesn't exist nothing is
     * changed.
     */
    public void initializeFireBaseStore(){
        try {
            if (((SpadesApplication) getApplication()).getUid() == null)
                return;
            long now = System.currentTimeMillis();
            if ((ProfileInfoSharedPreferences.getRankUpdateHour(this) < now || ProfileInfoSharedPreferences.getLeaderboardsData(this) == null ||ProfileInfoSharedPreferences.getLeaderboardsData(this).size() == 0)) {
                // The next allowed time is stored before the request, so a failed request still
                // waits an hour. The exception is an empty cached list, which makes the second
                // condition send the request again on the next call.
                ProfileInfoSharedPreferences.setRankUpdateHour(this, now + ONE_HOUR);
                RankService service = retrofit.create(RankService.class);
                Call<GetUsersRankListResponse> getUsersListCaller = service.getUsersRankList(((SpadesApplication) getApplication()).getUid());
                getUsersListCaller.enqueue(new Callback<GetUsersRankListResponse>() {
                    @Override
                    public void onResponse(Call<GetUsersRankListResponse> call, Response<GetUsersRankListResponse> response) {
                        try {
                            GetUsersRankListResponse resp = response.body();
                            if (resp != null) {
                                // A non-positive index counts as no rank, and the previous local
                                // rank stays.
                                if (resp.index > 0) {
                                    Log.d("Rank", "rank calculated");
                                    localRank = resp.index;
                                    ProfileInfoSharedPreferences.setProfileLocalRank(BaseGameActivity.this, localRank);
                                    // Only the menu screen has profile views to refresh; other
                                    // subclasses just store the value.
                                    if(BaseGameActivity.this instanceof GameMenuActivity) {
                                        ((GameMenuActivity)BaseGameActivity.this).setProfileInfos();
                                    }
                                }
                                // An empty or absent list keeps the previously cached leaderboard,
                                // so one bad reply doesn't blank it.
                                if (resp.userList != null && resp.userList.size() > 0) {
                                    ProfileInfoSharedPreferences.setLeaderboardsData(BaseGameActivity.this, resp.userList);
                                    Log.d("Rank", "leaderboards wrote");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUsersRankListResponse> call, Throwable t) {
                        Log.d("Rank", "leaderboards failed");
                        if(t != null && t.getMessage() != null)
                            Log.d("Rank", t.getMessage());
                    }
                });
            }
            // This read runs whether or not the rank request was sent.
            databaseRef.child(((SpadesApplication)getApplication()).getUid()).addListenerForSingleValueEvent (new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        Scores scores = ((SpadesApplication)getApplication()).getScores();
                        if (snapshot.exists()) {
                            Log.d("Sanpshot", " exist");
                            // Each count starts at the local value and is replaced only when its
                            // child exists and parses as an int. A child that fails to parse,
                            // including a value beyond int range, keeps the local value.
                            long win = scores.win,lose = scores.lose,score = scores.score;
                            try {
                                if(snapshot.child("win").exists())
                                    win = Integer.parseInt(""+ snapshot.child("win").getValue(Long.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(snapshot.child("lose").exists())
                                    lose = Integer.parseInt(""+ snapshot.child("lose").getValue(Long.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(snapshot.child("score").exists())
                                    score = Integer.parseInt(""+ snapshot.child("score").getValue(Long.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            scores.score = score;
                            scores.win = win;
                            scores.lose = lose;
                            ((SpadesApplication)getApplication()).setScores(scores);
                            try {
                                // When present, name and avatar flow from server to device and
                                // overwrite the local preference. When absent, the server child is
                                // filled from the local preference.
                                if(snapshot.child("name").exists()) {
                                    String name = snapshot.child("name").getValue(String.class);
                                    ProfileInfoSharedPreferences.setProfileLocalName(BaseGameActivity.this, name);
                                }else{
                                    databaseRef.child(((SpadesApplication)getApplication()).getUid()).child("name").setValue(ProfileInfoSharedPreferences.getProfileLocalName(BaseGameActivity.this));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(snapshot.child("avatarIndex").exists()) {
                                    int index = Integer.parseInt("" + snapshot.child("avatarIndex").getValue(Long.class));
                                    ProfileInfoSharedPreferences.setAvatarIndex(BaseGameActivity.this, index);
                                }else{
                                    databaseRef.child(((SpadesApplication)getApplication()).getUid()).child("avatarIndex").setValue(ProfileInfoSharedPreferences.getAvatarIndex(BaseGameActivity.this));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lastUpdateTime").setValue(System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs only when the node exists; otherwise no local value changed and
                            // there is nothing to refresh.
                            if(BaseGameActivity.this instanceof GameMenuActivity) {
                                ((GameMenuActivity)BaseGameActivity.this).setProfileInfos();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the interactive Google sign-in screen; its result comes back to this activity under
     * request code RC_SIGN_IN. Any exception while starting it is logged.
     */
    protected void startSignInIntent() {
        try {
            startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only checks for a cached account, not whether connect has run yet, which is why callers also
     * test the client fields for null.
     */
    protected boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Called after the Play Games clients have been created for the signed-in account.
     */
    public abstract void onConnected(GoogleSignInAccount googleSignInAccount);

    /**
     * Called when we are disconnected from the Google Play services.
     */
    public abstract void onDisconnected();

    /**
     * requestWindowFeature has to run before any content is set, so subclasses must call
     * super.onCreate before setContentView. Tablets, as judged by ScreenUtils.isTablet, are locked
     * to landscape; phones are left unchanged here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(ScreenUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Create the client used to sign in to Google services.
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        try {
            // If the database can't be obtained, databaseRef stays null, and each later database
            // call fails inside its own try block.
            databaseRef = FirebaseDatabase.getInstance().getReference().child("Users");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The base URL is the "spades.server" system property when set, otherwise
        // Constants.BASE_URL, with "/spades-947b7/" appended. Retrofit requires a base URL ending
        // in a slash, which the appended path supplies.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("spades.server", Constants.BASE_URL) + "/spades-947b7/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Immersive sticky mode exists from API 19, so older devices skip these flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks sound playback from this screen while it is not in the foreground.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen active for playDealSound and playShuffingSound. The silent sign-in
        // below runs on every resume, so an account signed in while the user was away is picked up
        // on return.
        isResumed = true;
        //Check previously signed in account
        signInSilently();
    }

    /**
     * The system can clear these flags when another window, such as a dialog or the keyboard,
     * takes focus, so they are set again on every focus change. The copy in onCreate covers the
     * first layout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Hide both the navigation bar and the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Plays the deal clip once at normal rate with the volume from setupSounds, and is skipped
     * while paused. An exception, such as soundPool being null after a failed setup, is logged.
     */
    public void playDealSound(){
        if(!isResumed)
            return;
        try {
            soundPool.play(dealSoundId, soundVolume, soundVolume, 1, 0, 1f);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Plays the shuffle clip and stops that stream 1550 ms later, so the clip is cut at that
     * length whatever its real duration. The stop runs on a Handler of the calling thread and is
     * skipped if soundPool is null by then.
     */
    public void playShuffingSound(){
        if(!isResumed)
            return;
        try {
            final int shuffleStreamId = soundPool.play(shuffleSoundId, soundVolume, soundVolume, 1, 0, 1f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (soundPool != null) {
                        try {
                            soundPool.stop(shuffleStreamId);
                        } catch (Exception e) {

                        }
                    }
                }
            }, 1500 + 50);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Submits score as the whole win count, not an increment. Does nothing when not signed in or
     * before connect has built the leaderboard client.
     */
    public void setPlayerWinCount(long score){
        try{
            if(isSignedIn() && leaderboardsClient != null)
                leaderboardsClient.submitScoreImmediate(getString(R.string.win_leaderboard), score);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlocks the given achievement after a fresh load of all achievements, but only if it is
     * neither unlocked nor hidden. A hidden one is left alone, so it has to be revealed first, for
     * example through revealAchievement. This overload awards no points.
     */
    public void unlockAchievement(final String unlockId) {
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (unlockId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_UNLOCKED || achievement.getState() == Achievement.STATE_HIDDEN) {
                                                    break;
                                                }
                                                if (isSignedIn() && achievementsClient != null) {
                                                    try {
                                                        achievementsClient.unlock(unlockId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reveals the second achievement once the first one is already unlocked.
    public void revealAchievement(final String unlockId, final String revealId) {
        // The reveal happens only when unlockId is already unlocked. The state of revealId itself
        // is not checked, and the scan ends at the first match of unlockId.
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (unlockId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_UNLOCKED) {
                                                    if (isSignedIn() && achievementsClient != null) {
                                                        try {
                                                            achievementsClient.reveal(revealId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like unlockAchievement(String) but also adds point through addPlayerPoint. The points are
     * added right after the unlock request is issued, not after the server confirms it. The state
     * check before it keeps them from being given for an achievement the loaded list already shows
     * as unlocked.
     */
    public void unlockAchievement(final String unlockId, final int point) {
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (unlockId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_UNLOCKED || achievement.getState() == Achievement.STATE_HIDDEN) {
                                                    break;
                                                }
                                                if (isSignedIn() && achievementsClient != null) {
                                                    try {
                                                        achievementsClient.unlock(unlockId);
                                                        addPlayerPoint(point);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlocks unlockId, reveals revealId and adds point, with the same skip rules as
     * unlockAchievement(String, int). Nothing happens to revealId if unlockId is already unlocked
     * or still hidden.
     */
    public void unlockAndRevealAchievement(final String unlockId, final String revealId, final int point) {
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (unlockId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_UNLOCKED || achievement.getState() == Achievement.STATE_HIDDEN) {
                                                    break;
                                                }
                                                if (isSignedIn() && achievementsClient != null) {
                                                    try {
                                                        achievementsClient.unlock(unlockId);
                                                        achievementsClient.reveal(revealId);
                                                        addPlayerPoint(point);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals revealId only while it is hidden. Already revealed or unlocked achievements, and ids
     * not in the loaded list, are left as they are.
     */
    public void revealAchievement(final String revealId) {
        try {
            if (isSignedIn()) {
                if (achievementsClient != null) {
                    achievementsClient.load(true).addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onSuccess(final AnnotatedData<AchievementBuffer> annotatedData) {
                            try {
                                if (annotatedData != null && annotatedData.get() != null) {
                                    AchievementBuffer buffer = annotatedData.get();
                                    if (buffer != null) {
                                        for (final Achievement achievement : buffer) {
                                            if (revealId.equals(achievement.getAchievementId())) {
                                                if (achievement.getState() == Achievement.STATE_HIDDEN) {
                                                    if (isSignedIn() && achievementsClient != null) {
                                                        try {
                                                            achievementsClient.reveal(revealId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        buffer.release();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one tier from totalPlayedCount: the highest threshold reached among 10, 100, 500,
     * 1000, 5000, 10000 and 50000 is unlocked with its bonus points, and the next one is revealed.
     * With 250 games, bonus_100 is unlocked and bonus_500 revealed; lower tiers are not touched,
     * and below 10 games nothing happens. Once the server records the unlock, later calls find it
     * unlocked and add no further points.
     */
    public void revealBonusAchivements() {
        try {
            Scores scores = ((SpadesApplication) getApplication()).getScores();
            if (scores.totalPlayedCount >= 10 && scores.totalPlayedCount < 100) {
                unlockAchievement(getString(R.string.bonus_10), ScoreConstants.BONUS_10_BONUS);
                revealAchievement(getString(R.string.bonus_100));
            } else if (scores.totalPlayedCount >= 100 && scores.totalPlayedCount < 500) {
                unlockAchievement(getString(R.string.bonus_100), ScoreConstants.BONUS_100_BONUS);
                revealAchievement(getString(R.string.bonus_500));
            } else if (scores.totalPlayedCount >= 500 && scores.totalPlayedCount < 1000) {
                unlockAchievement(getString(R.string.bonus_500), ScoreConstants.BONUS_500_BONUS);
                revealAchievement(getString(R.string.bonus_1000));
            } else if (scores.totalPlayedCount >= 1000 && scores.totalPlayedCount < 5000) {
                unlockAchievement(getString(R.string.bonus_1000), ScoreConstants.BONUS_1000_BONUS);
                revealAchievement(getString(R.string.bonus_5000));
            } else if (scores.totalPlayedCount >= 5000 && scores.totalPlayedCount < 10000) {
                unlockAchievement(getString(R.string.bonus_5000), ScoreConstants.BONUS_5000_BONUS);
                revealAchievement(getString(R.string.bonus_10000));
            } else if (scores.totalPlayedCount >= 10000 && scores.totalPlayedCount < 50000) {
                unlockAchievement(getString(R.string.bonus_10000), ScoreConstants.BONUS_10000_BONUS);
                revealAchievement(getString(R.string.bonus_50000));
            } else if (scores.totalPlayedCount >= 50000) {
                // The top tier has no next achievement to reveal.
                unlockAchievement(getString(R.string.bonus_50000), ScoreConstants.BONUS_50000_BONUS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse lookup from a level's display name to a zero-based index, one less than the numbers
     * getLevelName takes: the er string gives 0 and the maresal string gives 11. The literal
     * "Farketmez" gives -1, and any unrecognised text falls through to 0, the same as the first
     * level.
     */
    public static int getLevel(Context context, String text) {
        if (text.equals("Farketmez"))
            return -1;
        else if (text.equals(context.getString(R.string.er)))
            return 0;
        else if (text.equals(context.getString(R.string.assubay)))
            return 1;
        else if (text.equals(context.getString(R.string.subay)))
            return 2;
        else if (text.equals(context.getString(R.string.yuzbasi)))
            return 3;
        else if (text.equals(context.getString(R.string.binbasi)))
            return 4;
        else if (text.equals(context.getString(R.string.yarbay)))
            return 5;
        else if (text.equals(context.getString(R.string.albay)))
            return 6;
        else if (text.equals(context.getString(R.string.tuggeneral)))
            return 7;
        else if (text.equals(context.getString(R.string.tumgeneral)))
            return 8;
        else if (text.equals(context.getString(R.string.korgeneral)))
            return 9;
        else if (text.equals(context.getString(R.string.orgeneral)))
            return 10;
        else if (text.equals(context.getString(R.string.maresal)))
            return 11;
        return 0;
    }

    /**
     * Returns playerLevel, which is 0 unless a subclass sets it.
     */
    public int getOwnPlayerLevel() {
        return playerLevel;
    }

}
