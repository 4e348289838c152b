/*
 * Carries games past chamber one: clearing a chamber, the chapter step after the sixth chamber,
 * death, leaving with back, and the game-services bridge that stores scores and achievements in
 * the play-games preferences. The helpers knock back every enemy to clear a chamber within one
 * frame, read the screen's state field, and start a signed-in game through ChamberTest.newGame.
 * Scores are kept in play-games under single_hill_scores as comma-separated score@millis entries,
 * and the status line from Phone.line ends with what the services were asked to show.
 */
package com.welvenia.redninja;

import static com.welvenia.redninja.ChamberTest.hero;
import static com.welvenia.redninja.ChamberTest.level;
import static com.welvenia.redninja.ChamberTest.newGame;
import static com.welvenia.redninja.ChamberTest.park;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 to 15, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EndTest {
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static int state(Phone phone) {
        return (int) Phone.field(phone.game().getScreen(), "state");
    }

    static void clear(Phone phone) {
        for (EnemyNinja enemy : level(phone).enemies) {
            enemy.knockBack();
        }
        // One frame is needed for the chamber to see that every enemy is knocked back.
        phone.frame();
    }

    static Phone signedInGame() {
        Phone phone = Phone.start();
        phone.signIn(true);
        return newGame(phone);
    }

    @Test
    public void clearedChamberOpensTheNextWithHealthAndScoreCarriedOn() throws Exception {
        Phone phone = signedInGame();
        level(phone).score = 500;
        hero(phone).health = 15;
        clear(phone);
        // Clearing a middle chamber gives state 5 on the same screen.
        assertEquals(5, state(phone));
        phone.frames(1);
        // The next chamber starts with the health and score the last one ended with.
        assertTrue(phone.line().startsWith("chamber story/chamber-2.tmx chapter 0, intro, hero at 112,64 health 15, score 500"));
    }

    @Test
    public void afterTheSixthChamberNextStageOpensChamberOneOfTheNextChapter() throws Exception {
        Phone phone = newGame(Phone.start());
        for (int i = 0; i < 5; i++) {
            // Five steps from chamber one reach the sixth and last chamber of the chapter.
            phone.game().nextChamber();
        }
        phone.frames(1);
        assertTrue(phone.game().isLastChamber());
        clear(phone);
        // Clearing the last chamber gives state 4 instead of 5, a screen with a NextStage button.
        assertEquals(4, state(phone));
        phone.tap(640, 604); // NextStage before it shows
        assertEquals(4, state(phone));
        // After three seconds the button shows, and the same tap now opens the next chapter.
        phone.frames(3);
        phone.tap(640, 604);
        assertEquals(5, state(phone));
        phone.frames(1);
        // Chapter 1 starts the hero at 976 instead of 112.
        assertTrue(phone.line().startsWith("chamber story/chamber-1.tmx chapter 1, intro, hero at 976,64"));
        assertEquals(3, level(phone).enemies.get(0).health); // id 1 in chapter 1 is the Poisoner
    }

    @Test
    public void deathSubmitsTheScoreAndItsScreenOpensLeaderboardsThenTheMenu() throws Exception {
        long now = System.currentTimeMillis();
        // A week score of 900 is already stored, higher than the 300 this game will end with.
        prefs("play-games").edit().putString("single_hill_scores", "900@" + now).commit();
        Phone phone = signedInGame();
        park(phone);
        level(phone).score = 300;
        PlayerNinja hero = hero(phone);
        hero.health = 1;
        MovingAnimationActor shot = level(phone).enemies.get(0).children.get(0);
        shot.finished = false;
        // The enemy's own shot is put on the hero, who has 1 health left.
        shot.setPosition(hero.getX(), hero.getY() + 10);
        phone.frame();
        assertTrue(hero.isKnockedBack());
        assertEquals(3, state(phone));
        // The week counter shows the stored 900 and not the 300 just scored.
        assertEquals("[0, 0, 0, 0, 0, 9, 0, 0, -1, 0, 0]",
                java.util.Arrays.toString((int[]) Phone.field(Phone.field(phone.game().getScreen(), "weekCounter"), "digits")));
        // The 300 is added after the existing entry, hence the leading comma.
        assertTrue(prefs("play-games").getString("single_hill_scores", "").contains(",300@"));
        phone.tap(640, 604); // NextStage before it shows
        assertEquals(3, state(phone));
        phone.frames(4);
        // The line is read once here so that the checks below see only what the two taps request.
        phone.line();
        phone.tap(640, 292);
        // The two taps ask for the leaderboard at span 1 and at span 2, each with request code
        // 9002.
        phone.tap(1050, 292);
        assertTrue(phone.line().endsWith("received: leaderboard screen single_hill_scores span 1 9002,"
                + " leaderboard screen single_hill_scores span 2 9002"));
        phone.tap(640, 604);
        assertTrue(phone.game().getScreen() instanceof MenuScreen);
    }

    @Test
    public void backInAChamberSubmitsTheScoreSavesEnergyAndOpensTheMenu() throws Exception {
        Phone phone = signedInGame();
        level(phone).score = 250;
        Settings.energy = 7;
        phone.key("BACK");
        assertTrue(phone.game().getScreen() instanceof MenuScreen);
        // Back stores the energy in REDNINJA_DATA under energy.
        assertEquals(7, prefs("REDNINJA_DATA").getInt("energy", 0));
        // With no earlier scores, the 250 is the first entry.
        assertTrue(prefs("play-games").getString("single_hill_scores", "").startsWith("250@"));
    }

    @Test
    public void gameServicesSendOnlyWhileSignedIn() throws Exception {
        Phone phone = Phone.start();
        AndroidLauncher launcher = phone.activity;
        launcher.submitScore(100);
        launcher.unlockAchievement(GameServices.Achievement.HealthCare);
        launcher.showLeaderboard(true);
        phone.frame();
        // While signed out, the score, achievement and leaderboard calls store nothing.
        assertEquals(0, prefs("play-games").getAll().size());
        phone.signIn(true);
        launcher.submitScore(0);
        launcher.submitScore(100);
        for (GameServices.Achievement achievement : GameServices.Achievement.values()) {
            launcher.unlockAchievement(achievement);
        }
        // Each value of Achievement is stored once, five in all.
        assertEquals(5, prefs("play-games").getStringSet("achievements", null).size());
        launcher.showLeaderboard(false);
        launcher.loadBestScore(false);
        // Of the submitted 0 and 100, 100 is loaded as the best.
        assertEquals(100, phone.game().bestScore);
        phone.frame();
        // false asks for span 2.
        assertTrue(phone.line().contains("leaderboard screen single_hill_scores span 2 9002"));
        launcher.signOut();
        assertFalse(launcher.isSignedIn());
        launcher.signIn();
        phone.frame();
        // Signing in again after signOut asks for the sign-in screen with code 9001.
        assertTrue(phone.line().endsWith("received: sign-in screen 9001"));
    }

    @Test
    public void pauseResumeAndFocus() throws Exception {
        Phone phone = Phone.start();
        phone.signIn(true);
        phone.line();
        phone.pause();
        // Pausing takes the input processor away, and resuming puts an InputHandler back.
        assertNull(Gdx.input.getInputProcessor());
        phone.resume();
        assertTrue(Gdx.input.getInputProcessor() instanceof InputHandler);
        assertFalse(phone.line().contains("sign-in screen")); // signed in: no sign-in on a start
        View decor = phone.activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        phone.activity.onWindowFocusChanged(false);
        // From 0, losing focus leaves only the low-profile flag.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
        phone.activity.onWindowFocusChanged(true);
        assertEquals(0xF07, decor.getSystemUiVisibility());
    }

    @Test
    public void achievementsAreCheckedOnceWhenTheChamberIsCleared() throws Exception {
        Phone phone = signedInGame();
        hero(phone).health = 19;
        clear(phone);
        // A clear with health 19 unlocks nothing.
        assertNull(prefs("play-games").getStringSet("achievements", null));
        phone.game().health = 1;
        phone.game().nextChamber();
        phone.frames(1);
        level(phone).shotCount = 100;
        clear(phone);
        // Health 1 and 100 shots lead to three achievements when the chamber is cleared.
        assertEquals(3, prefs("play-games").getStringSet("achievements", null).size());
        prefs("play-games").edit().clear().commit();
        phone.frame();
        // After the store is emptied, a further frame stores nothing, so the check ran only once,
        // at the clear.
        assertNull(prefs("play-games").getStringSet("achievements", null));
    }

    @Test
    public void playGamesServiceSkipsWorkSignedOutAndClearsClientsOnAFailedSignIn() throws Exception {
        Phone phone = Phone.start();
        com.welvenia.gameservices.PlayGamesService service = phone.activity.gameServices;
        int[] loaded = {0};
        service.loadPlayerScore("single_hill_scores", true, score -> loaded[0]++);
        // Result code 0 is Activity.RESULT_CANCELED, so this sign-in fails and nothing below is
        // stored or loaded.
        service.onActivityResult(9001, 0, new Intent().putExtra("account", "player"));
        service.submitScore("single_hill_scores", 0);
        service.loadPlayerScore("single_hill_scores", true, score -> loaded[0]++);
        assertEquals(0, loaded[0]);
        assertNull(prefs("play-games").getString("single_hill_scores", null));
        service.onActivityResult(9002, 0, null);
        // A cancelled result for request 9002 leaves the clients alone; a failed sign-in with 9001
        // sets both to null.
        assertNotNull(Phone.field(service, "leaderboardsClient"));
        service.onActivityResult(9001, 0, null);
        assertNull(Phone.field(service, "leaderboardsClient"));
        assertNull(Phone.field(service, "achievementsClient"));
    }
}
