/*
 * Runs the main menu of a Spades game. It shows score, win and loss counts, rank and level
 * progress, and sends taps to sign-in, settings, avatar editing, leaderboards, achievements, a
 * rewarded video, a Facebook game request or a new game. setProfileInfos draws the profile from
 * the application's Scores and stored preferences, using calculateLevel and setLevelPercent for
 * level and progress. When the player is signed in to Play Games, onConnected and the return from
 * a game refresh score, rank and counts from the server. Otherwise leaderboards come from a rank
 * service and are cached, and the cache is refetched after an hour or when it is empty. The
 * rewarded ad is created in onCreate, loaded later, and reloaded after each close.
 */
package com.obrilio.spades;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obrilio.spades.adapter.LeaderboardsAdapter;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.components.AvatarSelectDialog;
import com.obrilio.spades.components.InfoDialog;
import com.obrilio.spades.components.LeaderboardsDialog;
import com.obrilio.spades.components.RateMePopup;
import com.obrilio.spades.components.SettingsDialog;
import com.obrilio.spades.components.SpadesAlertDialog;
import com.obrilio.spades.components.UserProfileDialog;
import com.obrilio.spades.constants.Constants;
import com.obrilio.spades.constants.ScoreConstants;
import com.obrilio.spades.model.Scores;
import com.obrilio.spades.model.User;
import com.obrilio.spades.retrofit.responses.GetUsersRankListResponse;
import com.obrilio.spades.retrofit.services.RankService;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.OvalTransform;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.obrilio.spades.utils.RoundedTransform;
import com.obrilio.spades.utils.ScreenUtils;
import com.obrilio.spades.utils.Utils;
import com.squareup.picasso.Picasso;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.CustomTarget;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameMenuActivity extends BaseGameActivity implements View.OnClickListener, MaxRewardedAdListener {
    /**
     * Fields
     */
    public static final String TAG = "GameMenuActivity";
    /**
     * Request code passed to requestPermissions in getNotificationPermission and matched in
     * onRequestPermissionsResult. The switch there uses it as a case label, so it must stay a
     * final field initialized with a literal, which makes it a compile-time constant.
     */
    final int notificationPermissionRequestCode = 112;
    /**
     * percentMiddleImg is the fill of the level progress bar, which setLevelPercent resizes to the
     * completed fraction of level_bar_width. percentRightImg is made visible only when the fill
     * reaches exactly 100 percent.
     */
    protected ImageView percentMiddleImg, percentRightImg;
    /**
     * Read only in onDisconnected, where it allows one automatic sign-in retry. onConnected and
     * onDisconnected both reset it to false.
     */
    private boolean canAutoSignIn = false;
    /**
     * Set to true just before a button tap calls startSignInIntent, and reset to false in
     * onConnected and onDisconnected.
     */
    private boolean mSignInClicked = false;
    private boolean isAdmobRewardedVideoStarted = false;
    private FrameLayout playButton;
    private FrameLayout leaderBoardsButton, achievementsButton;
    private ImageView googleButton;
    private ImageView facebookButton;
    private ImageView settingsButton;
    private ImageView profileImg;
    private ImageView editProfileButton;
    private ImageView infoButton;
    private ImageView showRewardVideoButton;
    private ImageView showRewardVideoBadge;
    private ImageView leaderboardsIcon, achievementsIcon;
    private TextView scoreTV, wonCountTV, loseCountTV, levelTV, percentTV, rankingTV, profileNameTV;
    private ProgressDialog progressDialog;
    /**
     * Points granted by the last rewarded ad. onUserRewarded sets it to 5, and onAdHidden shows
     * the congratulation toast only when it is positive and then resets it to 0, so closing an ad
     * without earning the reward shows nothing.
     */
    private int reward = 0;
    /**
     * Level progress as a percentage. setLevelPercent stores whole numbers from 0 to 100 here, and
     * the signed-in branch of setProfileInfos reloads it from preferences.
     */
    private float percent;

    /**
     * Created anew on each Facebook button tap and fed by onActivityResult, so the game request
     * dialog receives its result. Every callback of that dialog sets it back to null, which stops
     * the forwarding.
     */
    private CallbackManager callbackManager;
    private GameRequestDialog gameRequestDialog;

    /**
     * Constructor
     */
    public GameMenuActivity() {
    }

    /**
     * Opens a profile dialog for a user tapped in the leaderboards list. showLeaderboardsDialog
     * hands this listener to LeaderboardsDialog.
     */
    LeaderboardsAdapter.OnUserInfoListener userInfoListener = new LeaderboardsAdapter.OnUserInfoListener() {
        @Override
        public void getUserInfo(final User user) {
            try {
                // Dialogs are sized from the root layout with the orientation normalized: on
                // tablets width becomes the larger side, on phones the smaller one. For example, a
                // phone root measured 1920 x 1080 is swapped to 1080 x 1920, while 1080 x 1920
                // stays as it is. The same swap runs before every dialog below and before a game
                // starts.
                width = rootFL.getWidth();
                height = rootFL.getHeight();
                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                    if (width < height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                } else {
                    if (width > height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                }
                UserProfileDialog userProfileDialog = new UserProfileDialog(GameMenuActivity.this, user, width, height);
                userProfileDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Calculates level information
     */
    private void calculateLevel() {
        // Level and progress are chosen by score range. A negative score shows level 1 at 0
        // percent. A score up to MARESAL_MAX_POINT is matched against levelPoints rows of
        // inclusive [min, max]: row i gives level i + 1 and progress (score - min) out of (max -
        // min). For a row [100, 300] and a score of 150 this is 50 of 200, so 25 percent. Any
        // higher score shows level 12 at full progress.
        level = 0;
        if (score < 0) {
            level = 1;
            levelTV.setText(GameMenuActivity.getLevelName(GameMenuActivity.this, 1));
            setLevelPercent(0, 1);
        } else if (score <= ScoreConstants.MARESAL_MAX_POINT) {
            // Rows are searched in order and the first row that contains the score wins. If no row
            // contains it, the loop ends with level still 0, and neither the level text nor the
            // bar is updated.
            for (int i = 0; i < ScoreConstants.levelPoints.length; i++) {
                if (ScoreConstants.levelPoints[i][0] <= score && ScoreConstants.levelPoints[i][1] >= score) {
                    level = i + 1;
                    levelTV.setText(GameMenuActivity.getLevelName(GameMenuActivity.this, level));
                    setLevelPercent(score - ScoreConstants.levelPoints[i][0], ScoreConstants.levelPoints[i][1] - ScoreConstants.levelPoints[i][0]);
                    break;
                }
            }
        } else {
            // setLevelPercent(1, 1) yields exactly 100 percent, which also makes the bar's right
            // cap visible.
            level = 12;
            levelTV.setText(GameMenuActivity.getLevelName(GameMenuActivity.this, level));
            setLevelPercent(1, 1);
        }
    }

    private void checkIsUserInLeaderboardData() {
        // Makes sure the current player appears in the cached leaderboard list so the dialog can
        // show them. The list is scanned for an entry whose userId equals the application's uid,
        // and entries with a null userId are skipped. showLeaderboardsDialog calls this only when
        // the list is non-empty.
        ArrayList<User> leaderboardsData = ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this);
        boolean isUserInArrayList = false;
        for (int i = 0; i < leaderboardsData.size(); i++) {
            if (leaderboardsData.get(i).userId != null) {
                if (leaderboardsData.get(i).userId.equals(((SpadesApplication) getApplication()).getUid())) {
                    isUserInArrayList = true;
                }
            }
        }
        if (!isUserInArrayList) {
            // When the player is absent, a new entry is built from the current Scores plus the
            // locally stored rank and name and appended at the end. The whole list is then written
            // back to preferences, so later calls find the entry and add no duplicate.
            User newUser = new User();
            Scores scores = ((SpadesApplication) getApplication()).getScores();
            newUser.userId = ((SpadesApplication) getApplication()).getUid();
            newUser.score = scores.score;
            newUser.win = scores.win;
            newUser.lose = scores.lose;
            newUser.rank = ProfileInfoSharedPreferences.getProfileLocalRank(GameMenuActivity.this);
            newUser.name = ProfileInfoSharedPreferences.getProfileLocalName(GameMenuActivity.this);
            // The avatar index is copied only for players who are not signed in; this method
            // leaves avatarIndex unset for signed-in players.
            if (!ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
                newUser.avatarIndex = ProfileInfoSharedPreferences.getAvatarIndex(GameMenuActivity.this);
            }
            leaderboardsData.add(newUser);
            ProfileInfoSharedPreferences.setLeaderboardsData(GameMenuActivity.this, leaderboardsData);
        }
    }

    /**
     * Create Max Rewarded Video Ad
     */
    private void createMaxRewardedVideoAd() {
        try {
            // Fetches the ad instance for the configured ad unit and makes this activity receive
            // its load, display and reward callbacks. If anything here throws, maxRewardedAd is
            // not assigned, and the later load and show paths check it for null.
            maxRewardedAd = MaxRewardedAd.getInstance(getString(R.string.applovin_rewarded_video_ad_id), GameMenuActivity.this);
            maxRewardedAd.setListener(this);
            maxRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    Log.d("APPLOVIN MAX", "onAdRevenuePaid");
                    // Each paid impression is reported to Firebase Analytics twice with the same
                    // bundle: once as a custom paid_ad_impression event and once as the standard
                    // ad impression event. The value is the ad's revenue, the currency is the
                    // fixed string USD, and the location is the country code from the AppLovin
                    // configuration.
                    if (ad != null) {
                        try {
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameMenuActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "MAX");
                            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                            bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
                            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, "Spades_Rewarded_Video_Ad");
                            bundle.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
                            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                            bundle.putString(FirebaseAnalytics.Param.LOCATION_ID, AppLovinSdk.getInstance(GameMenuActivity.this).getConfiguration().getCountryCode());
                            firebaseAnalytics.logEvent("paid_ad_impression", bundle);
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no progress dialog was ever created. The dialog object is kept after
     * dismissal so both showProgress overloads can reuse it.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads win and lose events from Google Play Games and shows them
     */
    private void getEventsFromGamePlayServices() {
        try {
            // Runs only while signed in and with an events client. load(true) forces a fresh load
            // from Play Games instead of cached data.
            if (isSignedIn()) {
                if (eventsClient != null) {
                    eventsClient.load(true)
                            .addOnSuccessListener(new OnSuccessListener<AnnotatedData<EventBuffer>>() {
                                @Override
                                public void onSuccess(AnnotatedData<EventBuffer> eventBufferAnnotatedData) {
                                    try {
                                        // The event buffer is read by position: entry 0 is taken
                                        // as the win count and entry 1 as the loss count. Each
                                        // read has its own guard, so a missing entry keeps the
                                        // locally stored value for that count only. Sign-in is
                                        // checked again because this result arrives
                                        // asynchronously.
                                        EventBuffer eventBuffer = eventBufferAnnotatedData.get();
                                        Scores scores = ((SpadesApplication) getApplication()).getScores();
                                        long localWonCount = scores.win, localLoseCount = scores.lose;
                                        if (isSignedIn()) {
                                            try {
                                                localWonCount = eventBuffer.get(0).getValue();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                localLoseCount = eventBuffer.get(1).getValue();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The chosen counts overwrite the application's Scores,
                                        // with totalPlayedCount set to their sum (12 wins and 8
                                        // losses give 20). They are then copied into the views and
                                        // into the winCount and loseCount fields that the play
                                        // button passes to the game.
                                        scores.win = localWonCount;
                                        scores.lose = localLoseCount;
                                        scores.totalPlayedCount = localWonCount + localLoseCount;
                                        ((SpadesApplication) getApplication()).setScores(scores);

                                        wonCountTV.setText(localWonCount + "");
                                        winCount = localWonCount;
                                        setPlayerWinCount(localWonCount);
                                        loseCountTV.setText(localLoseCount + "");
                                        loseCount = localLoseCount;
                                        revealBonusAchivements();

                                        if (eventBuffer != null) {
                                            eventBuffer.release();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
     * Loads score and rank from Google Play Games and shows them
     */
    private void getScoreFromGamePlayServices() {
        try {
            if (isSignedIn()) {
                if (leaderboardsClient != null) {
                    // Loads the current player's all-time public score from the configured
                    // leaderboard. Before the result is applied, score and rank are preset from
                    // the local Scores and the stored rank, so a null result or a failed read
                    // leaves those values in place.
                    leaderboardsClient.loadCurrentPlayerLeaderboardScore(getResources().getString(R.string.score_leaderboard), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                            .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                                @Override
                                public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                                    try {
                                        Scores scores = ((SpadesApplication) getApplication()).getScores();
                                        long localScore = scores.score;
                                        score = localScore;
                                        rank = ProfileInfoSharedPreferences.getProfileRank(GameMenuActivity.this);
                                        // The server score and rank replace the local ones only if
                                        // the player is still signed in when the result arrives
                                        // and the data is non-null.
                                        if (isSignedIn() && leaderboardScoreAnnotatedData != null) {
                                            try {
                                                if (leaderboardScoreAnnotatedData.get() != null) {
                                                    localScore = leaderboardScoreAnnotatedData.get().getRawScore();
                                                    score = localScore;
                                                    rank = leaderboardScoreAnnotatedData.get().getRank();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The winning rank is shown and saved, and the score is
                                        // written into the shared Scores. calculateLevel then
                                        // derives level and percent from the new score, and both
                                        // are persisted.
                                        rankingTV.setText(rank + "");
                                        ProfileInfoSharedPreferences.setProfileRank(GameMenuActivity.this, rank);
                                        scores.score = localScore;
                                        ((SpadesApplication) getApplication()).setScores(scores);

                                        scoreTV.setText(localScore + "");
                                        score = localScore;
                                        calculateLevel();

                                        ProfileInfoSharedPreferences.setProfileLevelPercent(GameMenuActivity.this, percent);
                                        ProfileInfoSharedPreferences.setProfileLevel(GameMenuActivity.this, level);
                                    } catch (Exception e) {
                                        e.printStackTrace();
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
     * Load Max Rewarded Video Ad
     */
    private void loadMaxRewardedVideoAd() {
        // Loads only when createMaxRewardedVideoAd produced an instance. Called 3 seconds after
        // onCreate and again each time an ad is hidden.
        if (maxRewardedAd != null) {
            maxRewardedAd.loadAd();
        }
    }

    /**
     * Logout from Google Play Games
     */
    private void logout() {
        // Signs out of Play Games and wipes stored user data. It then sets up the Firebase store
        // again if preferences report no login, and redraws the profile area for the signed-out
        // state.
        signOut();
        ProfileInfoSharedPreferences.clearAllUserData(GameMenuActivity.this);
        if (!ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
            initializeFireBaseStore();
        }
        setProfileInfos();
    }

    /**
     * Sets percent and updates views and local
     *
     * @param newScore      long
     * @param scoreCapacity long
     */
    private void setLevelPercent(long newScore, long scoreCapacity) {
        // Turns the progress into a fraction and draws it. For newScore 50 and scoreCapacity 200
        // the fraction is 0.25, percent becomes 25, and the fill width is a quarter of
        // level_bar_width. A zero capacity, as when a row's min equals its max and the score
        // equals both, gives 0 / 0 = NaN, and the int casts turn that into 0 percent and a
        // zero-width fill.
        float calculatedPercent = (float) newScore / (float) scoreCapacity;
        // The cast truncates, so a fraction of 0.999 gives 99, and the right cap appears only at
        // exactly 100.
        percent = (int) (calculatedPercent * 100);
        float fullBarWidth = getResources().getDimension(R.dimen.level_bar_width);
        int calculatedWidth = (int) (fullBarWidth * calculatedPercent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(calculatedWidth, (int) (getResources().getDimension(R.dimen.level_bar_height)));
        percentMiddleImg.setLayoutParams(layoutParams);
        if (percent == 100) {
            percentRightImg.setVisibility(View.VISIBLE);
        } else {
            percentRightImg.setVisibility(View.INVISIBLE);
        }
        // The text set here is overwritten by setLevelToTextView at the end of this method, so the
        // shown format is decided there.
        percentTV.setText("%" + ((int) percent));
        // Level and percent are persisted on every call, so setProfileInfos can read them back.
        ProfileInfoSharedPreferences.setProfileLevelPercent(GameMenuActivity.this, percent);
        ProfileInfoSharedPreferences.setProfileLevel(GameMenuActivity.this, level);
        setLevelToTextView();
    }

    /**
     * Set level info to text view
     */
    private void setLevelToTextView() {
        // The number of decimal places grows with level: levels below 5 show none, levels 5 to 7
        // show one, and level 8 and above show two. For percent 25 at level 9 the text is %25.00,
        // using the default locale's decimal separator.
        String percentFormat = level < 5 ? "%.0f" : (level < 8 ? "%.1f" : "%.2f");
        percentTV.setText("%" + String.format(percentFormat, percent));
    }

    /**
     * Holds views
     */
    private void setViews() {
        // Binds every menu view and wires the clickable ones to this activity's onClick, which
        // tells them apart by object identity. It must run right after setContentView and before
        // any code touches these fields.
        rootFL = (FrameLayout) findViewById(R.id.rootFL);

        playButton = (FrameLayout) findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        googleButton = (ImageView) findViewById(R.id.googleButton);
        googleButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(this);
        leaderBoardsButton = (FrameLayout) findViewById(R.id.leaderboardsButton);
        leaderBoardsButton.setOnClickListener(this);
        achievementsButton = (FrameLayout) findViewById(R.id.achievementsButton);
        achievementsButton.setOnClickListener(this);
        settingsButton = (ImageView) findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        scoreTV = (TextView) findViewById(R.id.scoreTV);
        wonCountTV = (TextView) findViewById(R.id.winCountTV);
        loseCountTV = (TextView) findViewById(R.id.loseCountTV);
        levelTV = (TextView) findViewById(R.id.profileLevelTV);
        percentMiddleImg = (ImageView) findViewById(R.id.percentMiddleImg);
        percentRightImg = (ImageView) findViewById(R.id.percentRightImg);
        percentTV = (TextView) findViewById(R.id.profilePercentTV);
        profileNameTV = (TextView) findViewById(R.id.profileNameTV);
        profileImg = (ImageView) findViewById(R.id.profileImg);
        profileImg.setOnClickListener(this);

        rankingTV = (TextView) findViewById(R.id.rankingTV);
        editProfileButton = (ImageView) findViewById(R.id.editProfileButton);
        editProfileButton.setOnClickListener(this);
        infoButton = (ImageView) findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        showRewardVideoButton = (ImageView) findViewById(R.id.showRewardVideoButton);
        showRewardVideoButton.setOnClickListener(this);
        showRewardVideoBadge = (ImageView) findViewById(R.id.showRewardVideoBadge);
        // The reward badge starts hidden. Only onAdLoaded can show it, and only once an ad is
        // ready.
        showRewardVideoBadge.setVisibility(View.INVISIBLE);
        leaderboardsIcon = (ImageView) findViewById(R.id.leaderboardsIcon);
        achievementsIcon = (ImageView) findViewById(R.id.achievementsIcon);

        // The reward button's visibility follows a stored preference. onAdLoaded checks the same
        // preference before it shows the badge.
        if (ProfileInfoSharedPreferences.getShowRewardedVideoButton(GameMenuActivity.this) == Constants.NOT_SHOW_REWARDED_VIDEO_BUTTON) {
            showRewardVideoButton.setVisibility(View.INVISIBLE);
        } else {
            showRewardVideoButton.setVisibility(View.VISIBLE);
        }
    }

    private void showAvatarDialog() {
        // Normalizes the dialog size as in userInfoListener, then opens the avatar picker.
        try {
            width = rootFL.getWidth();
            height = rootFL.getHeight();
            if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                if (width < height) {
                    width = rootFL.getHeight();
                    height = rootFL.getWidth();
                }
            } else {
                if (width > height) {
                    width = rootFL.getHeight();
                    height = rootFL.getWidth();
                }
            }
            AvatarSelectDialog avatarSelectDialog = new AvatarSelectDialog(GameMenuActivity.this, new AvatarSelectDialog.OnPositiveButtonListener() {
                @Override
                public void click() {
                    // After the player confirms, the profile area is redrawn from preferences.
                    // When a uid exists, the name, avatar index and current time are written under
                    // that uid in the database. Each write has its own guard, so one failing write
                    // does not stop the others.
                    setProfileInfos();
                    if (((SpadesApplication) getApplication()).getUid() == null) {
                        return;
                    }
                    try {
                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("name").setValue(ProfileInfoSharedPreferences.getProfileLocalName(GameMenuActivity.this));
                    } catch (Exception e) {

                    }
                    try {
                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("avatarIndex").setValue(ProfileInfoSharedPreferences.getAvatarIndex(GameMenuActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        databaseRef.child(((SpadesApplication) getApplication()).getUid()).child("lastUpdateTime").setValue(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, width, height);
            avatarSelectDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMaxRewardedVideo() {
        // A tap without a ready ad only hides the badge. A ready ad is shown, and its outcome
        // comes back through onUserRewarded and onAdHidden.
        if (maxRewardedAd == null || !maxRewardedAd.isReady()) {
            showRewardVideoBadge.setVisibility(View.INVISIBLE);
        }
        if (maxRewardedAd != null && maxRewardedAd.isReady()) {
            maxRewardedAd.showAd();
        }
    }

    private void showProgress(String message) {
        try {
            // One dialog is created once and reused, and only its title changes per call. When
            // this overload creates it, neither the back button nor an outside touch closes it,
            // and that setting stays for later calls of either overload.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(GameMenuActivity.this, 0);
                progressDialog.setMessage("");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setTitle(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTutorial() {
        // Builds a spotlight tour of the menu. The first step, on the profile picture, is added
        // only for players who are not signed in. The other steps highlight settings,
        // leaderboards, achievements and the reward button, in that order.
        View overlay1 = null;
        CustomTarget customTarget1 = null;
        if (!ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
            overlay1 = getLayoutInflater().inflate(R.layout.tutorial_layout, null);
            ((TextView) overlay1.findViewById(R.id.tvContent)).setText(R.string.tutorialMessage1);

            // Each circle's radius is the view's measured size divided by 1.6 or 1.5. getWidth and
            // getHeight return 0 before layout, and this method is reached from a 1.5 second
            // delayed post in onCreate.
            customTarget1 = new CustomTarget.Builder(this)
                    .setPoint(profileImg)
                    .setShape(new Circle(profileImg.getWidth() / 1.6f))
                    .setOverlay(overlay1)
                    .build();
        }


        View overlay2 = getLayoutInflater().inflate(R.layout.tutorial_layout, null);
        ((TextView) overlay2.findViewById(R.id.tvContent)).setText(R.string.tutorialMessage2);

        CustomTarget customTarget2 = new CustomTarget.Builder(this)
                .setPoint(settingsButton)
                .setShape(new Circle(settingsButton.getWidth() / 1.5f))
                .setOverlay(overlay2)
                .build();

        View overlay3 = getLayoutInflater().inflate(R.layout.tutorial_layout, null);
        ((TextView) overlay3.findViewById(R.id.tvContent)).setText(R.string.tutorialMessage3);
        CustomTarget customTarget3 = new CustomTarget.Builder(this)
                .setPoint(leaderboardsIcon)
                .setShape(new Circle(leaderboardsIcon.getHeight() / 1.5f))
                .setOverlay(overlay3)
                .build();

        View overlay4 = getLayoutInflater().inflate(R.layout.tutorial_layout, null);
        ((TextView) overlay4.findViewById(R.id.tvContent)).setText(R.string.tutorialMessage4);
        CustomTarget customTarget4 = new CustomTarget.Builder(this)
                .setPoint(achievementsIcon)
                .setShape(new Circle(achievementsIcon.getHeight() / 1.5f))
                .setOverlay(overlay4)
                .build();

        View overlay5 = getLayoutInflater().inflate(R.layout.tutorial_layout, null);
        ((TextView) overlay5.findViewById(R.id.tvContent)).setText(R.string.tutorialMessage5);
        CustomTarget customTarget5 = new CustomTarget.Builder(this)
                .setPoint(showRewardVideoButton)
                .setShape(new Circle(showRewardVideoButton.getWidth() / 1.5f))
                .setOverlay(overlay5)
                .build();

        Spotlight spotlight;

        // Both branches configure the spotlight the same way; they differ only in whether the
        // profile step comes first.
        if (customTarget1 == null) {
            spotlight = Spotlight.with(GameMenuActivity.this)
                    .setOverlayColor(R.color.tutorial_overlay_background)
                    .setClosedOnTouchedOutside(false)
                    .setAnimation(new DecelerateInterpolator(2f))
                    .setTargets(customTarget2, customTarget3, customTarget4, customTarget5)
            ;
        } else {
            spotlight = Spotlight.with(GameMenuActivity.this)
                    .setOverlayColor(R.color.tutorial_overlay_background)
                    .setClosedOnTouchedOutside(false)
                    .setAnimation(new DecelerateInterpolator(2f))
                    .setTargets(customTarget1, customTarget2, customTarget3, customTarget4, customTarget5)
            ;
        }
        spotlight.start();
        // One listener serves every Next button: it closes the current target, which moves the
        // tour on. Only the fifth overlay's button is tagged last, so the tips-shown flag is saved
        // only when the final step is passed. After that, onCreate no longer starts the tour.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spotlight.closeCurrentTarget();
                if (view.getTag() != null) {
                    if (view.getTag().equals("last")) {
                        ProfileInfoSharedPreferences.setIsAvatarTipsShown(GameMenuActivity.this, true);
                    }
                }
            }
        };
        if (overlay1 != null) {
            overlay1.findViewById(R.id.btnNext).setOnClickListener(listener);
        }
        overlay2.findViewById(R.id.btnNext).setOnClickListener(listener);
        overlay3.findViewById(R.id.btnNext).setOnClickListener(listener);
        overlay4.findViewById(R.id.btnNext).setOnClickListener(listener);
        overlay5.findViewById(R.id.btnNext).setOnClickListener(listener);
        // The tag is read at click time, so setting it after the listener is attached still works.
        overlay5.findViewById(R.id.btnNext).setTag("last");
    }

    protected void showLeaderboardsDialog() {
        try {
            // Shows the cached leaderboard list. A non-empty cache is first checked so that it
            // contains the current player. A null cache shows an Error toast, and only when
            // Utils.checkConnection returns true.
            if (ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this) != null) {
                if (ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this).size() > 0) {
                    checkIsUserInLeaderboardData();
                }
                width = rootFL.getWidth();
                height = rootFL.getHeight();
                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                    if (width < height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                } else {
                    if (width > height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                }
                Log.d("Rank", "leaderboards show");
                // The dialog receives the locally stored rank, the cached list (read again so it
                // includes any entry just added for the player), userInfoListener for row taps,
                // and the normalized size.
                LeaderboardsDialog leaderboardsDialog = new LeaderboardsDialog(GameMenuActivity.this, ProfileInfoSharedPreferences.getProfileLocalRank(GameMenuActivity.this), ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this), userInfoListener, width, height);
                leaderboardsDialog.show();
            } else {
                if (Utils.checkConnection(GameMenuActivity.this, true)) {
                    GameMenuActivity.showToast(GameMenuActivity.this, "Error", ALERT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getNotificationPermission() {
        try {
            // POST_NOTIFICATIONS exists only from API 33, so older versions skip the request. The
            // result comes back to onRequestPermissionsResult under code 112.
            if (Build.VERSION.SDK_INT > 32) {
                ActivityCompat.requestPermissions(GameMenuActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationPermissionRequestCode);
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        // The base class handling is guarded so an exception there does not stop the result
        // routing below.
        try {
            super.onActivityResult(requestCode, responseCode, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While a Facebook game request is pending, results are forwarded to its callback manager;
        // otherwise the manager is null and nothing is forwarded.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }

        // A sign-in result with RESULT_OK is turned into an account and passed to onConnected. An
        // ApiException, or any other result code, counts as a rejected sign-in: it runs
        // onDisconnected and stores the rejection flag.
        if (requestCode == RC_SIGN_IN) {
            if (responseCode == RESULT_OK) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try {
                    onConnected(task.getResult(ApiException.class));
                } catch (ApiException apiException) {
                    onDisconnected();
                    ProfileInfoSharedPreferences.setRejectSignIn(this, true);
                }
            } else {
                onDisconnected();
                ProfileInfoSharedPreferences.setRejectSignIn(this, true);
            }
        } else if (requestCode == SETTINGS) {
            // The settings screen asks for sign-out by returning RESULT_OK with a true signOut
            // extra; any other result leaves the session alone.
            if (responseCode == RESULT_OK) {
                if (intent != null) {
                    boolean success = intent.getBooleanExtra("signOut", false);
                    if (success) {
                        logout();
                    }
                }
            }
        } else if (requestCode == SPADES_GAME) {
            // After a game, signed-in players get their score and events reloaded from Play Games
            // after 5 seconds. Other players get the Firebase store set up again and the profile
            // redrawn from local data right away.
            if (ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScoreFromGamePlayServices();
                        getEventsFromGamePlayServices();
                    }
                }, 5000);
            } else {
                initializeFireBaseStore();
                setProfileInfos();
            }
        } else if (requestCode == RC_ACHIEVEMENT) {
            // Result code 10001 from the achievements or leaderboards screen triggers a full
            // logout.
            if (responseCode == 10001) {
                logout();
            }
        } else if (requestCode == RC_LEADERBOARD) {
            if (responseCode == 10001) {
                logout();
            }
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Runs when the ad closes. The toast reports the points set by onUserRewarded, the counter
        // is cleared, the next ad starts loading, and the profile area is redrawn after 1 second.
        if (reward > 0) {
            showToast(GameMenuActivity.this, "Congratulations, You won " + reward + " points!", CONFIRM);
        }
        reward = 0;
        loadMaxRewardedVideoAd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setProfileInfos();
            }
        }, 1000);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A loaded ad shows the badge unless the stored preference hides the reward button.
        if (ProfileInfoSharedPreferences.getShowRewardedVideoButton(GameMenuActivity.this) == Constants.NOT_SHOW_REWARDED_VIDEO_BUTTON) {
            showRewardVideoBadge.setVisibility(View.INVISIBLE);
        } else {
            showRewardVideoBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // DisplayCutout is available from API 28. When a cutout exists, its top safe inset is
            // stored on the application as the notch height and the display sizes are recomputed.
            if (Build.VERSION.SDK_INT > 27) {
                DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (null != displayCutout) {
                    ((SpadesApplication) getApplication()).notchHeight = displayCutout.getSafeInsetTop();
                    ((SpadesApplication) getApplication()).setDisplaySizes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        // Each branch matches the tapped view by identity against the fields bound in setViews.
        if (v == googleButton) {
            // The Google button starts sign-in only when Utils.checkConnection passes. The result
            // is handled in onActivityResult under RC_SIGN_IN.
            if (Utils.checkConnection(GameMenuActivity.this, true)) {
                mSignInClicked = true;
                startSignInIntent();
            }
        } else if (v == settingsButton) {
            try {
                width = rootFL.getWidth();
                height = rootFL.getHeight();
                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                    if (width < height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                } else {
                    if (width > height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                }
                // The settings dialog's sign-out callback runs logout, the same path taken when
                // the SETTINGS result asks for sign-out.
                SettingsDialog dialog = new SettingsDialog(GameMenuActivity.this, new SettingsDialog.OnGoogleSignOutButtonListener() {
                    @Override
                    public void signOut() {
                        logout();
                    }
                }, width, height);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == editProfileButton) {
            showAvatarDialog();
        } else if (v == infoButton) {
            try {
                width = rootFL.getWidth();
                height = rootFL.getHeight();
                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                    if (width < height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                } else {
                    if (width > height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                }
                InfoDialog dialog = new InfoDialog(GameMenuActivity.this, width, height);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == leaderBoardsButton) {
            // Signed-in players with a leaderboards client get the Play Games leaderboards screen,
            // and its result code is checked in onActivityResult.
            if (isSignedIn() && leaderboardsClient != null) {
                leaderboardsClient.getAllLeaderboardsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                try {
                                    startActivityForResult(intent, RC_LEADERBOARD);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                // Without Play Games the list comes from the rank service, which needs the
                // application's uid. Without a uid, only an Error toast is shown.
                if (((SpadesApplication) getApplication()).getUid() == null) {
                    GameMenuActivity.showToast(GameMenuActivity.this, "Error", ALERT);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // The server is queried when the stored next-update time has passed or no cached
                // list exists. The next-update time is moved one hour ahead before the call, so
                // even a failed call is not repeated within the hour and the cache is shown
                // instead. For example, a fetch at 10:00 stores 11:00, and taps before 11:00 reuse
                // the cached list.
                if (ProfileInfoSharedPreferences.getRankUpdateHour(GameMenuActivity.this) < currentTime
                        || ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this) == null || ProfileInfoSharedPreferences.getLeaderboardsData(GameMenuActivity.this).size() == 0) {
                    ProfileInfoSharedPreferences.setRankUpdateHour(GameMenuActivity.this, currentTime + ONE_HOUR);
                    RankService rankService = retrofit.create(RankService.class);
                    final Call<GetUsersRankListResponse> rankCall = rankService.getUsersRankList(((SpadesApplication) getApplication()).getUid());
                    // A cancellable progress dialog that cancels this network call. The dialog is
                    // cancellable only if showProgress created it, because it reuses an existing
                    // dialog.
                    showProgress(getString(R.string.loadingTitle), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            //cancel rank listing
                            dismissProgress();
                            rankCall.cancel();
                        }
                    });
                    // Every outcome ends in showLeaderboardsDialog. A failure shows whatever is
                    // cached. A successful response first stores a positive index as the local
                    // rank and a non-empty user list as the new cache.
                    rankCall.enqueue(new Callback<GetUsersRankListResponse>() {
                        @Override
                        public void onFailure(Call<GetUsersRankListResponse> call, Throwable t) {
                            Log.d("Rank", "leaderboards failed");
                            if (t != null) {
                                if (t.getMessage() != null) {
                                    Log.d("Rank", t.getMessage());
                                }
                            }
                            dismissProgress();
                            showLeaderboardsDialog();
                        }

                        @Override
                        public void onResponse(Call<GetUsersRankListResponse> call, Response<GetUsersRankListResponse> response) {
                            try {
                                dismissProgress();
                                if (response != null) {
                                    if (response.body() != null) {
                                        GetUsersRankListResponse getUsersRankListResponse = response.body();
                                        // An index of zero or below leaves the stored rank
                                        // unchanged.
                                        if (getUsersRankListResponse.index > 0) {
                                            Log.d("Rank", "rank calculated");
                                            rank = getUsersRankListResponse.index;
                                            ProfileInfoSharedPreferences.setProfileLocalRank(GameMenuActivity.this, rank);
                                            setProfileInfos();
                                        }
                                        if (getUsersRankListResponse.userList != null) {
                                            if (getUsersRankListResponse.userList.size() > 0) {
                                                ProfileInfoSharedPreferences.setLeaderboardsData(GameMenuActivity.this, getUsersRankListResponse.userList);
                                                showLeaderboardsDialog();
                                            } else {
                                                showLeaderboardsDialog();
                                            }
                                        } else {
                                            showLeaderboardsDialog();
                                        }
                                    } else {
                                        showLeaderboardsDialog();
                                    }
                                } else {
                                    showLeaderboardsDialog();
                                }
                            } catch (Exception e) {
                                showLeaderboardsDialog();
                            }
                        }

                    });
                } else {
                    showLeaderboardsDialog();
                }
            }
        } else if (v == achievementsButton) {
            // Achievements open the Play Games screen when the player is signed in; otherwise the
            // tap starts sign-in instead.
            if (isSignedIn() && achievementsClient != null) {
                achievementsClient.getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                try {
                                    startActivityForResult(intent, RC_ACHIEVEMENT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                mSignInClicked = true;
                startSignInIntent();
            }
        } else if (v == playButton) {
            // Starts a game with the current level, score, win and loss counts and the normalized
            // size, and passes gameMode 0. The SPADES_GAME result refreshes the menu in
            // onActivityResult.
            width = rootFL.getWidth();
            height = rootFL.getHeight();
            if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                if (width < height) {
                    width = rootFL.getHeight();
                    height = rootFL.getWidth();
                }
            } else {
                if (width > height) {
                    width = rootFL.getHeight();
                    height = rootFL.getWidth();
                }
            }
            Intent intent = new Intent(GameMenuActivity.this, SpadesActivity.class);
            intent.putExtra("level", level);
            intent.putExtra("score", score);
            intent.putExtra("win", winCount);
            intent.putExtra("lose", loseCount);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("gameMode", 0);
            startActivityForResult(intent, SPADES_GAME);
        } else if (v == profileImg) {
            showAvatarDialog();
        } else if (v == showRewardVideoButton) {
            // Without a ready ad the player sees only a load-error toast. Otherwise a confirm
            // dialog offers the video: its positive button calls showMaxRewardedVideo and its
            // negative button just closes it.
            if (maxRewardedAd == null || !maxRewardedAd.isReady()) {
                showToast(GameMenuActivity.this, getString(R.string.video_ad_load_error), INFO);
                return;
            }
            Dialog alert = null;
            try {
                width = rootFL.getWidth();
                height = rootFL.getHeight();
                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                    if (width < height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                } else {
                    if (width > height) {
                        width = rootFL.getHeight();
                        height = rootFL.getWidth();
                    }
                }
                alert = new SpadesAlertDialog(GameMenuActivity.this,
                        getString(R.string.earnExtraPoints),
                        getString(R.string.watchVideoMessage), new SpadesAlertDialog.OnPositiveButtonListener() {
                    @Override
                    public void click() {
                        showMaxRewardedVideo();
                    }
                },
                        getString(R.string.watchVideo), new SpadesAlertDialog.OnNegativeButtonListener() {
                    @Override
                    public void click() {

                    }
                }, getString(R.string.close),
                        width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == facebookButton) {
            // Each tap sets up a new Facebook game request dialog with a fresh callback manager.
            // Success shows a confirmation toast and an error shows an Error toast. Every outcome
            // drops the callback manager, which stops onActivityResult from forwarding.
            callbackManager = CallbackManager.Factory.create();
            gameRequestDialog = new GameRequestDialog(this);
            gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    // Handle success
                    Log.d("Invitation", "Invitation Sent Successfully");
                    showToast(GameMenuActivity.this, "Invitation Sent Successfully", CONFIRM);
                    callbackManager = null;
                }

                @Override
                public void onCancel() {
                    // Handle cancel
                    callbackManager = null;
                }

                @Override
                public void onError(FacebookException error) {
                    // Handle error
                    callbackManager = null;
                    showToast(GameMenuActivity.this, "Error", ALERT);
                    Log.d("Invitation", "Error Occured");
                }
            });

            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage("Come on, lets play Spades together!")
                    .setTitle("Spades")
                    .build();

            // The request is sent only when the Facebook SDK reports that the dialog can be shown;
            // otherwise the tap shows nothing.
            if (GameRequestDialog.canShow()) {
                gameRequestDialog.show(content);
            }
        }
    }

    @Override
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): Connection successful");
        // The player's name and hi-res image are fetched asynchronously. When non-empty, each is
        // saved to preferences and shown. The rest of this method does not wait for them.
        if (playersClient != null) {
            playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                @Override
                public void onComplete(@NonNull Task<Player> task) {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            try {
                                // A null or empty display name leaves the stored name and the view
                                // unchanged.
                                String displayName = task.getResult().getDisplayName();
                                if (displayName != null) {
                                    if (!displayName.equals("")) {
                                        ProfileInfoSharedPreferences.setProfileName(GameMenuActivity.this, displayName);
                                        profileNameTV.setText(displayName);
                                        profileNameTV.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String profileImageUrl = task.getResult().getHiResImageUrl();
                                if (!profileImageUrl.equals("")) {
                                    ProfileInfoSharedPreferences.setProfileImageUrl(GameMenuActivity.this, profileImageUrl);
                                    // The image is drawn here with OvalTransform, while
                                    // setProfileInfos later draws the stored URL with
                                    // RoundedTransform.
                                    Picasso.get().load(profileImageUrl).transform(new OvalTransform()).into(profileImg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        // Clears the sign-in flags and records the login. It then switches the views to the
        // signed-in layout: avatar editing hidden, Google button disabled, profile picture not
        // clickable. Finally it starts loading the score and events.
        mSignInClicked = false;
        canAutoSignIn = false;
        ProfileInfoSharedPreferences.setIsLogin(GameMenuActivity.this, true);

        editProfileButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.VISIBLE);
        googleButton.setImageResource(R.drawable.menu_icon_google_disabled);
        googleButton.setOnClickListener(null);
        rankingTV.setVisibility(View.VISIBLE);
        profileImg.setVisibility(View.VISIBLE);
        profileImg.setOnClickListener(null);
        getScoreFromGamePlayServices();
        getEventsFromGamePlayServices();
    }

    /**
     * Sets up the menu screen
     *
     * @param bundle Bundle
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView and setViews must come before everything that touches views, including
        // setProfileInfos below.
        setContentView(R.layout.menu_activity);
        setViews();
        try {
            // Each creation of this screen subscribes to the allDevices messaging topic; a failure
            // is only logged.
            FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rootFL.post(new Runnable() {
                @Override
                public void run() {
                    if (extras.getString("body") != null && extras.getString("title") != null) {
                        // Notification payloads with type "0" show no popup. Type "2" shows an action
                        // popup when a link and button text are present; any other type shows an info
                        // popup. This runs once rootFL is laid out, so the popup gets the root's size.
                        if (!extras.getString("type").equals("0")) {
                            String type = extras.getString("type");
                            String title = extras.getString("title");
                            String body = extras.getString("body");
                            if (type.equals("2")) {
                                String actionLink = extras.getString("actionLink");
                                String buttonText = extras.getString("positiveButtonText");
                                // A type 2 popup needs a non-empty link and non-null button text;
                                // otherwise nothing is shown.
                                if (actionLink != null && !actionLink.equals("") && buttonText != null) {
                                    width = rootFL.getWidth();
                                    height = rootFL.getHeight();
                                    if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                                        if (width < height) {
                                            width = rootFL.getHeight();
                                            height = rootFL.getWidth();
                                        }
                                    } else {
                                        if (width > height) {
                                            width = rootFL.getHeight();
                                            height = rootFL.getWidth();
                                        }
                                    }
                                    GameMenuActivity.showActionPopup(GameMenuActivity.this, title, body, actionLink, buttonText, width, height);
                                }
                            } else {
                                width = rootFL.getWidth();
                                height = rootFL.getHeight();
                                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                                    if (width < height) {
                                        width = rootFL.getHeight();
                                        height = rootFL.getWidth();
                                    }
                                } else {
                                    if (width > height) {
                                        width = rootFL.getHeight();
                                        height = rootFL.getWidth();
                                    }
                                }
                                GameMenuActivity.showInfoPopup(GameMenuActivity.this, title, body, width, height);
                            }
                        }
                    }
                }
            });
            // Removing body and title means onResume, which runs the same check for
            // NOTIFICATION_ACTION intents, finds no body and does not show the popup again for
            // this intent.
            try {
                getIntent().removeExtra("body");
                getIntent().removeExtra("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Players who are not signed in get the Firebase store set up before the profile area is
        // first drawn.
        if (!ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
            initializeFireBaseStore();
        }
        setProfileInfos();
        try {
            RateMePopup.show(GameMenuActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // AppsFlyer is told not to collect the IMEI or Android ID before it is initialized and
            // started.
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_id), null, GameMenuActivity.this);
            AppsFlyerLib.getInstance().sendPushNotificationData(GameMenuActivity.this);
            AppsFlyerLib.getInstance().start(GameMenuActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The ad object is created now but loaded 3 seconds later. This block catches Error
            // rather than Exception.
            createMaxRewardedVideoAd();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMaxRewardedVideoAd();
                }
            }, 3000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // The tutorial waits 1.5 seconds, and it runs only until its last step has been completed
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ProfileInfoSharedPreferences.isAvatarTipsShown(GameMenuActivity.this)) {
                    showTutorial();
                }
            }
        }, 1500);
        // The notification permission is requested only from the third app start onward, only on
        // API 33 and above, and only when no rationale is due.
        if (ProfileInfoSharedPreferences.getAppStartCount(this) >= 3) {
            if (Build.VERSION.SDK_INT > 32) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    getNotificationPermission();
                }
            }
        }
    }

    /**
     * Releases the rewarded video ad
     */
    @Override
    protected void onDestroy() {
        // The ad is destroyed before the base class teardown.
        if (maxRewardedAd != null) {
            maxRewardedAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        // Losing the connection logs out fully. The automatic sign-in retry happens at most once,
        // because the flag is cleared before startSignInIntent.
        logout();
        Log.d(TAG, "onDisconnected(): attempting to resolve");
        mSignInClicked = false;
        if (canAutoSignIn) {
            canAutoSignIn = false;
            startSignInIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used by getNotificationPermission is matched here; every other
        // code falls through to break.
        switch (requestCode) {
            case notificationPermissionRequestCode:
                if (grantResults.length > 0) {
                    int permissionCheck = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles intents whose action is NOTIFICATION_ACTION with the same type rules as
        // onCreate. It then removes body and title, so a later resume with the same intent shows
        // nothing.
        if (getIntent() != null) {
            String action = getIntent().getAction();
            if (action != null) {
                if (action.equals("NOTIFICATION_ACTION")) {
                    final Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        rootFL.post(new Runnable() {
                            @Override
                            public void run() {
                                if (extras.getString("body") != null && extras.getString("title") != null) {
                                    if (!extras.getString("type").equals("0")) {
                                        String type = extras.getString("type");
                                        String title = extras.getString("title");
                                        String body = extras.getString("body");
                                        if (type.equals("2")) {
                                            String actionLink = extras.getString("actionLink");
                                            String buttonText = extras.getString("positiveButtonText");
                                            if (actionLink != null && !actionLink.equals("") && buttonText != null) {
                                                width = rootFL.getWidth();
                                                height = rootFL.getHeight();
                                                if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                                                    if (width < height) {
                                                        width = rootFL.getHeight();
                                                        height = rootFL.getWidth();
                                                    }
                                                } else {
                                                    if (width > height) {
                                                        width = rootFL.getHeight();
                                                        height = rootFL.getWidth();
                                                    }
                                                }
                                                GameMenuActivity.showActionPopup(GameMenuActivity.this, title, body, actionLink, buttonText, width, height);
                                            }
                                        } else {
                                            width = rootFL.getWidth();
                                            height = rootFL.getHeight();
                                            if (ScreenUtils.isTablet(GameMenuActivity.this)) {
                                                if (width < height) {
                                                    width = rootFL.getHeight();
                                                    height = rootFL.getWidth();
                                                }
                                            } else {
                                                if (width > height) {
                                                    width = rootFL.getHeight();
                                                    height = rootFL.getWidth();
                                                }
                                            }
                                            GameMenuActivity.showInfoPopup(GameMenuActivity.this, title, body, width, height);
                                        }
                                    }
                                }
                            }
                        });
                        try {
                            getIntent().removeExtra("body");
                            getIntent().removeExtra("title");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, final MaxReward reward) {
        // The MaxReward argument is not read: every reward adds 5 points through addPlayerPoint,
        // and onAdHidden later reports the same number.
        this.reward = 5;
        addPlayerPoint(5);
    }

    /**
     * Refreshes the whole profile area from stored data. When the total number of games is exactly
     * 10, 50 or 100, the matching analytics milestone is logged once; the views are refreshed
     * either way.
     */
    public void setProfileInfos() {
        // Scores stays null if getScores throws. The counts and score are then left as they were,
        // while the rest of the profile area is still redrawn.
        Scores scores = null;
        try {
            scores = ((SpadesApplication) getApplication()).getScores();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scores != null) {
            long totalPlayGame = scores.win + scores.lose;
            if (totalPlayGame == 10) {
                if (ProfileInfoSharedPreferences.isPlayed10Games(this)) {
                    // Already logged once; the views below are still refreshed.
                } else {
                    Bundle playBundle = new Bundle();
                    playBundle.putString("play10Game", "ten_game_count");
                    FirebaseAnalytics.getInstance(GameMenuActivity.this).logEvent("play_10_game", playBundle);
                    ProfileInfoSharedPreferences.setIsPlayed10Games(GameMenuActivity.this, true);
                }
            } else if (totalPlayGame == 50) {
                if (ProfileInfoSharedPreferences.isPlayed50Games(this)) {
                    // Already logged once; the views below are still refreshed.
                } else {
                    Bundle playBundle = new Bundle();
                    playBundle.putString("play50Game", "fifty_game_count");
                    FirebaseAnalytics.getInstance(GameMenuActivity.this).logEvent("play_50_game", playBundle);
                    ProfileInfoSharedPreferences.setIsPlayed50Games(GameMenuActivity.this, true);
                }
            } else if (totalPlayGame == 100) {
                if (ProfileInfoSharedPreferences.isPlayed100Games(this)) {
                    // Already logged once; the views below are still refreshed.
                } else {
                    Bundle playBundle = new Bundle();
                    playBundle.putString("play100Game", "hundred_game_count");
                    FirebaseAnalytics.getInstance(GameMenuActivity.this).logEvent("play_100_game", playBundle);
                    ProfileInfoSharedPreferences.setIsPlayed100Games(GameMenuActivity.this, true);
                }
            }
        }
        // Refreshes the options menu, then draws one of two layouts depending on the stored login
        // flag.
        invalidateOptionsMenu();
        String profileImageUrl, profileName;
        if (ProfileInfoSharedPreferences.isLogin(GameMenuActivity.this)) {
            editProfileButton.setVisibility(View.GONE);
            infoButton.setVisibility(View.VISIBLE);
            googleButton.setImageResource(R.drawable.menu_icon_google_disabled);
            googleButton.setOnClickListener(null);
            profileImg.setOnClickListener(null);
            try {
                // Signed-in layout: the picture comes from the stored image URL, the name from the
                // stored Play Games name (hidden when empty), the counts from Scores, and the rank
                // from the stored remote rank.
                profileImageUrl = ProfileInfoSharedPreferences.getProfileImageUrl(this);
                if (profileImageUrl != null) {
                    if (!profileImageUrl.equals("")) {
                        Picasso.get().load(profileImageUrl).transform(new RoundedTransform()).into(profileImg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                profileName = ProfileInfoSharedPreferences.getProfileName(this);
                if (profileName != null && !profileName.equals("")) {
                    profileNameTV.setText(profileName);
                    profileNameTV.setVisibility(View.VISIBLE);
                } else {
                    profileNameTV.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            long localScore, localRank;

            if (scores != null) {
                long localWonCount = scores.win;
                wonCountTV.setText(localWonCount + "");
                winCount = localWonCount;
                long localLoseCount = scores.lose;
                loseCountTV.setText(localLoseCount + "");
                loseCount = localLoseCount;
                localScore = scores.score;
                scoreTV.setText(localScore + "");
                score = localScore;
            }
            localRank = ProfileInfoSharedPreferences.getProfileRank(this);
            rankingTV.setText("" + localRank);
            rank = localRank;

            // calculateLevel updates the views and fields and the results are saved. Level and
            // percent are then read back from preferences to redraw the level text.
            calculateLevel();

            ProfileInfoSharedPreferences.setProfileLevelPercent(GameMenuActivity.this, percent);
            ProfileInfoSharedPreferences.setProfileLevel(GameMenuActivity.this, level);

            level = ProfileInfoSharedPreferences.getProfileLevel(GameMenuActivity.this);
            levelTV.setText(GameMenuActivity.getLevelName(GameMenuActivity.this, level));
            percent = ProfileInfoSharedPreferences.getProfileLevelPercent(GameMenuActivity.this);
            setLevelToTextView();
        } else {
            // Signed-out layout: editable avatar and name, an active Google button, the picture
            // from the avatar table at the stored index, and the locally stored rank. An empty
            // local name shows the typeName hint instead.
            editProfileButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            googleButton.setImageResource(R.drawable.menu_icon_google);
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(this);
            if (ProfileInfoSharedPreferences.getProfileLocalName(GameMenuActivity.this).equals("")) {
                profileNameTV.setText(getString(R.string.typeName));
            } else {
                profileNameTV.setText(ProfileInfoSharedPreferences.getProfileLocalName(GameMenuActivity.this));
            }
            // setTextSize with a plain number uses scaled pixels, so the name is 16 sp here; the
            // signed-in branch leaves the size unchanged.
            profileNameTV.setTextSize(16);
            rankingTV.setVisibility(View.VISIBLE);
            profileImg.setVisibility(View.VISIBLE);
            profileImg.setOnClickListener(this);
            try {
                // A stored index outside avatarIds throws inside the guard, and the previous image
                // stays.
                Picasso.get().load(AvatarsBuilder.avatarIds[ProfileInfoSharedPreferences.getAvatarIndex(GameMenuActivity.this)]).transform(new RoundedTransform()).into(profileImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (scores != null) {
                long localWonCount = scores.win;
                wonCountTV.setText(localWonCount + "");
                winCount = localWonCount;
                long localLoseCount = scores.lose;
                loseCountTV.setText(localLoseCount + "");
                loseCount = localLoseCount;
                long localScore = scores.score;
                scoreTV.setText(localScore + "");
                score = localScore;
            }

            rankingTV.setText(ProfileInfoSharedPreferences.getProfileLocalRank(GameMenuActivity.this) + "");

            // Here the values from calculateLevel are used directly, without the read-back from
            // preferences done in the signed-in branch.
            calculateLevel();

            levelTV.setText(GameMenuActivity.getLevelName(GameMenuActivity.this, level));
            setLevelToTextView();
        }
    }

    /**
     * Shows a cancellable progress dialog. Each call attaches its own cancel listener, but only a
     * dialog created here is cancellable, so a dialog made earlier by the other overload stays
     * non-cancellable.
     */
    private void showProgress(String message, DialogInterface.OnCancelListener onCancelListener) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(GameMenuActivity.this, 0);
                progressDialog.setMessage("");
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminate(true);
            }
            progressDialog.setOnCancelListener(onCancelListener);
            progressDialog.setTitle(message);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
