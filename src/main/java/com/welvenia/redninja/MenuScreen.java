/*
 * Runs the front menu as a horizontal strip of pages, each 1280 units wide: settings at page 0,
 * main at page 1 and play at page 2, with state choosing the page. The constructor loads the menu
 * map into the shared map renderer, fills a StageController from its layers and builds the toggle
 * sprites. render slides the camera toward the current page, then draws the sky, the map, the
 * level's enemies and the atlas buttons. Taps arrive through onAim, which maps them to world
 * coordinates on the current page, flips a setting or changes state, and usually ends with the
 * menu sound.
 */
package com.welvenia.redninja;

import com.a.a.b_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

public final class MenuScreen implements Screen, ControlListener {

    /**
     * Seconds since the screen started, summed from the clamped frame deltas; onAction ignores
     * input until this reaches 1.
     */
    float elapsed = 0;
    /**
     * Page index; the camera target x is state * 1280 + 640, so page 1 centres on 1920.
     */
    int state = 1; // 0 - settings, 1 - main, 2 - play
    float offset = 0;
    private final RedNinjaGame game;

    private PackAtlas atlas;
    private Sprite skyBackground;

    /**
     * Built with a listener whose callbacks do nothing; this screen only draws its enemies.
     */
    private final StageController level;

    Sprite visFxOffSprite, goreOffSprite, soundOffSprite, musicOffSprite;
    Sprite visFxOnSprite, goreOnSprite, soundOnSprite, musicOnSprite;


    // Visual effects, used when the visFx setting is on
    b_2 effects;

    /**
     * Unrounded camera centre, kept separately so the slide can build up fractional steps while
     * the real camera gets whole units.
     */
    private float cameraX, cameraY;

    public MenuScreen(RedNinjaGame game) {
        this.game = game;
        this.game.addInputListener(this);

        final TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        params.textureMinFilter = Texture.TextureFilter.Nearest;
        params.textureMagFilter = Texture.TextureFilter.Nearest;
        // Nearest filtering on the map textures, as on the atlas texture, keeps pixels sharp when
        // scaled.
        TiledMap map = new TmxMapLoader().load("story/menu-screen.tmx", params);
        GameAssets.mapRenderer.setMap(map);

        atlas = new PackAtlas("main.atlas");

        // nextInt(15) + 1 picks one of Sky1 to Sky15.
        skyBackground = GameAssets.getRegion("Sky" + (GameAssets.random.nextInt(15) + 1));

        // Load the level
        level = new StageController(game, new StageController.StageListener() {
            @Override
            public void onJewelCollected() {
            }

            @Override
            public void onHeroDied(int score) {

            }

            @Override
            public void onScoreChanged(int score) {
                // Do nothing
            }
        }, 0, game.health);
        // Each layer is looked up by name, so the map must contain collision, jumps and objects
        // layers; a missing one makes get return null and the getObjects call fail.
        level.loadFloorPoints(map.getLayers().get("collision").getObjects());
        level.loadJumpPoints(map.getLayers().get("jumps").getObjects());
        level.loadLevel(map.getLayers().get("objects").getObjects());

        // Toggle sprites sit at fixed world positions inside the settings page (x below 1280), one
        // y per row; each unchecked sprite is 18 units right of its checked one.
        visFxOffSprite = createButton("Uncheck", 662, 572);
        goreOffSprite = createButton("Uncheck", 662, 412);
        soundOffSprite = createButton("Uncheck", 662, 220);
        musicOffSprite = createButton("Uncheck", 662, 35);

        visFxOnSprite = createButton("Check", 644, 572);
        goreOnSprite = createButton("Check", 644, 412);
        soundOnSprite = createButton("Check", 644, 220);
        musicOnSprite = createButton("Check", 644, 35);

        effects = new b_2(false, false, false);
        // The constructor gets a quarter of the screen width and height, truncated to int, e.g.
        // 320 by 180 on a 1280 by 720 display.
        com.a.a.a.a bloom = new com.a.a.a.a((int) (Gdx.graphics.getWidth() * 0.25f), (int) (Gdx.graphics.getHeight() * 0.25f));
        bloom.e(0.65f);
        effects.a(bloom);

        offset = GameAssets.random.nextFloat();
        // Starting the camera on the target page means the first frame does no slide.
        cameraX = state * 1280.0f + 640.0f;
        cameraY = GameAssets.screenHeight / 2.0f;
    }

    private void updateCamera(float delta) {

        // Example: going from main (1920) to play (3200) moves 2560 units per second, so the
        // 1280-unit trip takes about half a second before a gap under 50 snaps shut.
        float toX = state * 1280.0f + 640.0f;
        // Slide towards the current page, snapping to it when close
        if (Math.abs(toX - cameraX) < 50) {
            cameraX = toX;
        } else if (cameraX < toX) {
            cameraX += delta * 2560.0f;
        } else {
            cameraX -= delta * 2560.0f;
        }

        // Adding 0.5 and truncating rounds the positive centre to the nearest whole unit.
        GameAssets.camera.position.x = (int) (cameraX + 0.5f);
        GameAssets.camera.position.y = (int) (cameraY + 0.5f);

        GameAssets.camera.update();
    }

