// Stand-in for the phone: starts AndroidLauncher as Android does, answers the media player, plays
// the GL thread's part (surface created, surface changed, a frame per 1/60 s of game time, frames
// while the activity pauses or is destroyed) and hands a player's touches, keys and game
// controller to the game. As the start it reads a script from standard input and prints, after
// each line, what the screen shows and what the stand-ins received.
package com.welvenia.redninja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.android.AndroidControllers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

public class Phone {
    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final AndroidGraphics graphics;
    /**
     * A GL10 that does nothing: glGetString answers OpenGL ES 2.0 for GL_VERSION and a fixed name
     * otherwise, and every other call gives null.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "stand-in") : null);
    private Controller pad;
    private Intent signInScreen;
    private int adRequests;
    private Map<String, ?> gamesSeen = new HashMap<>();
    /** What the stand-ins received since the last line. */
    final List<String> received = new ArrayList<>();
    boolean exited;

    /** A phone with a 1280 x 720 screen. */
    static Phone start() {
        return start(1280, 720);
    }

    static Phone start(int width, int height) {
        // A new process: the settings start from their defaults.
        Settings.music = Settings.sound = Settings.visFx = Settings.gore = true;
        Settings.energy = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new Phone(Robolectric.buildActivity(AndroidLauncher.class).setup(), width, height);
    }

