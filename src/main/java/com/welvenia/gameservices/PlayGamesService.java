/*
 * Wraps a sign-in client and per-account achievement and leaderboard clients around one Activity,
 * which also shows every error toast. The constructor builds the sign-in client. signIn and
 * signInIfNeeded launch its intent with request code 9001. The host must forward onActivityResult
 * so that a 9001 result can fill both clients or clear them. Unlock, submit, show and load calls
 * return quietly unless isSignedIn holds and the client they need is non-null. The clients are set
 * only from a 9001 result. So an account already signed in before this instance existed leaves
 * them null, and those calls then do nothing.
 */
package com.welvenia.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.c.d;
import com.google.android.gms.games.b.f;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.g;

public final class PlayGamesService 
{
	private Activity activity; 
	private c  signInClient;
	private com.google.android.gms.games.a_2 achievementsClient;
	private g leaderboardsClient;

    /**
     * Sets and clears happen in pairs here, which keeps both clients tied to the same account.
     */
    private void onSignedIn(GoogleSignInAccount googleSignInAccount)
    {
    	achievementsClient  =   c_2.a(activity, googleSignInAccount);
    	leaderboardsClient  =   c_2.b(activity, googleSignInAccount);
    }

    private void clearClients()
    {
    	achievementsClient  =   null;
    	leaderboardsClient  =   null;
    }
    
    private void startSignInIntent() {
    	// A null sign-in client makes this a silent no-op.
    	if(signInClient  != null) {
    		Intent  intent = signInClient.a();
    		// 9001 is the request code that onActivityResult tests for, so the two must stay
    		// equal.
    		activity.startActivityForResult(intent,  9001);
    	}
    }

    public void signIn()
    {
    	startSignInIntent();
    }

    public void onActivityResult( int  requestCode,  int resultCode, Intent data)
    {
    	// Results with other request codes are ignored, including the 9002 used by
    	// showLeaderboard.
    	if (requestCode  ==  9001) {
    		d<GoogleSignInAccount>  task   =   com.google.android.gms.auth.api.signin.a.a(data);
    		try {
    			GoogleSignInAccount  account   =   task.a(com.google.android.gms.common.api.b.class);
    			onSignedIn(account);
    		} catch (com.google.android.gms.common.api.b e) {
    			// A failed sign-in clears the clients, so later calls become no-ops until a
    			// successful result arrives.
    			clearClients();
    		}
    	}
    }

    public interface ScoreCallback
    {
    	void  onScoreLoaded(int score);
    }


    public void  unlockAchievement(String achievementName)
    {
    	try
    	{
    		if (!isSignedIn()) {
    			return;
    		}
    		if (achievementsClient != null) {
    			this.achievementsClient.a(achievementName);
    		}
    	}
    	catch (Exception e)
    	{
    		Toast.makeText(activity, "Unlock error: "  + e.getMessage(),  Toast.LENGTH_SHORT).show(); 
    	}
    }

    public void  submitScore(String leaderBoardName, long score)
    {
    	if (!isSignedIn()) {
    		return;
    	}
    	try
    	{
    		// Scores of zero or below are dropped: submitting 0 sends nothing, while 1 is sent.
    		if (score   > 0 && leaderboardsClient != null)
    		{
    			leaderboardsClient.a(leaderBoardName, score);
    		}
    	}
    	catch (Exception e)
    	{
    		Toast.makeText(activity, "Submit score error: "  + e.getMessage(),  Toast.LENGTH_SHORT).show();
    	}
    }

