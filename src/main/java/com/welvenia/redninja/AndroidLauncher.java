/*
 * Hosts the game as an Android activity. onCreate configures the full-screen view, creates
 * PlayGamesService and a banner ad object, then passes this activity to RedNinjaGame as both
 * constructor arguments. The GameServices methods are thin delegations that turn game requests
 * into PlayGamesService calls, resolving achievement and leaderboard names from string resources.
 * Sign-in results reach the service only because onActivityResult forwards them, and onStart
 * requests sign-in whenever no account is signed in.
 */
package com.welvenia.redninja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.common.ConnectionResult;
import com.welvenia.gameservices.GameServicesListener;
import com.welvenia.gameservices.PlayGamesService;

public class AndroidLauncher extends AndroidApplication
	implements com.google.android.gms.common.api.f.b, com.google.android.gms.common.api.f.c, GameServicesListener, GameServices {
	private com.google.android.gms.ads.h bannerAd;
	PlayGamesService  gameServices;
	RedNinjaGame game;
	
    /**
     * Builds a fresh request on each call; it runs once in onCreate and again each time the ad
     * listener's c method runs.
     */
    private void loadBannerAd() {

	    c_2 adRequest = 
	            new c_2.a()
				        .b("C20DAF7757D037ADB6194ABF0A6E0FA5")               
	    		        .b("65D87658C298AAC476C193BB05049193")       
	    		        .a();        		
		bannerAd.a(adRequest);	        
    }
 
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Forwarding lets PlayGamesService pick up the 9001 sign-in result and set up its clients.
		gameServices.onActivityResult(requestCode,resultCode,data);
	}

    @Override
    protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.hideStatusBar = true;
		config.useWakelock = true;
		config.useImmersiveMode = true;

		// Eight bits each for the red, green and blue channels of the GL surface.
		config.r =8;
		config.g =8;
		config.b = 8;
	

		// Created before the game so that every delegating method already has a service to call.
		gameServices = new PlayGamesService(this);
        bannerAd = new com.google.android.gms.ads.h(this);
        bannerAd.a(getString(R.string.banner_ad_unit_id));
		bannerAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
            	loadBannerAd();
            } 
			});        
		loadBannerAd();
		
		game =  new RedNinjaGame(this,this);
		initialize(game,config);
		// Gdx.app is set up by initialize, so the log level can only be set after it.
		Gdx.app.setLogLevel(Application.LOG_NONE);
	}

	@Override
	protected final void onDestroy () {
		super.onDestroy();
	}
   
	@Override
	protected final void onStart () {
	    super.onStart();
	    // The sign-in intent is launched on a start only while no account is signed in.
	    gameServices.signInIfNeeded();
	}
	
	@Override
	protected final void onStop() {
	  super.onStop();
	  gameServices.onStop();
	}
     
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window gains focus, hide the system UI.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }
     
	@Override
	public final void signIn() {
		// Routes to signInIfNeeded and not to PlayGamesService.signIn, so no intent launches while
		// an account is signed in.
		gameServices.signInIfNeeded();
	}

	@Override
	public final void signOut() {
		gameServices.signOut();
	}

	@Override
	public final boolean isSignedIn() {
		return gameServices.isSignedIn();
	}

	@Override
	public final void unlockAchievement(GameServices.Achievement achievement) {
		final int achievementResId;
		// Each enum value maps to one achievement string resource, and the resolved string is the
		// name sent to the service.
		switch (achievement) {
	    case HealthCare:
	    	achievementResId = R.string.achievement_health_care;
	    	break;
	    case SharpShooter:
	    	achievementResId = R.string.achievement_sharp_shooter;
	    	break;
	    case BlueCristal:
	    	achievementResId = R.string.achievement_blue_cristal;
	    	break;
	    case Surviver:
	    	achievementResId = R.string.achievement_surviver;
	    	break;
	    case Chamber36:
	    	achievementResId = R.string.achievement_chamber_36;
	    	break;
		// Any other value returns without contacting the service.
		default:
			return;
		}
		gameServices.unlockAchievement(getString(achievementResId));
	}

	@Override
	public final void a(Bundle connectionHint) {
	}
	 
    @Override
    public final void a(ConnectionResult result) {
    }
     
	@Override
	public final void a(int cause) {
		// PlayGamesService.onPause is empty, so this callback has no effect.
		gameServices.onPause();
	}

	@Override
	public final void submitScore(long score) {
		// Scores go to the leaderboard named by R.string.single_hill_scores, the same one
		// loadBestScore and showLeaderboard use, and the service drops zero or lower.
		gameServices.submitScore(getString(R.string.single_hill_scores), score);
	}

	@Override
	public final void loadBestScore(final boolean timeSpan) {
		// true stores the result in weekBest, false in bestScore. Neither changes when no score
		// exists.
		PlayGamesService.ScoreCallback cb = new PlayGamesService.ScoreCallback() {
			@Override
			public void onScoreLoaded(int score) {
				if (timeSpan) {
					game.weekBest = score;
				} else {
					game.bestScore = score;
				}
			}
		};
		// If the service returns early because no account is signed in or its leaderboard client
		// is null, the callback never runs and the game fields keep their values.
		gameServices.loadPlayerScore(getString(R.string.single_hill_scores), timeSpan, cb);
	}

	@Override
	public final void showLeaderboard(boolean timeSpan) {
		gameServices.showLeaderboard(getString(R.string.single_hill_scores), timeSpan);
	}
	
	@Override
	public final void showAd() {
		// runOnUiThread runs the body at once when already on the UI thread and queues it
		// otherwise; a queued body executes outside this try.
		try {
            if (bannerAd != null) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bannerAd.a()) {
							bannerAd.b();
						}						
					}
            	});
            }
		} catch (Exception e) {
		}
	}
}
