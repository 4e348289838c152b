/*
 * Drives the game inside Robolectric through a Phone that taps, presses keys and gamepad inputs,
 * and runs frames, then checks chamber play: loading, movement, shooting, damage, pickups, enemy
 * AI, factory output, atlas loading and the score digits. The helpers at the top are shared with
 * EndTest. newGame seeds the random source and taps into chamber one. level and hero reach the
 * running StageController through Phone.field. park keeps the enemies away from the hero. Most
 * tests set fields directly (positions, health, finished flags) and only then run a frame, so the
 * setting has to come before the frame that reads it.
 */
package com.welvenia.redninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 to 10, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChamberTest {
    /** Play, Singleplayer, then the intro. */
    static Phone newGame(Phone phone) {
        // A fixed seed of 7 makes every random roll after the new game repeat, so the positions
        // and counts the tests assert stay the same on each run.
        GameAssets.random = new Random(7);
        phone.tap(1000, 480);
        phone.tap(640, 280);
        // One second of frames brings the chamber to the running state that the first test's
        // status line shows.
        phone.frames(1);
        return phone;
    }

    static StageController level(Phone phone) {
        // The cast only holds while the current screen keeps a StageController in its field named
        // level, which is true of chambers and of the menu's background.
        return (StageController) Phone.field(phone.game().getScreen(), "level");
    }

    static PlayerNinja hero(Phone phone) {
        // The keys, pad and controller in these tests move the hero at index 0.
        return level(phone).heroes.get(0);
    }

    /** Moves the enemies out of the hero's reach, where they neither think nor fight. */
    static void park(Phone phone) {
        for (EnemyNinja enemy : level(phone).enemies) {
            // x 2000 at ground height 64 is near the right edge of the map, far from the hero, who
            // starts at 112.
            enemy.setPosition(2000, 64);
        }
    }

    @Test
    public void newGameLoadsTheBestScoresAndOpensChamberOne() throws Exception {
        long now = System.currentTimeMillis();
        RuntimeEnvironment.getApplication().getSharedPreferences("play-games", Context.MODE_PRIVATE).edit()
                .putString("single_hill_scores", "900@" + now + ",1500@" + (now - 10L * 24 * 3600 * 1000)).commit();
        Phone phone = Phone.start();
        // The stored scores are read only while signed in, as EndTest's signed-out checks show.
        phone.signIn(true);
        newGame(phone);
        assertEquals(900, phone.game().weekBest);
        assertEquals(1500, phone.game().bestScore);
        assertEquals(1, phone.game().getLevelCount());
        assertEquals(20, phone.game().health);
        // The status line gives the map path, chapter, screen state, hero position and health, in
        // that order.
        assertTrue(phone.line().startsWith("chamber story/chamber-1.tmx chapter 0, running, hero at 112,64 health 20"));
    }

    @Test
    public void chamberLoadsItsMapIntroHudAndCamera() throws Exception {
        Phone phone = Phone.start();
        phone.tap(1000, 480);
        phone.tap(640, 280);
        // State 1 is already set right after the Singleplayer tap, before any frame has run.
        assertEquals(1, (int) Phone.field(phone.game().getScreen(), "state"));
        park(phone);
        phone.frames(1);
        assertTrue(phone.line().startsWith("chamber story/chamber-1.tmx chapter 0, running, hero at 112,64 health 20,"
                + " score 0, energy 0, switch off, enemies 3, jewels 2"));
        assertEquals(3, level(phone).enemies.size);
        assertTrue(phone.game().needsTouchControls());
        // With the hero at 112 the camera stays at x 640 and does not centre on him.
        assertEquals(640, (int) GameAssets.camera.position.x);
        hero(phone).setPosition(1900, 64);
        phone.frames(2);
        // At hero x 1900 the expected camera x is 2048 − 640 = 1408, so the camera stops short of
        // following the hero.
        assertEquals(2048 - 640, (int) GameAssets.camera.position.x);
    }

    @Test
    public void keysPadAndControllerMoveJumpAndFireTheHero() throws Exception {
        Phone phone = newGame(Phone.start());
        park(phone);
        PlayerNinja hero = hero(phone);
        phone.key("D");
        phone.frames(0.5f);
        // Half a second is 30 of 60 frames, so at 320 px/s the expected x is 112 + 320·30/60 =
        // 272, within 1 px.
        assertEquals(112 + 320 * 30 / 60f, hero.getX(), 1);
        phone.key("A");
        // The velocity flips as soon as the key arrives, with no frame run in between.
        assertTrue(hero.velocityX < 0);
        phone.key("S"); // no platform below the ground
        // State 1, standing, is kept because a drop is refused on the lowest floor, as
        // playerNinjaActsByItsState shows.
        assertEquals(1, hero.state);
        phone.key("SPACE");
        assertEquals(2, hero.state);
        // Two seconds let the jump finish before the pad is tried, so the pad jump below starts
        // from the ground.
        phone.frames(2);
        phone.tap(370, 528); // pad, right
        assertTrue(hero.velocityX > 0);
        phone.tap(20, 528); // pad, left
        assertTrue(hero.velocityX < 0);
        phone.tap(192, 350); // pad, jump
        assertEquals(2, hero.state);
        phone.frames(2);
        phone.axis(0, 0.8f);
        assertTrue(hero.velocityX > 0);
        // Button 0 fires: the first pooled shot is no longer finished.
        phone.button(0);
        assertFalse(hero.children.get(0).finished);
        // Controller input turns the touch controls off, though they were on after the opening
        // taps.
        assertFalse(phone.game().needsTouchControls());
    }

    @Test
    public void shotsComeFromThePoolWithACooldownAndTheSwitchSpendsEnergy() throws Exception {
        Phone phone = newGame(Phone.start());
        park(phone);
        PlayerNinja hero = hero(phone);
        phone.key("O");
        // Two presses with no frame between them give only one flying shot, yet shotCount counts
        // both.
        phone.key("O");
        int flying = 0;
        // Shots are pooled in hero.children, and a shot with finished set is idle, so the
        // unfinished ones are those in the air.
        for (MovingAnimationActor shot : hero.children) {
            flying += shot.finished ? 0 : 1;
        }
        assertEquals(1, flying);
        assertEquals(2, level(phone).shotCount);
        phone.key("F");
        // With energy still 0 the switch stays off.
        phone.tap(1100, 200); // switch, without energy
        assertFalse(phone.game().switchOn);
        // Two energy pays for two alt shots, one each; at 0 both the switch and altMode turn off,
        // as the last asserts show.
        Settings.energy = 2;
        phone.tap(1100, 200); // switch
        assertTrue(hero.altMode);
        // The 0.2 s pauses space the shots, because presses with no frame between them give only
        // one shot.
        phone.frames(0.2f);
        phone.tap(1100, 600); // shot
        assertFalse(hero.altChildren.get(0).finished);
        assertEquals(1, Settings.energy);
        phone.frames(0.2f);
        phone.key("O");
        assertEquals(0, Settings.energy);
        assertFalse(phone.game().switchOn);
        assertFalse(hero.altMode);
    }

    @Test
    public void heroShotsHurtThenKillEnemiesForTheirPoints() throws Exception {
        Phone phone = newGame(Phone.start());
        park(phone);
        EnemyNinja enemy = level(phone).enemies.get(0);
        enemy.setPosition(300, 64);
        // An empty shot list keeps the enemy from firing back while the frames run.
        enemy.children = new Array<>();
        int health = enemy.health;
        phone.key("O");
        phone.frames(0.3f);
        assertEquals(health - 1, enemy.health);
        // A hit that only hurts scores nothing.
        assertTrue(phone.line().contains("score 0"));
        // With health 1 the next hit kills, and the enemy is placed at 300 again before that shot.
        enemy.health = 1;
        enemy.setPosition(300, 64);
        phone.frames(0.2f);
        phone.key("O");
        phone.frames(0.3f);
        assertTrue(enemy.isKnockedBack());
        assertEquals(enemy.points, level(phone).score);
        // A pooled shot is revived by hand and put just under the knocked-back enemy.
        MovingAnimationActor shot = hero(phone).children.get(5);
        shot.finished = false;
        shot.stateTime = 0;
        shot.setPosition(enemy.getX(), enemy.getY() - 10);
        phone.frame(); // a knocked-back enemy scores no more
        // The shot is still unfinished after the frame, so it passed through instead of being
        // spent on the enemy.
        assertFalse(shot.finished);
        assertEquals(enemy.points, level(phone).score);
    }

    @Test
    public void shieldBlocksFromTheFrontTornadoThrowsBackAndContactKnocksBoth() throws Exception {
        Phone phone = newGame(Phone.start());
        park(phone);
        PlayerNinja hero = hero(phone);
        // Kind 6 has no shots (its children are null), so this shield enemy cannot fire during the
        // test.
        EnemyNinja shield = EntityFactory.createEnemy(6, 0);
        level(phone).enemies.add(shield);
        MovingAnimationActor shot = hero.children.get(0);
        // With velocityX 200 the shield faces right, so the shot at 1010 meets its front and the
        // one at 990 its back; each shot is finished either way.
        for (int x : new int[] {1010, 990}) {
            shield.setPosition(1000, 64);
            shield.velocityX = 200;
            shot.finished = false;
            shot.setPosition(x, 70);
            phone.frame();
            assertTrue(shot.finished);
        }
        assertEquals(1, shield.health); // blocked from the front, hit from behind
        EnemyNinja monk = EntityFactory.createEnemy(10, 0);
        monk.setPosition(2000, 64);
        level(phone).enemies.add(monk);
        MovingAnimationActor tornado = monk.children.get(0);
        tornado.finished = false;
        // The tornado is placed on the hero's body, 10 px above his feet.
        tornado.setPosition(hero.getX(), hero.getY() + 10);
        phone.frame();
        assertEquals(2, hero.state);
        // The tornado throws the hero (state 2) but costs no health; its damage is 0 in
        // enemyKindsFollowIdPlusChapterUpTo15.
        assertEquals(20, hero.health);
        phone.frames(1);
        // The shield is put 20 px right of the hero, so they touch on the next frame.
        shield.setPosition(hero.getX() + 20, hero.getY());
        phone.frame();
        assertEquals(2, shield.state);
        assertEquals(-300, hero.lastVelocityX, 0);
        // Contact knocks both apart: the hero leftward at −300 and the shield rightward at 200.
        assertEquals(200, shield.lastVelocityX, 0);
    }

    @Test
    public void jewelHealsUpTo20AddsEnergyAndPointsAndTheBlueCrystalUnlocks() throws Exception {
        Phone phone = Phone.start();
        // The achievement asserted below shows in the status line only for a signed-in game.
        phone.signIn(true);
        newGame(phone);
        park(phone);
        PlayerNinja hero = hero(phone);
        hero.health = 10;
        for (int i = 0; i < 2; i++) {
            // Each pickup is put 16 px left of the hero and taken in its own frame.
            level(phone).pickups.get(i).setPosition(hero.getX() - 16, hero.getY());
            phone.frame();
        }
        // From 10 the two pickups together add 8, for 18.
        assertEquals(18, hero.health);
        // The expected energy is 3 × (2 + 6) = 24 after the two pickups.
        assertEquals(3 * (2 + 6), Settings.energy);
        assertEquals(1200, level(phone).score);
        assertTrue(phone.line().contains("achievements [achievement_blue_cristal]"));
        hero.health = 19;
        // One more jewel checks the cap: from 19 the heal ends at 20 and goes no higher.
        Pickup jewel = EntityFactory.createJewel(104);
        level(phone).pickups.add(jewel);
        jewel.setPosition(hero.getX() - 16, hero.getY());
        phone.frame();
        assertEquals(20, hero.health);
    }

    @Test
    public void playerNinjaActsByItsState() throws Exception {
        Phone.start();
        PlayerNinja ninja = new PlayerNinja(new SwapQueue(), GameAssets.createAnimation("Hero"));
        ninja.setSpeed(300);
        // A fresh PlayerNinja starts in state 3, so the jump action is ignored.
        ninja.performAction(100); // falling: no jump
        assertEquals(3, ninja.state);
        // Action 101 sets velocityX to the speed of 300 even while falling.
        ninja.performAction(101); // steers in the air
        assertEquals(300, ninja.velocityX, 0);
        assertEquals(3, ninja.state);
        ninja.state = 1;
        ninja.performAction(100);
        assertEquals(2, ninja.state);
        // A jump from standing (state 1) sets velocityY to 760.
        assertEquals(760, ninja.velocityY, 0);
        ninja.state = 1;
        ninja.platformIndex = 0;
        ninja.performAction(105); // the lowest floor can't be dropped through
        assertEquals(1, ninja.state);
        ninja.platformIndex = 2;
        // The drop from floor 2 sets state 3 and records 2 in ignoredIndex, so the floor he is
        // falling through is skipped.
        ninja.performAction(105);
        assertEquals(3, ninja.state);
        assertEquals(2, ninja.ignoredIndex);
        ninja.performAction(106);
        assertTrue(ninja.altMode);
        ninja.knockBack();
        // After knockBack, action 106 is ignored, so altMode stays true.
        ninja.performAction(106);
        assertTrue(ninja.altMode);
    }

    @Test
    public void playerLandsWalksOffItsFloorAndStaysInBounds() throws Exception {
        Phone.start();
        // No message queue is passed, and walk is given null for its first argument; the last two
        // arguments of walk are the x bounds, 0 and 2000.
        Player player = new Player(null, GameAssets.createAnimation("NinjaBlack"));
        Array<Rectangle> floors = new Array<>();
        floors.add(new Rectangle(0, 0, 500, 64));
        floors.add(new Rectangle(600, 150, 200, 32));
        // At y 170 the player is inside the platform spanning y 150 to 182.
        player.setPosition(650, 170);
        player.ignoredIndex = 1;
        player.walk(null, floors, 0, 2000);
        assertEquals(3, player.state); // the ignored floor is passed through
        player.ignoredIndex = -1;
        player.walk(null, floors, 0, 2000);
        assertEquals(1, player.state);
        // Landing puts the feet on the platform's top: 150 + 32 = 182.
        assertEquals(182, player.getY(), 0);
        assertEquals(1, player.platformIndex);
        player.velocityX = 100;
        player.setPosition(790, 182);
        player.walk(null, floors, 0, 2000);
        assertEquals(3, player.state);
        // Walking off at 790 past the platform's end at 800 starts a fall, and lastVelocityX keeps
        // half the speed, 100 → 50.
        assertEquals(50, player.lastVelocityX, 0);
        player.setPosition(1990, 182);
        player.walk(null, floors, 0, 2000);
        assertEquals(2000 - player.getWidth(), player.getX(), 0);
        // Past the right bound the player is clamped to 2000 minus its width and velocityX is
        // reversed, 100 → −100.
        assertEquals(-100, player.velocityX, 0);
    }

    @Test
    public void enemyAiFiresTurnsAtFloorEndsJumpsOntoObstaclesAndDrops() throws Exception {
        Phone.start();
        // The one-element array lets the test change the value that nextFloat returns between AI
        // calls.
        float[] roll = {0.5f};
        GameAssets.random = new Random() {
            @Override
            public float nextFloat() {
                return roll[0];
            }
        };
        EnemyNinja ninja = EntityFactory.createEnemy(1, 0);
        // The enemy gets its own queue for the messages it sends.
        ninja.messages = new SwapQueue();
        Array<Rectangle> floors = new Array<>();
        floors.add(new Rectangle(0, 0, 500, 64));
        Array<Rectangle> obstacles = new Array<>();
        ninja.state = 1;
        ninja.platformIndex = 0;
        ninja.velocityX = 270;
        ninja.stateTime = 10;
        ninja.setPosition(480, 64);
        // The hero's height is passed last; 64 matches the enemy's, and 480 + the step at 270 px/s
        // passes the floor's right end at 500.
        ninja.moveWithAi(floors, obstacles, 0, 2000, 64);
        assertFalse(ninja.children.get(0).finished); // fired at the hero's height
        assertEquals(-270, ninja.velocityX, 0); // turned at the floor's right end
        obstacles.add(new Rectangle(0, 64, 100, 64));
        // At x −40 moving left, the enemy meets the obstacle spanning x 0 to 100; −100 is the left
        // bound here.
        ninja.setPosition(-40, 64);
        ninja.moveWithAi(floors, obstacles, -100, 2000, 64);
        assertEquals(2, ninja.state); // jumped onto the obstacle
        ninja.state = 1;
        ninja.setPosition(200, 64);
        roll[0] = 0.005f;
        // With the hero at −50, below the floor, and a roll of 0.005, the enemy drops even from
        // floor 0; the hero cannot drop from the lowest floor.
        ninja.moveWithAi(floors, obstacles, 0, 2000, -50);
        assertEquals(3, ninja.state); // dropped toward the hero below
        assertEquals(0, ninja.ignoredIndex);
    }

    @Test
    public void enemyKindsFollowIdPlusChapterUpTo15() throws Exception {
        Phone.start();
        EnemyNinja ninja = EntityFactory.createEnemy(1, 0);
        assertEquals(2, ninja.health);
        assertEquals(1, ninja.children.size);
        assertEquals(1, ninja.children.get(0).damage);
        assertEquals(800, ninja.children.get(0).speed, 0);
        EnemyNinja harder = EntityFactory.createEnemy(1, 1);
        // Chapter 1 turns id 1 into a harder kind, with health 3 and attack type 12.
        assertEquals(3, harder.health);
        assertEquals(12, harder.attackType);
        // 9 + 8 = 17 is past 15, and the factory still gives an enemy, with health 7.
        assertEquals(7, EntityFactory.createEnemy(9, 8).health);
        assertNull(EntityFactory.createEnemy(6, 0).children);
        assertEquals(0, EntityFactory.createEnemy(10, 0).children.get(0).damage); // the tornado
        assertNull(EntityFactory.createAnimal(50).children);
        assertNull(EntityFactory.createEnemy(0, 0)); // unlisted kinds give null
        assertNull(EntityFactory.createAnimal(55));
    }

    @Test
    public void packAtlasReadsRegionsAndWrapsAFileItCannotRead() throws Exception {
        Phone.start();
        PackAtlas atlas = new PackAtlas("winscreen.atlas");
        // NextStage sits at x 512 in the atlas page and is 256 px wide.
        assertEquals(512, atlas.findRegion("NextStage").getX(), 0);
        assertEquals(256, atlas.createRegion("NextStage").getRegionWidth());
        assertNull(atlas.findRegion("Nothing"));
        assertNull(atlas.createRegion("Nothing"));
        try {
            // A file that is not an atlas page fails, and the error is raised as a
            // GdxRuntimeException naming the file.
            new PackAtlas("shaders/default.vertex");
            fail();
        } catch (GdxRuntimeException e) {
            assertEquals("Error reading pack file: shaders/default.vertex", e.getMessage());
        }
    }

    @Test
    public void numberDisplayPadsToItsDigitCount() throws Exception {
        NumberDisplay display = new NumberDisplay(null);
        // The digits array holds 11 slots: digits padded to eight places, then −1 after the last
        // digit, so 42 gives 0,0,0,0,0,0,4,2,−1.
        display.setValue(42);
        assertEquals("[0, 0, 0, 0, 0, 0, 4, 2, -1, 0, 0]", java.util.Arrays.toString((int[]) Phone.field(display, "digits")));
        // A negative value is shown as eight zeros.
        display.setValue(-5);
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0]", java.util.Arrays.toString((int[]) Phone.field(display, "digits")));
        display.setValue(123456789);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0]", java.util.Arrays.toString((int[]) Phone.field(display, "digits")));
        // Past eight digits the number takes more slots: nine digits put −1 at index 9, ten digits
        // at index 10.
        display.setValue(1234567890);
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1]", java.util.Arrays.toString((int[]) Phone.field(display, "digits")));
    }
}