    public final void  showLeaderboard(String leaderBoardName,  boolean  timeSpan)
    {
    	if (!isSignedIn()) {
    		return;
    	}
    	try   {
    		if (leaderboardsClient != null) {
    			// true passes 1 and false passes 2, the same mapping loadPlayerScore uses, so one
    			// flag selects the same variant in both calls.
    			leaderboardsClient.a(leaderBoardName, timeSpan  ? 1 :   2)
    			    .a(new com.google.android.gms.c.b<Intent>() {
    			    	@Override
    			        public void a(Intent intent)
    			        {
    			        	// The result of this intent comes back with code 9002, which
    			        	// onActivityResult does not act on.
    			        	activity.startActivityForResult(intent,  9002);
    			        }
    			    });
    		}
    	}   catch (Exception e)   { Toast.makeText(activity, "Leaderboard error: "  + e.getMessage(),  Toast.LENGTH_SHORT).show(); }
    }

    public final void  loadPlayerScore(String leaderBoardName,  boolean  timeSpan,ScoreCallback callback) 
    {
    	// On either early return the callback never runs, so the caller's stored score stays as it
    	// was.
    	if (!isSignedIn())  { return; }
    	if (leaderboardsClient  ==  null)  {  return; }
    	try  {
    		leaderboardsClient.a(leaderBoardName
    				, timeSpan  ?   1 :   2
    						,   0, 1)
    					.a(activity, new com.google.android.gms.c.a<b_2<g.a>>() {
							@Override
							public void a(d<b_2<g.a>> task) {
								g.a scores;
								try {
								    if (task.a()) {
							            scores = task.b().a();
							            f data = scores.b();
							            // The callback fires only when the buffer holds at least
							            // one entry, so an empty result leaves the caller's value
							            // untouched.
							            if (data.b() > 0 )   {
							            	// The first entry's value is narrowed to int before
							            	// being handed on.
							            	int value = (int) data.b(0).e();
							            	callback.onScoreLoaded(value);
							            }
									    // Both are called after reading, whether or not a score
									    // was found, the inner buffer first.
									    data.a();
									    scores.a();
								    }
								} catch (Exception e) {
		    						// This listener runs after loadPlayerScore has returned, so
		    						// its errors are reported here and not by the outer catch.
		    						Toast.makeText(activity, "Load score error: "  + e.getMessage(),  Toast.LENGTH_SHORT).show();
								}
							}
    					});	
    	}   catch (Exception e)   {
    		Toast.makeText(activity, "Load score error: "  + e.getMessage(),  Toast.LENGTH_SHORT).show();
    	}
    }

    /**
     * Does nothing, although AndroidLauncher calls it from its own onStop.
     */
    public void onStop()
    {
    }

    public boolean isSignedIn()
    {
    	// Signed-in state is read from the library for the activity, not from the client fields,
    	// so it can be true while those fields are null.
    	return com.google.android.gms.auth.api.signin.a.a(activity) != null; 
    }

    public void signInIfNeeded()
    {
    	if (!isSignedIn())
    	{
    		try
    		{
    			startSignInIntent();
    		}
    		catch (Exception e)
    		{
    			Toast.makeText(activity, "G+ signing failed: "  + e.getMessage(),  Toast.LENGTH_SHORT).show();
    		}
    	}

    }
    public void signOut()
    {
    	// The clients are cleared only in the completion listener, after the sign-out task
    	// finishes.
    	if (isSignedIn() && signInClient != null)
    	{
    		try {
    			signInClient.b()
    				.a(activity, new com.google.android.gms.c.a<Void>() {
								@Override
								public void a(d<Void> task) {
									task.a();
									// At this point, the user is signed out.
							        clearClients();
								}
    				});
    		}
    		catch (Exception e) {
    			Toast.makeText(activity, "G+ signout failed: "  + e.getMessage(),  Toast.LENGTH_SHORT).show();
    		}
    	}
    }

    public PlayGamesService(Activity  activity )
    {
    	// The activity is kept for the life of this object, for starting intents and showing
    	// toasts.
    	this.activity   =   activity;
        
    	signInClient = com.google.android.gms.auth.api.signin.a.a(this.activity,  new GoogleSignInOptions.a( GoogleSignInOptions.g).c());
    }

    /**
     * Does nothing, although AndroidLauncher calls it from its a(int) callback.
     */
    public void onPause()
    {
    }
}