    private Phone(ActivityController<AndroidLauncher> controller, int width, int height) {
        this.controller = controller;
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, width, height);
        frame();
    }

    RedNinjaGame game() {
        return activity.game;
    }

    /** One frame, 1/60 s of game time after the last. */
    void frame() {
        try {
            Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            // Backdates the last frame by 16,666,667 ns, so each frame is 1/60 s of game time
            // whatever the real time, unlike a phone, where it follows the clock.
            last.setLong(graphics, System.nanoTime() - 16_666_667L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        collect();
    }

    void frames(float seconds) {
        // Rounds to whole frames: wait 0.5 gives 30 frames, and anything under 1/120 s gives none.
        for (int i = Math.round(seconds * 60); i > 0; i--) {
            frame();
        }
    }

    /** A tap at screen pixels, y from the top. */
    void tap(int x, int y) {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up reach the view together, 50 ms apart in event time, before one frame; a
        // finger on a phone spans real frames.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** A key by its Android name, such as SPACE or DPAD_UP. */
    void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    private AndroidControllers pad() throws ReflectiveOperationException {
        Method manager = Controllers.class.getDeclaredMethod("getManager");
        manager.setAccessible(true);
        AndroidControllers controllers = (AndroidControllers) manager.invoke(null);
        if (pad == null) {
            // Connected once and reused; unlike a real pad, it reports input only through the
            // buttonDown and axisMoved calls below.
            pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] {Controller.class},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == int.class ? 0 : null);
            controllers.connect(pad);
        }
        return controllers;
    }

    void button(int code) throws ReflectiveOperationException {
        pad().buttonDown(pad, code);
        frame();
    }

    void axis(int code, float value) throws ReflectiveOperationException {
        pad().axisMoved(pad, code, value);
        frame();
    }

    /** The sign-in screen's answer: an account, or none. */
    void signIn(boolean ok) {
        // A cancelled answer carries no data, which the sign-in result reads as a failure.
        Intent answer = ok ? new Intent().putExtra("account", "player") : null;
        shadowOf(activity).receiveResult(signInScreen, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        frame();
    }

    /** Runs a step that waits for the GL thread, drawing frames meanwhile. */
    private void withGlThread(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        Thread thread = new Thread(() -> {
            while (!done.get()) {
                try {
                    // AndroidGraphics pause and destroy wait until onDrawFrame has cleared these
                    // flags; drawing here plays the phone's GL thread so that they return.
                    if ((boolean) field(graphics, "pause") || (boolean) field(graphics, "destroy")) {
                        graphics.onDrawFrame(gl);
                    }
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.start();
        try {
            step.run();
        } finally {
            done.set(true);
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        collect();
    }

    void pause() {
        withGlThread(() -> controller.pause().stop());
    }

    void resume() {
        controller.restart().resume();
        frame();
    }

    /** Notes what the stand-ins received, and closes the app once it has finished. */
    private void collect() {
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null;) {
            Intent intent = started.intent;
            if (intent.getAction().endsWith("SIGN_IN")) {
                signInScreen = intent;
                received.add("sign-in screen " + started.requestCode);
            } else {
                received.add("leaderboard screen " + intent.getStringExtra("leaderboard") + " span "
                        + intent.getIntExtra("span", 0) + " " + started.requestCode);
            }
        }
        try {
            Field field = AndroidLauncher.class.getDeclaredField("bannerAd");
            field.setAccessible(true);
            int requests = ((com.google.android.gms.ads.h) field.get(activity)).requests.size();
            for (; adRequests < requests; adRequests++) {
                received.add("ad request");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences games = activity.getSharedPreferences("play-games", Context.MODE_PRIVATE);
        Map<String, ?> now = new HashMap<>(games.getAll());
        for (Map.Entry<String, ?> entry : now.entrySet()) {
            // Reports each play-games preference that is new or changed since the last check, as
            // key and value.
            if (!entry.getValue().equals(gamesSeen.get(entry.getKey()))) {
                received.add(entry.getKey() + " " + entry.getValue());
            }
        }
        gamesSeen = now;
        if (activity.isFinishing() && !exited) {
            exited = true;
            // A finishing activity is taken down as the system would, once, with the GL thread run
            // for its pause and destroy.
            withGlThread(() -> controller.pause().stop().destroy());
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String onOff(boolean value) {
        return value ? "on" : "off";
    }

    /** What the screen shows, then what the stand-ins received since the last line. */
    String line() {
        StringBuilder out = new StringBuilder();
        Object screen = game().getScreen();
        if (exited) {
            out.append("exited");
        } else if (screen instanceof MenuScreen) {
            out.append("menu page ").append(new String[] {"settings", "main", "play"}[((MenuScreen) screen).state])
                    .append(", visual effects ").append(onOff(Settings.visFx)).append(", gore ")
                    .append(onOff(Settings.gore)).append(", sound ").append(onOff(Settings.sound))
                    .append(", music ").append(onOff(Settings.music)).append(", ")
                    .append(game().getServices().isSignedIn() ? "GoogleSigned" : "GoogleUsigned");
        } else {
            StageController level = (StageController) field(screen, "level");
            PlayerNinja hero = level.heroes.get(0);
            int enemies = 0, jewels = 0;
            for (EnemyNinja enemy : level.enemies) {
                enemies += enemy.isKnockedBack() ? 0 : 1;
            }
            for (Pickup pickup : level.pickups) {
                jewels += pickup.finished ? 0 : 1;
            }
            out.append("chamber ").append(game().getChamberPath()).append(" chapter ").append(game().getChapter())
                    .append(", ").append(new String[] {"", "intro", "running", "died", "complete", "exit"}[(int) field(screen, "state")])
                    .append(", hero at ").append(Math.round(hero.getX())).append(",").append(Math.round(hero.getY()))
                    .append(" health ").append(hero.health).append(", score ").append(level.score)
                    .append(", energy ").append(Settings.energy).append(", switch ").append(onOff(game().switchOn))
                    .append(", enemies ").append(enemies).append(", jewels ").append(jewels);
        }
        if (!received.isEmpty()) {
            out.append(" | received: ").append(String.join(", ", received));
            received.clear();
        }
        return out.toString();
    }

    /** Runs one script line and returns what the screen then shows. */
    String run(String command) throws ReflectiveOperationException {
        String[] words = command.trim().split("\\s+");
        switch (words[0]) {
            case "tap": tap(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
            case "key": key(words[1]); break;
            case "button": button(Integer.parseInt(words[1])); break;
            case "axis": axis(Integer.parseInt(words[1]), Float.parseFloat(words[2])); break;
            case "wait": frames(Float.parseFloat(words[1])); break;
            case "signin": signIn(words[1].equals("ok")); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            default: return "unknown: " + command;
        }
        return line();
    }

    /** The start: mvn -q test-compile exec:java < script */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Script.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Script {
        @Test
        public void play() throws Exception {
            Phone phone = Phone.start();
            System.out.println(phone.line());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null;) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println("> " + line.trim());
                    System.out.println(phone.exited ? "exited" : phone.run(line));
                }
            }
        }
    }
}
