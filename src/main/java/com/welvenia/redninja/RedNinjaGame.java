/*
 * Wires input, loads shared assets, opens the menu and tracks progress through a fixed list of six
 * chamber maps grouped into chapters. restart resets the run and calls nextChamber, which advances
 * the 1-based chamberIndex, wraps it into the next chapter after the sixth map and opens a new
 * PlayScreen. getChamberPath turns the current index into a map path, and carryOver overwrites
 * health and score.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controllers;
import com.welvenia.gameservices.GameServicesListener;

class RedNinjaGame extends Game {
    private final String[] chamberPaths = {"story/chamber-1.tmx", "story/chamber-2.tmx", "story/chamber-3.tmx", "story/chamber-4.tmx", "story/chamber-5.tmx", "story/chamber-6.tmx"};
    private int chamberIndex = 0;
    private int chapterIndex = 0;
    private int levelCount = 0;
    public boolean switchOn = false;
    int health = 0, score = 0, bestScore = 0, weekBest = 0;
    SwapQueue messages;
    boolean active;
    // Services
    private GameServices services;
    GameServicesListener listener;
    private InputHandler inputHandler;

    RedNinjaGame(GameServices services, GameServicesListener listener) {
        this.services = services;
        this.listener = listener;
    }

    @Override
    public final void create() {

        inputHandler = new InputHandler();
        Controllers.addListener(inputHandler);
        Gdx.input.setInputProcessor(inputHandler);
        Gdx.input.setCatchBackKey(true);
        // GameAssets.load runs before the menu is built, since MenuScreen's constructor already
        // uses the shared renderer, random source and regions.
        inputHandler.loadKeyBindings();

        GameAssets.load();
        active = true;
        messages = new SwapQueue();

        // Enter the menu screen
        setScreen(new MenuScreen(this));
    }

    final void addInputListener(ControlListener listener) {
        inputHandler.setListener(listener);
    }

    final void carryOver(int health, int score) {
        this.health = health;
        this.score = score;
    }

    @Override
    public final void pause() {
        super.pause();
        // Input is detached while paused and reattached in resume.
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public final void resume() {
        super.resume();
        Gdx.input.setInputProcessor(inputHandler);
    }

    @Override
    public final void dispose() {
        GameAssets.dispose();
        super.dispose();
    }

    final GameServices getServices() {
        return services;
    }

    final void restart() {
        services.loadBestScore(false);
        services.loadBestScore(true);
        chamberIndex = 0;
        chapterIndex = 0;
        levelCount = 0;
        // A new run starts with 20 health; nextChamber then moves chamberIndex from 0 to 1, the
        // first map.
        health = 20;
        score = 0;
        nextChamber();
    }

    final void nextChamber() {
        levelCount++;
        ++chamberIndex;

        // Example: after chamber 6 the index becomes 7, wraps to 1 and the chapter goes up by one.
        if (chamberIndex > chamberPaths.length) {
            chamberIndex = 1;
            chapterIndex++;
        }

        setScreen(new PlayScreen(this));
    }

    final String getChamberPath() {
        // chamberIndex is 1-based, so this must not be called before nextChamber has run at least
        // once.
        return chamberPaths[chamberIndex - 1];
    }

    final int getChapter() {
        return chapterIndex;
    }

    final int getLevelCount() {
        return levelCount;
    }

    final boolean isLastChamber() {
        return chamberIndex == chamberPaths.length;
    }

    final boolean needsTouchControls() {
        return !inputHandler.isControllerLinked();
    }
}
