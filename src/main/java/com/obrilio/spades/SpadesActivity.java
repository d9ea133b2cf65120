/*
 * Runs one Spades table screen: onCreate finds the views, creates the interstitial ad, draws three
 * distinct competitor avatars, sizes each player's level bar and puts a DoubleSpadesGame or
 * SoloSpadesGame view into the game container. The game view then drives the table through the
 * public setters for bids, points, turn highlight, clearing and ads, using player indexes 0 (own),
 * 1 (first), 2 (second) and 3 (third competitor). The order in onCreate matters: setViews must
 * fill the view fields and params before the avatar, level and game setup use them, and
 * setPlayerLevels reads the avatars list that setPlayerAvatarsAndNames fills. Leaving through
 * back, finish or onDestroy while spadesGame reports a game in progress records it as a loss.
 */
package com.obrilio.spades;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.components.RankingLayout;
import com.obrilio.spades.components.SettingsDialog;
import com.obrilio.spades.components.SpadesAlertDialog;
import com.obrilio.spades.model.Avatar;
import com.obrilio.spades.model.Level;
import com.obrilio.spades.spades.DoubleSpadesGame;
import com.obrilio.spades.spades.SoloSpadesGame;
import com.obrilio.spades.utils.AvatarsBuilder;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.obrilio.spades.utils.RoundedTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class SpadesActivity extends BaseGameActivity implements View.OnClickListener {

	private ImageView secondCompetitorImageIV,thirdCompetitorImageIV,firstCompetitorImageIV,ownImageIV,volumeImg,dentImg,bottomImg2,bottomImg;
	private FrameLayout rootFL,rankingLayoutFL;
	private LinearLayout.LayoutParams params;
	private ImageView ownPercentMiddleImg,rankingImg,secondCompetitorPercentMiddleImg,firstCompetitorPercentMiddleImg,thirdCompetitorPercentMiddleImg,ownPercentRightImg,secondCompetitorPercentRightImg,firstCompetitorPercentRightImg,thirdCompetitorPercentRightImg;
	private LinearLayout gameContainerLL;
	private BaseSpadesGame spadesGame;
	private RankingLayout rankingLayout;
	private Level ownLevel,firstCompLevel,secondCompLevel,thirdCompLevel;
	private TextView ownNameTV,firstCompetitorNameTV,secondCompetitorNameTV,thirdCompetitorNameTV,ownPercentTV,firstCompetitorPercentTV,secondCompetitorPercentTV,thirdCompetitorPercentTV,ownLevelTV,firstCompetitorLevelTV,secondCompetitorLevelTV,thirdCompetitorLevelTV,
	ownPointTV,firstCompetitorPointTV,secondCompetitorPointTV,thirdCompetitorPointTV,ownTotalPointTV,firstCompetitorTotalPointTV,secondCompetitorTotalPointTV,thirdCompetitorTotalPointTV;

	public int gameWidth,gameHeight;
	private int gameMode = 0;
	private boolean canExitAdShow = false;
	public static final String TAG = "SpadesActivity";
	public static final int FROM_SETTINGS = 0;
	public static final int FROM_APP_RATE = 1;
	/**
	 * Holds the first, second and third competitor avatars at positions 0, 1 and 2;
	 * setPlayerLevels reads their scores by those positions.
	 */
	private ArrayList<Avatar> avatars = new ArrayList<Avatar>();
	
	/**
	 * Starts loading the interstitial that setAds created and sets its revenue listener again. It
	 * is skipped when setAds failed and left interstitialAd null.
	 */
	private void requestNewMaxInterstitial() {
		try {
			if(interstitialAd!=null){
				interstitialAd.loadAd();
				interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
					@Override
					public void onAdRevenuePaid(MaxAd ad) {

						// One bundle feeds both events, and location_id is added only after the
						// first logEvent call. So ad_impression carries no country code and
						// paid_ad_impression does.
						if (ad != null) {
							try {
								FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SpadesActivity.this);
								Bundle bundle = new Bundle();
								bundle.putString("ad_platform", "MAX");
								bundle.putString("ad_source", ad.getNetworkName());
								bundle.putString("ad_format", ad.getFormat().getDisplayName());
								bundle.putString("ad_unit_name", "Spades_FullScreen_Ad");
								bundle.putDouble("value", ad.getRevenue());
								bundle.putString("currency", "USD");
								firebaseAnalytics.logEvent("ad_impression", bundle);
								bundle.putString("location_id",
										AppLovinSdk.getInstance(SpadesActivity.this).getConfiguration().getCountryCode());
								firebaseAnalytics.logEvent("paid_ad_impression", bundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If construction throws, interstitialAd stays null and every later ad call skips it.
	 */
	private void setAds() {
		try {
			interstitialAd = new MaxInterstitialAd(getString(R.string.applovin_fullscreen_ad_id), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the table for the preferred game mode: 0 picks the team game and any other value
	 * picks the solo game. The container is emptied first so only one game view exists. The view
	 * is added with the MATCH_PARENT params built in setViews.
	 */
	private void setGame(){
		// Makes the second competitor's name and score views visible again before the new game
		// starts.
		setThirdPlayerVisibilty(View.VISIBLE);
		gameContainerLL.removeAllViews();
		if(PreferencesUtils.getPreferredGameMode(this)==0){
			spadesGame = new DoubleSpadesGame(this);
		}else{
			spadesGame = new SoloSpadesGame(this);
		}
		gameContainerLL.addView(spadesGame,params);

		// The ranking overlay is recreated with the same mode so its score slots match the game
		// that was just created.
		rankingLayoutFL.removeAllViews();
		rankingLayout = new RankingLayout(this, rankingLayoutFL,PreferencesUtils.getPreferredGameMode(this));
	}

	/**
	 * Deals three different avatars to the competitors by drawing without replacement from every
	 * avatar index except the profile one. Each pick is shown, named and saved to preferences. If
	 * fewer than three indexes are left after the profile one is removed, nextInt gets a size of 0
	 * and throws.
	 */
	private void setPlayerAvatarsAndNames(){
		ArrayList<Integer> avatarIndexes = new ArrayList<Integer>();
		
		// Before removal the list holds 0..n-1 in order, so each entry's position equals its
		// value.
		for(int i = 0;i<AvatarsBuilder.avatarIds.length;i++){
			avatarIndexes.add(i);
		}
		
		avatars.clear();
		// remove profile avatar from the list
		avatarIndexes.remove(ProfileInfoSharedPreferences.getAvatarIndex(this));
		
		Random random = new Random();
		
		// Example: with 10 avatars and profile index 4 removed, 9 entries remain. nextInt(9) may
		// return 6, which picks avatar 7. That entry is then removed, leaving 8 entries for the
		// next draw.
		int indexNo = random.nextInt(avatarIndexes.size());
		int avatarIndex = avatarIndexes.get(indexNo);
		// Here indexNo is an int position, so this removes by position. Calling remove with
		// avatarIndex instead would drop the wrong entry.
		avatarIndexes.remove(indexNo);
		
		avatars.add(AvatarsBuilder.getAvatars().get(avatarIndex));
		// A failed image load is only logged, so the name and saved preferences below are still
		// set.
		try {
			Picasso.get().load(avatars.get(0).avatarIds).transform(new RoundedTransform()).into(firstCompetitorImageIV);
		} catch (Exception e) {
			e.printStackTrace();
		}
		firstCompetitorNameTV.setText(avatars.get(0).avatarName);
		PreferencesUtils.setPreferredFirstCompAvatar(this, avatarIndex);
		PreferencesUtils.setPreferredFirstCompName(this, avatars.get(0).avatarName);
		
		indexNo = random.nextInt(avatarIndexes.size());
		avatarIndex = avatarIndexes.get(indexNo);
		avatarIndexes.remove(indexNo);
		
		avatars.add(AvatarsBuilder.getAvatars().get(avatarIndex));
		try {
			Picasso.get().load(avatars.get(1).avatarIds).transform(new RoundedTransform()).into(secondCompetitorImageIV);
		} catch (Exception e) {
			e.printStackTrace();
		}
		secondCompetitorNameTV.setText(avatars.get(1).avatarName);
		PreferencesUtils.setPreferredSecondCompAvatar(this, avatarIndex);
		PreferencesUtils.setPreferredSecondCompName(this, avatars.get(1).avatarName);
		
		indexNo = random.nextInt(avatarIndexes.size());
		avatarIndex = avatarIndexes.get(indexNo);
		avatarIndexes.remove(indexNo);
		
		avatars.add(AvatarsBuilder.getAvatars().get(avatarIndex));
		try {
			Picasso.get().load(avatars.get(2).avatarIds).transform(new RoundedTransform()).into(thirdCompetitorImageIV);
		} catch (Exception e) {
			e.printStackTrace();
		}
		thirdCompetitorNameTV.setText(avatars.get(2).avatarName);
		PreferencesUtils.setPreferredThirdCompAvatar(this, avatarIndex);
		PreferencesUtils.setPreferredThirdCompName(this, avatars.get(2).avatarName);
	}
	
	/**
	 * Gives each of the four players a level name, a bar width and a percent label. Own score
	 * comes from the application, and competitor scores come from the avatars that
	 * setPlayerAvatarsAndNames picked, so that method must run first.
	 */
	private void setPlayerLevels() {
		final int LEVEL_BAR_WIDTH = (int) getResources().getDimension(R.dimen.level_bar_width);
		final int FIRST_COMP_SCORE = avatars.get(0).score, SECOND_COMP_SCORE = avatars.get(1).score,THIRD_COMP_SCORE = avatars.get(2).score;
		long ownScore;
		
		// Any failure reading the application scores, including a null score holder, counts as a
		// score of 0.
		try {
			ownScore = ((SpadesApplication) getApplication()).getScores().score;
		} catch (Exception e) {
			e.printStackTrace();
			ownScore = 0;
		}

		ownLevel = getLevel(ownScore);
		ownLevelTV.setText(getLevelName(this, ownLevel.level));
		// The middle bar is LEVEL_BAR_WIDTH scaled by rate and truncated. For example, 200 px
		// times a rate of 0.35 gives 70 px.
		LinearLayout.LayoutParams paramsRank = new LinearLayout.LayoutParams(
				(int) (LEVEL_BAR_WIDTH * ownLevel.rate),
				(int) getResources().getDimension(R.dimen.level_bar_height));
		ownPercentMiddleImg.setLayoutParams(paramsRank);

		// The right cap shows only when percent is exactly 100, so the bar looks closed only at a
		// full level.
		if (ownLevel.percent == 100) {
			ownPercentRightImg.setVisibility(View.VISIBLE);
		} else {
			ownPercentRightImg.setVisibility(View.INVISIBLE);
		}
		// Percent is truncated, and the sign comes before the number: 42.7 is shown as "%42".
		ownPercentTV.setText("%" + (int) ownLevel.percent);
		
		firstCompLevel = getLevel(FIRST_COMP_SCORE);
		firstCompetitorLevelTV.setText(getLevelName(this, firstCompLevel.level));

		LinearLayout.LayoutParams firstParamsRank = new LinearLayout.LayoutParams(
				(int) (LEVEL_BAR_WIDTH * firstCompLevel.rate),
				(int) getResources().getDimension(R.dimen.level_bar_height));
		firstCompetitorPercentMiddleImg.setLayoutParams(firstParamsRank);

		if (firstCompLevel.percent == 100) {
			firstCompetitorPercentRightImg.setVisibility(View.VISIBLE);
		} else {
			firstCompetitorPercentRightImg.setVisibility(View.INVISIBLE);
		}
		firstCompetitorPercentTV.setText("%" + (int) firstCompLevel.percent);
		
		secondCompLevel = getLevel(SECOND_COMP_SCORE);
		secondCompetitorLevelTV.setText(getLevelName(this, secondCompLevel.level));
		
		LinearLayout.LayoutParams secondParamsRank = new LinearLayout.LayoutParams(
				(int) (LEVEL_BAR_WIDTH * secondCompLevel.rate),
				(int) getResources().getDimension(R.dimen.level_bar_height));
		secondCompetitorPercentMiddleImg.setLayoutParams(secondParamsRank);

		if (secondCompLevel.percent == 100) {
			secondCompetitorPercentRightImg.setVisibility(View.VISIBLE);
		} else {
			secondCompetitorPercentRightImg.setVisibility(View.INVISIBLE);
		}
		secondCompetitorPercentTV.setText("%" + (int) secondCompLevel.percent);
		
		thirdCompLevel = getLevel(THIRD_COMP_SCORE);
		thirdCompetitorLevelTV.setText(getLevelName(this, thirdCompLevel.level));
		
		LinearLayout.LayoutParams thirdParamsRank = new LinearLayout.LayoutParams(
				(int) (LEVEL_BAR_WIDTH * thirdCompLevel.rate),
				(int) getResources().getDimension(R.dimen.level_bar_height));
		thirdCompetitorPercentMiddleImg.setLayoutParams(thirdParamsRank);

		if (thirdCompLevel.percent == 100) {
			thirdCompetitorPercentRightImg.setVisibility(View.VISIBLE);
		} else {
			thirdCompetitorPercentRightImg.setVisibility(View.INVISIBLE);
		}
		thirdCompetitorPercentTV.setText("%" + (int) thirdCompLevel.percent);
	}

	/**
	 * The same preferred theme index picks both the background and the dent image, so it must be
	 * valid for both arrays.
	 */
	private void setTheme(){
		rootFL.setBackgroundResource(SettingsDialog.themeImageResArray[PreferencesUtils.getPreferredTheme(this)]);
		dentImg.setBackgroundResource(SettingsDialog.dentImageResArray[PreferencesUtils.getPreferredTheme(this)]);
		if(PreferencesUtils.getPreferredSoundEffect(this)){
			volumeImg.setImageResource(R.drawable.icon_sound_on);
		}else{
			volumeImg.setImageResource(R.drawable.icon_sound_off);
		}
	}
	
	/**
	 * Shows or hides only the second competitor's name, point and total-point views; the avatar
	 * image is left as it is.
	 */
	private void setThirdPlayerVisibilty(int visibility){
		secondCompetitorNameTV.setVisibility(visibility);
		secondCompetitorPointTV.setVisibility(visibility);
		secondCompetitorTotalPointTV.setVisibility(visibility);
	}

	/**
	 * Finds every view field and loads the own avatar. setTheme is called at the end because it
	 * needs rootFL, dentImg and volumeImg already found.
	 */
	private void setViews() {
		ownImageIV = (ImageView)findViewById(R.id.ownImageIV);

		String profileImageUrl = ProfileInfoSharedPreferences.getProfileImageUrl(this);
		try {
			// A remote profile picture is used only when logged in with a non-empty URL. Otherwise
			// the bundled avatar at the saved profile index is used.
			if(ProfileInfoSharedPreferences.isLogin(this)&&profileImageUrl!=null&&!profileImageUrl.equals("")){
				Picasso.get().load(profileImageUrl).transform(new RoundedTransform()).into(ownImageIV);
			}else{
				Picasso.get().load(AvatarsBuilder.avatarIds[ProfileInfoSharedPreferences.getAvatarIndex(this)]).transform(new RoundedTransform()).into(ownImageIV);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		secondCompetitorImageIV = (ImageView)findViewById(R.id.secondCompetitorImageIV);
		thirdCompetitorImageIV = (ImageView)findViewById(R.id.thirdCompetitorImageIV);
		firstCompetitorImageIV = (ImageView)findViewById(R.id.firstCompetitorImageIV);
		rankingLayoutFL = (FrameLayout)findViewById(R.id.rankingLayoutFL);
		rootFL = (FrameLayout)findViewById(R.id.rootFL);
		gameContainerLL = (LinearLayout)findViewById(R.id.gameContainerLL);

		ownPointTV = (TextView)findViewById(R.id.ownPointTV);
		firstCompetitorPointTV = (TextView)findViewById(R.id.firstCompetitorPointTV);
		secondCompetitorPointTV = (TextView)findViewById(R.id.secondCompetitorPointTV);
		thirdCompetitorPointTV = (TextView)findViewById(R.id.thirdCompetitorPointTV);
		
		ownTotalPointTV = (TextView)findViewById(R.id.ownTotalPointTV);
		firstCompetitorTotalPointTV = (TextView)findViewById(R.id.firstCompetitorTotalPointTV);
		secondCompetitorTotalPointTV = (TextView)findViewById(R.id.secondCompetitorTotalPointTV);
		thirdCompetitorTotalPointTV = (TextView)findViewById(R.id.thirdCompetitorTotalPointTV);

		ownNameTV = (TextView)findViewById(R.id.ownNameTV);
		firstCompetitorNameTV = (TextView)findViewById(R.id.firstCompetitorNameTV);
		secondCompetitorNameTV = (TextView)findViewById(R.id.secondCompetitorNameTV);
		thirdCompetitorNameTV = (TextView)findViewById(R.id.thirdCompetitorNameTV);
		
		ownPercentTV = (TextView)findViewById(R.id.ownPercentTV);
		firstCompetitorPercentTV = (TextView)findViewById(R.id.firstCompetitorPercentTV);
		secondCompetitorPercentTV = (TextView)findViewById(R.id.secondCompetitorPercentTV);
		thirdCompetitorPercentTV = (TextView)findViewById(R.id.thirdCompetitorPercentTV);
		
		ownLevelTV = (TextView)findViewById(R.id.ownLevelTV);
		firstCompetitorLevelTV = (TextView)findViewById(R.id.firstCompetitorLevelTV);
		secondCompetitorLevelTV = (TextView)findViewById(R.id.secondCompetitorLevelTV);
		thirdCompetitorLevelTV = (TextView)findViewById(R.id.thirdCompetitorLevelTV);
		
		ownPercentMiddleImg = (ImageView) findViewById(R.id.ownPercentMiddleImg);
		firstCompetitorPercentMiddleImg = (ImageView) findViewById(R.id.firstCompetitorPercentMiddleImg);
		secondCompetitorPercentMiddleImg = (ImageView) findViewById(R.id.secondCompetitorPercentMiddleImg);
		thirdCompetitorPercentMiddleImg = (ImageView) findViewById(R.id.thirdCompetitorPercentMiddleImg);
		
		ownPercentRightImg = (ImageView) findViewById(R.id.ownPercentRightImg);
		firstCompetitorPercentRightImg = (ImageView) findViewById(R.id.firstCompetitorPercentRightImg);
		secondCompetitorPercentRightImg = (ImageView) findViewById(R.id.secondCompetitorPercentRightImg);
		thirdCompetitorPercentRightImg = (ImageView) findViewById(R.id.thirdCompetitorPercentRightImg);
		
		dentImg = (ImageView)findViewById(R.id.dentImg);
	
		rankingImg = (ImageView)findViewById(R.id.rankingImg);
		rankingImg.setOnClickListener(this);
		
		// Full-size params used later by setGame when it adds the game view.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		volumeImg = (ImageView)findViewById(R.id.volumeImg);
		volumeImg.setOnClickListener(this);

		setTheme();
	}

	/**
	 * Resets the bid labels to empty and the point labels to "0". The null checks let it run
	 * safely even before setViews has found the views.
	 */
	public void clearPointsAndBids(){
		if(ownTotalPointTV!=null)
			ownTotalPointTV.setText("");
		
		if(firstCompetitorTotalPointTV!=null)
			firstCompetitorTotalPointTV.setText("");
		
		if(secondCompetitorTotalPointTV!=null)
			secondCompetitorTotalPointTV.setText("");
		
		if(thirdCompetitorTotalPointTV!=null)
			thirdCompetitorTotalPointTV.setText("");
		
		if(ownPointTV!=null)
			ownPointTV.setText("0");
		
		if(firstCompetitorPointTV!=null)
			firstCompetitorPointTV.setText("0");
		
		if(secondCompetitorPointTV!=null)
			secondCompetitorPointTV.setText("0");
		
		if(thirdCompetitorPointTV!=null)
			thirdCompetitorPointTV.setText("0");
	}
	
	/**
	 * After the normal finish, a game still in progress is counted as a loss: the lost event is
	 * incremented, the win streak is reset to 0 and bonus achievements are revealed. This needs
	 * spadesGame, which setGame creates in onCreate.
	 */
	@Override
	public void finish(){
		// The result is set before super.finish(), which hands it to the menu.
		setResult(RESULT_OK,new Intent());
		super.finish();
		if(spadesGame.isGameResume()){
			incrementPlayerEvent(getString(R.string.lost_event));
			ProfileInfoSharedPreferences.setStrikeCount(this, 0);
			revealBonusAchivements();
		}
	}
	
	/**
	 * The reward toast for request code FROM_APP_RATE is shown whatever resultCode is returned.
	 * Other request codes, such as FROM_SETTINGS, get no handling here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==FROM_APP_RATE){
			showToast(this, "Congratulations, you won 200 points!", CONFIRM);
		}
	}
	
	@Override
	public void onBackPressed(){
		// During a game, back asks for confirmation. YES goes through finish, so the loss is
		// recorded, and NO leaves the game running. With no game in progress, the default back
		// behaviour closes the screen.
		if(spadesGame.isGameResume()){
			Log.d("onBackPressed", "true");
				try{
					new SpadesAlertDialog(this	,getString(R.string.warning),getString(R.string.quitMessage),new SpadesAlertDialog.OnPositiveButtonListener() {
						
						@Override
						public void click() {
							SpadesActivity.this.finish();
						}
					},"YES" ,new SpadesAlertDialog.OnNegativeButtonListener() {
						
						@Override
						public void click() {

						}
					}, "NO", gameWidth, gameHeight).show();
				}catch (Exception e) {
					e.printStackTrace();
				}
		}else{
			Log.d("onBackPressed", "false");
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The ranking overlay is created on first use if setGame has not made one. The team game
		// sends two overall scores, and the solo game sends four, in player order.
		if(v==rankingImg){
			if(rankingLayout==null)
				rankingLayout = new RankingLayout(this, rankingLayoutFL,PreferencesUtils.getPreferredGameMode(this));
			if(spadesGame==null)
				return;
			else if(spadesGame instanceof DoubleSpadesGame){
				DoubleSpadesGame doubleSpadesGame = (DoubleSpadesGame)spadesGame;
				rankingLayout.sendValues(doubleSpadesGame.getOwnTeamScore().overallScore,doubleSpadesGame.getCompTeamScore().overallScore);
				rankingLayout.show();
			}else if(spadesGame instanceof SoloSpadesGame){
				SoloSpadesGame soloSpadesGame = (SoloSpadesGame)spadesGame;
				rankingLayout.sendValues(soloSpadesGame.getOwnTeamScore().overallScore,soloSpadesGame.getFirstCompTeamScore().overallScore,soloSpadesGame.getSecondCompTeamScore().overallScore,soloSpadesGame.getThirdCompTeamScore().overallScore);
				rankingLayout.show();
			}
			
		}else if(v==volumeImg){
			// Flips the saved sound preference, then reads it back to choose the icon, so the icon
			// always matches what was stored.
			PreferencesUtils.setPreferredSoundEffect(this, !PreferencesUtils.getPreferredSoundEffect(this));
			if(PreferencesUtils.getPreferredSoundEffect(this)){
				volumeImg.setImageResource(R.drawable.icon_sound_on);
			}else{
				volumeImg.setImageResource(R.drawable.icon_sound_off);
			}
		}
	}
	
	@Override
	public void onConnected(GoogleSignInAccount googleSignInAccount) {
		Log.d(TAG, "onConnected(): Connection successful");
		if(playersClient!=null){
			playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
				@Override
				public void onComplete(@NonNull Task<Player> task) {
					if(task.isSuccessful()&&task.getResult()!=null){
						try {
							String displayName = task.getResult().getDisplayName();
							if(displayName==null||displayName.equals("")){
								ownNameTV.setText(getString(R.string.you));
							}else{
								ownNameTV.setText(displayName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			gameMode = bundle.getInt("gameMode");
			level = bundle.getInt("level");
			winCount = bundle.getLong("win");
			loseCount = bundle.getLong("lose");
			score = bundle.getLong("score");
			gameWidth = bundle.getInt("width");
			gameHeight = bundle.getInt("height");
		}
		setContentView(R.layout.spades_activity);
		initActivity();
		setViews();
		setAds();
		setPlayerAvatarsAndNames();
		setPlayerLevels();
		setGame();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		bottomImg2 = (ImageView)findViewById(R.id.bottomImg2);
		bottomImg = (ImageView)findViewById(R.id.bottomImg);
		// The two bottom images are shown only when the application reports immersive mode, and
		// are removed from the layout (GONE) otherwise.
		if(SpadesApplication.hasImmersive(this)){
			bottomImg2.setVisibility(View.VISIBLE);
			bottomImg.setVisibility(View.VISIBLE);
		}else{
			bottomImg2.setVisibility(View.GONE);
			bottomImg.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(interstitialAd!=null)
			interstitialAd.destroy();
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			if(soundPool!=null)
				soundPool.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!isFinishing()) {
			finish();
		}
	}
	
	@Override
	public void onDisconnected() {
		Log.d(TAG, "onConnectionFailed(): attempting to resolve");
		if(!ProfileInfoSharedPreferences.getProfileLocalName(this).equals("")){
			ownNameTV.setText(ProfileInfoSharedPreferences.getProfileLocalName(this));
		}else{
			ownNameTV.setText(getString(R.string.you));
		}
	}
	
	/**
	 * Writes a player's bid into that player's total-point label. Indexes outside 0-3 are ignored.
	 */
	public void setBid(int playerIndex,int bidCount){
		switch (playerIndex) {
		case 0:
			ownTotalPointTV.setText(""+bidCount);
			break;
		case 1:
			firstCompetitorTotalPointTV.setText(""+bidCount);
			break;
		case 2:
			secondCompetitorTotalPointTV.setText(""+bidCount);
			break;
		case 3:
			thirdCompetitorTotalPointTV.setText(""+bidCount);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes a player's current point count, using the same 0-3 player mapping as setBid. Other
	 * indexes are ignored.
	 */
	public void setPoint(int playerIndex,int pointCount){
		switch (playerIndex) {
		case 0:
			ownPointTV.setText(""+pointCount);
			break;
		case 1:
			firstCompetitorPointTV.setText(""+pointCount);
			break;
		case 2:
			secondCompetitorPointTV.setText(""+pointCount);
			break;
		case 3:
			thirdCompetitorPointTV.setText(""+pointCount);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all four avatar backgrounds, then highlights only the player whose turn it is. A turn
	 * outside 0-3 leaves no one highlighted.
	 */
	public void setTurnSignal(int turn){
		ownImageIV.setBackgroundResource(R.drawable.profile_avatar_bg);
		firstCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg);
		secondCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg);
		thirdCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg);
		
		switch (turn) {
		case 0:
			ownImageIV.setBackgroundResource(R.drawable.profile_avatar_bg_highlighted);
			break;
		case 1:
			firstCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg_highlighted);
			break;
		case 2:
			secondCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg_highlighted);
			break;
		case 3:
			thirdCompetitorImageIV.setBackgroundResource(R.drawable.profile_avatar_bg_highlighted);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The application's isAdShown flag is set before readiness is checked, so it becomes true even
	 * when no ad is ready. Errors and exceptions are caught separately, and both are only logged.
	 */
	public void showMaxAd(){
		try {
			try {
				// let the SpadesApplication know we are going to display an ad
				((SpadesApplication) getApplication()).isAdShown = true;
				// display the ad
				if (interstitialAd!=null&&interstitialAd.isReady()) {
					interstitialAd.showAd();
				}
			} catch (Error e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plain flag stored by setCanExitAdShow; nothing in this class reads it to decide anything.
	 */
	public boolean isCanExitAdShow() {
		return canExitAdShow;
	}

	/**
	 * Posts the interstitial load to the UI thread, so game code on other threads can call it.
	 */
	public void loadAds(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SpadesApplication.infoLog("ADS","LOADING NEW ADS");
				requestNewMaxInterstitial();
			}
		});
	}
	
	public void setCanExitAdShow(boolean canExitAdShow) {
		this.canExitAdShow = canExitAdShow;
	}
}