    final Sprite createButton(String name, float x, float y) {

        Sprite sprite = new Sprite(atlas.findRegion(name));
        sprite.setPosition(x, y);
        return sprite;
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // Capping delta at 0.04 s also limits one camera step to about 102 units.
        if (delta > 0.04f) delta = 0.04f; // Slow down below 25 FPS

        elapsed += delta;

        updateCamera(delta);

        final SpriteBatch batch = GameAssets.batch;

        // When visFx is on, the effects calls here and at the end bracket all drawing of the
        // frame.
        if (Settings.visFx) {
            effects.b();
        }

        batch.begin();
        // Draw the sky background
        batch.setProjectionMatrix(GameAssets.overlayCamera.combined);
        batch.setColor(1, 1, 1, 1);
        batch.draw(skyBackground, 0, 0, 1280.0f, GameAssets.screenHeight);
        batch.end();


        // The map and everything drawn after it use the sliding world camera.
        GameAssets.mapRenderer.setView(GameAssets.camera);

        // Draw the menu map
        GameAssets.mapRenderer.render();

        batch.begin();
        batch.setProjectionMatrix(GameAssets.camera.combined);


        for (Player actor : level.enemies) {
            actor.draw(batch, 1);
        }

        // Atlas sprites carry their packed offsets as positions, so each button lands at its place
        // in the world strip with no coordinates given here.
        atlas.findRegion("Bloom").draw(batch);
        (Settings.visFx ? visFxOnSprite : visFxOffSprite).draw(batch);
        atlas.findRegion("Blood").draw(batch);
        (Settings.gore ? goreOnSprite : goreOffSprite).draw(batch);
        atlas.findRegion("Sound").draw(batch);
        (Settings.sound ? soundOnSprite : soundOffSprite).draw(batch);
        atlas.findRegion("Music").draw(batch);
        (Settings.music ? musicOnSprite : musicOffSprite).draw(batch);

        (game.getServices().isSignedIn() ? atlas.findRegion("GoogleSigned") : atlas.findRegion("GoogleUsigned")).draw(batch);

        atlas.findRegion("FromSettings").draw(batch);
        atlas.findRegion("Title").draw(batch);
        atlas.findRegion("Settings").draw(batch);
        atlas.findRegion("Play").draw(batch);
        atlas.findRegion("Singleplayer").draw(batch);
        // Campaign is drawn at one tenth alpha; a tap on it does nothing in onAim.
        atlas.findRegion("Campaign").draw(batch, 0.1f);
        atlas.findRegion("FromPlay").draw(batch);

        batch.end();

        if (Settings.visFx) {
            effects.f();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Called on resume whether or not visFx is on.
        effects.e();
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void onAim(int x, int y) {
        // Moves the tap from screen x to world x on the current page, e.g. x 700 stays 700 on the
        // settings page and becomes 3260 on the play page; y is used as given.
        x += state * 1280;
        if (state == 0) {

            // Every toggle is hit-tested with its checked sprite, whichever sprite is showing.
            if (GameAssets.regionContains(visFxOnSprite, x, y)) {
                // Below 700 pixels of height a tap can only switch visFx off, matching
                // Settings.load.
                if (Gdx.graphics.getHeight() < 700) {
                    Settings.visFx = false; // Too small of a screen
                } else {
                    Settings.visFx = !Settings.visFx;
                }
            } else if (GameAssets.regionContains(goreOnSprite, x, y)) {
                Settings.gore = !Settings.gore;
            } else if (GameAssets.regionContains(soundOnSprite, x, y)) {
                Settings.sound = !Settings.sound;
            } else if (GameAssets.regionContains(musicOnSprite, x, y)) {
                Settings.music = !Settings.music;
                // Music also starts or stops playback at once; the other toggles only change their
                // flag.
                GameAssets.setMusicPlaying(Settings.music);
            } else if (GameAssets.regionContains(atlas.findRegion("FromSettings"), x, y)) {
                state = 1;
            } else if (GameAssets.regionContains(atlas.findRegion("GoogleUsigned"), x, y)) {
                if (game.getServices().isSignedIn()) {
                    game.getServices().signOut();
                } else {
                    game.getServices().signIn();
                }
            } else {
                // A miss on the settings page returns before the sound; on the main and play pages
                // a miss falls through and still plays it.
                return;
            }
        } else if (state == 1) {
            if (GameAssets.regionContains(atlas.findRegion("Settings"), x, y)) {
                state = 0;
            } else if (GameAssets.regionContains(atlas.findRegion("Play"), x, y)) {
                state = 2;
            }
        } else if (state == 2) {
            if (GameAssets.regionContains(atlas.findRegion("Singleplayer"), x, y)) {
                // Plays the sound itself and returns, so the shared call below doesn't play it a
                // second time after restart has swapped the screen.
                GameAssets.playMenuSound();
                game.restart();
                return;
            } else if (GameAssets.regionContains(atlas.findRegion("Campaign"), x, y)) {
                return; // Campaign does nothing
            } else if (GameAssets.regionContains(atlas.findRegion("FromPlay"), x, y)) {
                state = 1;
            }
        } else if (state == 3) {
            if (GameAssets.regionContains(atlas.findRegion("FromPlayer"), x, y)) {
                state = 2;
            } else {
                return; // No change on click that has no consequence!
            }
        } else {
            return;
        }

        GameAssets.playMenuSound();
    }

    @Override
    public void onAction(int action) {
        if (elapsed < 1) {
            // Ignore action because animation has not completed yet
            return;
        }


        // Action 2 quits the app; every other action is ignored.
        if (action == 2) {
            // Exit the app
            Gdx.app.exit();
        }
    }
}
