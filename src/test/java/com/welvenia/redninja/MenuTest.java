/*
 * Starts the game the way the launcher does and checks the menu: the libGDX, input and controller
 * setup, page changes by taps, settings stored in REDNINJA_DATA, the sign-in button, quitting with
 * back, and how InputHandler turns keys, taps and controller input into action codes. staticField
 * and page read private state by reflection, and Recorder collects whatever InputHandler sends to
 * a listener added through addInputListener.
 */
package com.welvenia.redninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.controllers.Controllers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 4 and back in the menu, started as a phone starts the game. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static Object staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        // setAccessible lets private static fields be read, and get(null) works because the field
        // is static.
        field.setAccessible(true);
        return field.get(null);
    }

    static boolean musicPlaying() throws ReflectiveOperationException {
        return ((Music) staticField(GameAssets.class, "music")).isPlaying();
    }

    static int page(Phone phone) {
        return ((MenuScreen) phone.game().getScreen()).state;
    }

    @Test
    public void startBringsUpLibgdxTheMenuTheAdAndTheSignInScreen() throws Exception {
        Phone phone = Phone.start();
        assertNotNull(Gdx.app);
        assertNotNull(Gdx.files);
        assertNotNull(Gdx.audio);
        assertNotNull(Gdx.graphics);
        assertTrue(Gdx.input.getInputProcessor() instanceof InputHandler);
        // The same InputHandler gets both touch and controller input.
        assertTrue(Controllers.getListeners().contains((InputHandler) Gdx.input.getInputProcessor(), true));
        assertTrue(Gdx.input.isCatchBackKey());
        assertTrue(phone.game().getScreen() instanceof MenuScreen);
        assertTrue(musicPlaying());
        // The menu's background level holds 4 enemies.
        assertEquals(4, ((StageController) Phone.field(phone.game().getScreen(), "level")).enemies.size);
        // On a start while signed out, the sign-in screen is asked for with code 9001, then an ad.
        assertEquals("menu page main, visual effects on, gore on, sound on, music on, GoogleUsigned"
                + " | received: sign-in screen 9001, ad request", phone.line());
    }

    @Test
    public void menuPagesMoveWithTheirButtonsAndIgnoreEverythingElse() throws Exception {
        Phone phone = Phone.start();
        // Page 1 is the main page, 0 is settings and 2 is play; a tap off the buttons leaves the
        // page as it is.
        phone.tap(640, 100); // empty space on the main page
        assertEquals(1, page(phone));
        phone.tap(240, 480); // Settings
        assertEquals(0, page(phone));
        phone.tap(1100, 70); // FromSettings
        assertEquals(1, page(phone));
        phone.tap(1000, 480); // Play
        assertEquals(2, page(phone));
        phone.tap(640, 430); // Campaign does nothing
        assertEquals(2, page(phone));
        phone.tap(100, 70); // FromPlay
        assertEquals(1, page(phone));
        phone.frames(0.5f);
        // Back on the main page, the camera is at x 1920 after half a second.
        assertEquals(1920, (int) GameAssets.camera.position.x);
    }

    @Test
    public void settingsToggleFromTheirChecksAndMusicFollowsAtOnce() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("REDNINJA_DATA", Context.MODE_PRIVATE).edit()
                .putBoolean("gore", false).putBoolean("music", false).commit();
        Phone phone = Phone.start();
        assertFalse(Settings.gore);
        assertFalse(musicPlaying());
        phone.tap(240, 480);
        phone.tap(670, 120);
        phone.tap(670, 280);
        phone.tap(670, 470);
        // The four checks toggle visual effects, gore, sound and music in turn, so each of them
        // flips from its starting value.
        phone.tap(670, 650);
        assertTrue(phone.line().startsWith(
                "menu page settings, visual effects off, gore on, sound off, music on, GoogleUsigned"));
        // Music starts and stops as soon as its check is tapped.
        assertTrue(musicPlaying());
        phone.tap(670, 650);
        assertFalse(musicPlaying());
    }

    @Test
    public void visualEffectsStayOffBelow700PixelsOfHeight() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("REDNINJA_DATA", Context.MODE_PRIVATE).edit()
                .putBoolean("visFx", true).commit();
        // visFx is stored on, but on a 600 px high screen it is turned off.
        Phone phone = Phone.start(1280, 600);
        assertFalse(Settings.visFx);
        // The Settings tap moves from y 480 to 400, the same point at 600 px of height.
        phone.tap(240, 400); // Settings, at 600 px of height
        phone.tap(670, 0);
        assertFalse(Settings.visFx);
    }

    @Test
    public void signInButtonSignsInThenOut() throws Exception {
        Phone phone = Phone.start();
        phone.line();
        phone.tap(240, 480);
        phone.tap(1000, 390);
        // While signed out, the button asks for the sign-in screen, code 9001.
        assertTrue(phone.line().endsWith("GoogleUsigned | received: sign-in screen 9001"));
        phone.signIn(true);
        assertTrue(phone.line().endsWith("GoogleSigned"));
        assertNotNull(Phone.field(phone.activity.gameServices, "achievementsClient"));
        assertNotNull(Phone.field(phone.activity.gameServices, "leaderboardsClient"));
        phone.tap(1000, 390);
        assertTrue(phone.line().endsWith("GoogleUsigned"));
        // Signing out sets the leaderboards client back to null.
        assertNull(Phone.field(phone.activity.gameServices, "leaderboardsClient"));
    }

    @Test
    public void backQuitsTheMenuAfterItsFirstSecond() throws Exception {
        Phone phone = Phone.start();
        phone.key("BACK");
        // Back within the first second of the menu is ignored.
        assertFalse(phone.exited);
        phone.frames(1);
        phone.key("BACK");
        assertTrue(phone.exited);
        // After quitting, the sky's texture handle is 0.
        assertEquals(0, GameAssets.getRegion("Sky1").getTexture().getTextureObjectHandle());
    }

    /** Records what InputHandler sends. */
    static class Recorder implements ControlListener {
        final List<Integer> actions = new ArrayList<>();
        final List<String> aims = new ArrayList<>();

        @Override
        public void onAction(int action) {
            actions.add(action);
        }

        @Override
        public void onAim(int x, int y) {
            aims.add(x + "," + y);
        }
    }

    @Test
    public void inputHandlerMapsKeysTouchesAndController() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("RedNinja", Context.MODE_PRIVATE).edit()
                .putInt("Fire", 5).putInt("Ammo", 6).commit();
        Phone phone = Phone.start(1920, 1080);
        Recorder recorder = new Recorder();
        phone.game().addInputListener(recorder);
        for (String key : new String[] {"W", "SPACE", "DPAD_UP", "A", "DPAD_LEFT", "D", "DPAD_RIGHT", "S", "DPAD_DOWN",
                "O", "DPAD_CENTER", "F", "BACK", "Q"}) {
            phone.key(key);
        }
        // At 1920×1080 the tap at 150,300 becomes aim 100,520: x 150·1280/1920 = 100, and y
        // 300·720/1080 = 200, counted from the bottom as 720 − 200.
        phone.tap(150, 300);
        phone.button(5);
        phone.button(6);
        phone.button(7);
        phone.axis(0, -0.7f);
        phone.axis(0, 0.7f);
        phone.axis(0, 0.5f);
        phone.axis(1, -1f);
        phone.axis(1, 1f);
        phone.axis(1, 0.9f);
        phone.axis(2, 1f);
        // Q sends nothing and the tap sends only an aim; button 7 sends 1; axis values of 0.7 and
        // 1 move, while 0.5, 0.9 and axis 2 send nothing.
        assertEquals(List.of(100, 100, 100, 102, 102, 101, 101, 105, 105, 103, 103, 106, 2, 103, 106, 1, 102, 101,
                100, 105), recorder.actions);
        assertEquals(List.of("100,520"), recorder.aims);
        assertFalse(phone.game().needsTouchControls());
    }
}
