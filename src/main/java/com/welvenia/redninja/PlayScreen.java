package com.welvenia.redninja;

import com.a.a.b_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;

/**
 * This screen shows the actual game.
 */
final class PlayScreen implements Screen, ControlListener {
    /**
     * Both durations are nine frames of 0.1 s, the frame count and frame time used to build
     * introAnimation in the constructor.
     */
    private static final float EXIT_DURATION = 0.9F;
    private static final float INTRO_DURATION = 0.9F;
    
    // External objects
    private final RedNinjaGame game;
    /** The chamber wrapper object. */
    private final StageController level;
    
    // Regions and animations
    /** Sky for background. */
    private Sprite skyRegion;
    /** Frame animation for the hero's appearance; played reversed first, normal on exit. */
    private Animation<TextureRegion> introAnimation;
    
    // Other classes
    /** Optional visual effect, only used when visual effects are enabled. */
    private b_2 effects;
    private final Sprite nearRegion = GameAssets.getRegion("Near");
    
    // Camera controls
    private float cameraX;
    private float cameraY;
    /**
     * Bounds for the camera centre, set in the constructor so the view stays inside the map.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;

    // Game data
    private int state;
    /**
     * scoreCounter shows the level score, energyCounter the energy and finalScoreCounter the value
     * passed on death. weekCounter and bestCounter are filled from game.weekBest and game.bestScore
     * when the hero dies.
     */
    private final NumberDisplay scoreCounter = new NumberDisplay(GameAssets.smallDigitFrames);
    private final NumberDisplay energyCounter = new NumberDisplay(GameAssets.fireDigitFrames);
    private final NumberDisplay finalScoreCounter = new NumberDisplay(GameAssets.bigDigitFrames);
    private final NumberDisplay weekCounter = new NumberDisplay(GameAssets.bigDigitFrames);
    private final NumberDisplay bestCounter = new NumberDisplay(GameAssets.bigDigitFrames);
    /**
     * Taken from isLastChamber(). When set, clearing the chamber shows the stage-complete screen
     * (4) instead of going straight to state 5.
     */
    private boolean lastChamber;
    private float stateTime;
    
    // UI regions
    private final Sprite p1IconRegion = GameAssets.getRegion("P1Icon");
    private final Sprite lifeLineRegion = GameAssets.getRegion("LifeLine");
    private final Sprite lifeBarRegion = GameAssets.getRegion("LifeBar");
    private final Sprite btnLeftRegion = GameAssets.getRegion("BtnLeft");
    private final Sprite btnRightRegion = GameAssets.getRegion("BtnRight");
    private final Sprite btnShotRegion = GameAssets.getRegion("BtnShot");
    private final Sprite btnSwitchOnRegion = GameAssets.getRegion("BtnSwitchOn");
    private final Sprite btnSwitchOffRegion = GameAssets.getRegion("BtnSwitchOff");
    private final Sprite btnUpRegion = GameAssets.getRegion("BtnUp");
    private final Sprite btnDownRegion = GameAssets.getRegion("BtnDown");
    private final Sprite fireIconRegion = GameAssets.getRegion("FireIcon");
    
    /**
     * Creates the play screen with the specified pre-initialized game instance.
     * @param game the pre-initialized game instance.
     */
    PlayScreen(RedNinjaGame game) {
        // Store reference
        this.game = game;

        // Register as input listener
        this.game.addInputListener(this);
        
        // Initialize game state
        lastChamber = this.game.isLastChamber();
        stateTime = 0.0F;
        
        // Create intro animation
        introAnimation = new Animation<>(0.1F, GameAssets.loadFrames("CreateAnimation", 9, true),
                Animation.PlayMode.REVERSED);

        // Set up the near region
        nearRegion.setOrigin(-64.0F, 16.0F);
        
        // Create and initialize the level
        final TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        // Both texture filter fields are set to Nearest, in step with the whole-pixel camera
        // position in updateCamera.
        params.textureMinFilter = Texture.TextureFilter.Nearest;
        params.textureMagFilter = Texture.TextureFilter.Nearest;
        final TiledMap map = new TmxMapLoader().load(this.game.getChamberPath(), params);
        GameAssets.mapRenderer.setMap(map);
        final MapProperties props = map.getProperties();

        // Get the camera and map details
        final Rectangle stageSize = GameAssets.mapRenderer.getViewBounds();
        final int mapWidth = props.get("width", Integer.class);
        final int mapHeight = props.get("height", Integer.class);
        final int tileWidth = props.get("tilewidth", Integer.class);
        final int tileHeight = props.get("tileheight", Integer.class);
        
        // Create the level object last when everything else is ready
        final StageController.StageListener listener = new StageController.StageListener() {
            @Override
            public void onJewelCollected() {
                energyCounter.setValue(Settings.energy);
            }

            @Override
            public void onScoreChanged(int newValue) {
                scoreCounter.setValue(newValue);
            }

            @Override
            public void onHeroDied(int newValue) {
                finalScoreCounter.setValue(newValue);
            }
        };
        level = new StageController(this.game, listener, this.game.getChapter(), this.game.health);
        level.score = this.game.score;
        level.minX = 0.0F;
        level.maxX = tileWidth * mapWidth;
        level.loadFloorPoints(map.getLayers().get("collision").getObjects());
        level.loadJumpPoints(map.getLayers().get("jumps").getObjects());
        level.loadLevel(map.getLayers().get("objects").getObjects());
        
        // Get the camera details
        cameraX = level.getHeroX();
        cameraY = level.getHeroY();
        // The camera position is the view centre, so it ranges from half the stage size to the map
        // size minus that half. Example: stage width 1280 and 100 tiles of 32 px give minX 640 and
        // maxX 2560, which keeps 0..3200 in view. A map narrower than the stage gives maxX below
        // minX.
        minX = stageSize.getWidth() / 2.0F;
        minY = stageSize.getHeight() / 2.0F;
        maxX = minX + tileWidth * mapWidth - stageSize.getWidth();
        maxY = minY + tileHeight * mapHeight - stageSize.getHeight();
        
        // Initialize UI
        scoreCounter.setValue(level.score);
        energyCounter.setValue(Settings.energy);
        bestCounter.setValue(0);
        weekCounter.setValue(0);
        // nextInt(15) + 1 gives 1..15, so Sky1 to Sky15 must exist. With a level count of 1 it is
        // always Sky1.
        final int skyIndex = GameAssets.random.nextInt(15) + 1;
        skyRegion = GameAssets.getRegion("Sky" + (this.game.getLevelCount() == 1 ? 1 : skyIndex));
        
        // Set up the optional visual effect
        if (Settings.visFx) {
            // effects exists only when visFx is set here, and every later use checks
            // Settings.visFx first.
            effects = new b_2(false, false, false);
            
            // The bloom is a quarter of getWidth() by getHeight(); for example, 1280 and 720 give 320 by 180.
            // From a getWidth() of 1280 up it gets 0.65 instead of 0.50.
            final com.a.a.a.a bloom = new com.a.a.a.a((int) (Gdx.graphics.getWidth() * 0.25F),
                    (int) (Gdx.graphics.getHeight() * 0.25F));
            bloom.e(Gdx.graphics.getWidth() >= 1280 ? 0.65F : 0.50F);
            
            effects.a(bloom);
        }
        
        // Carry the switch into the new chamber
        if (this.game.switchOn) {
            // Sends the same message as the switch, so the hero of a chamber that starts
            // with the switch on uses the alternate weapon.
            this.game.messages.enqueue(new Message(1, 1, 106));
        }
        
        // Hero create animation
        state = 1;
        GameAssets.playChamberSound();
    }

    /**
     * Updates the position of the camera and updates.
     * @param delta the delta-time since the last call.
     */
    private void updateCamera(final float delta) {
        float expectedX;
        cameraY = level.getHeroY();
        // The step per frame is twice the hero speed. The sign of the speed picks the target: 160
        // px ahead when zero or positive, 140 px behind when negative. Example: speed 200 and
        // delta 0.02 give an 8 px step. Within 10 px the camera snaps to the target.
        final float maxSpeed = level.getHeroSpeed() * delta * 2.0F;
        
        if (maxSpeed >= 0.0F) {
            if (Math.abs(cameraX - (expectedX = level.getHeroX() + 160.0F)) <= 10.0F) {
                cameraX = expectedX;
            }
            else if (cameraX < expectedX) {
                cameraX += maxSpeed;
            }
            else {
                cameraX -= maxSpeed;
            }
        }
        else if (Math.abs(cameraX - (expectedX = level.getHeroX() - 140.0F)) <= 10.0F) {
            cameraX = expectedX;
        }
        else if (cameraX > expectedX) {
            cameraX += maxSpeed;
        }
        else {
            cameraX -= maxSpeed;
        }
        
        // minX is checked first, so when maxX is below minX a camera at or above minX ends at
        // maxX.
        if (cameraX < minX) {
            cameraX = minX;
        }
        else if (cameraX > maxX) {
            cameraX = maxX;
        }
        
        if (cameraY < minY) {
            cameraY = minY;
        }
        else if (cameraY > maxY) {
            cameraY = maxY;
        }
        
        // Whole pixels only. Adding 0.5 and then truncating rounds half up for non-negative
        // values.
        GameAssets.camera.position.x = (int) (cameraX + 0.5F);
        GameAssets.camera.position.y = (int) (cameraY + 0.5F);
        GameAssets.camera.update();
    }
    
    /**
     * Counts the shot and sends message 103; while the switch is on it also
     * uses up one unit of energy and turns the switch off when none is left.
     */
    private void fire() {
        ++level.shotCount;
        game.messages.enqueue(new Message(1, 1, 103));
        
        // Energy is spent only while game.switchOn is set, the flag the switch toggles. At zero the
        // flag is cleared and 106 is queued, as when the switch is pressed.
        if (game.switchOn) {
            --Settings.energy;
            energyCounter.setValue(Settings.energy);
            
            if (Settings.energy <= 0) {
                game.switchOn = false;
                game.messages.enqueue(new Message(1, 1, 106));
            }
        }
    }

    @Override
    public void show() {
        // empty
    }

    /**
     * Updates and draws the screen.
     */
    @Override
    public void render(float delta) {
        // Caps the step at 0.04 s, so one long frame moves actors at most that much. At the 760
        // px/s fall cap that is 30.4 px per update.
        if (delta > 0.04F) {
            delta = 0.04F;
        }
        
        switch (state) {
        case 1: // introducing
            stateTime += delta;
            
            if (stateTime >= INTRO_DURATION) {
                state = 2;
            }
            
            break;
            
        case 2: // running
            level.update(delta);
            
            if (level.noEnemiesLeft) {
                // With lastChamber the complete screen waits for NextStage; otherwise state 5 plays
                // the exit at once. Both restart stateTime and play the intro animation forward.
                if (lastChamber) {
                    state = 4;
                } else {
                    state = 5;
                }
                
                stateTime = 0.0F;
                introAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            } else if (level.isHeroDead()) {
                // Fills the death-screen counters before state 3 starts drawing them.
                weekCounter.setValue(game.weekBest);
                bestCounter.setValue(game.bestScore);
                state = 3;
            }
            break;
            
        case 3: // died
        // The level keeps updating behind the overlays.
        case 4: // stage complete
            stateTime += delta;
            level.update(delta);
            break;
            
        case 5: // next stage
            stateTime += delta;
            
            if (stateTime >= EXIT_DURATION) {
                // Returns so nothing is updated or drawn after the stage has been handed on.
                finishStage();
                return;
            }
            
            level.update(delta);
            break;
        }
        
        // Move the camera
        updateCamera(delta);
        final SpriteBatch g2 = GameAssets.batch;
        
        if (Settings.visFx) {
            effects.b();
        }
        
        // Draw the background sky
        g2.begin();
        // The sky uses the overlay camera and a fixed 1280 width, so it does not scroll with the
        // map.
        g2.setProjectionMatrix(GameAssets.overlayCamera.combined);
        g2.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        g2.draw(skyRegion, 0.0F, 0.0F, 1280.0F, GameAssets.screenHeight);
        g2.end();
        
        // Draw the tiled map
        GameAssets.mapRenderer.setView(GameAssets.camera);
        GameAssets.mapRenderer.render();
        
        // Draw the hero actor. Call drawChildren() first to draw the projectiles below
        // the hero. Also draw the near region
        g2.begin();
        g2.setProjectionMatrix(GameAssets.camera.combined);
        g2.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // States 1 and 5 draw only the animation frame, 48 px left of the hero, in place of the
        // hero.
        if (state == 1 || state == 5) {
            final TextureRegion frame = introAnimation.getKeyFrame(stateTime);
            final float x = level.heroes.get(0).getX() - 48.0F;
            final float y = level.heroes.get(0).getY();
            
            g2.draw(frame, x, y);
        } else if (state != 0) {
            level.heroes.get(0).drawChildren(g2);
            level.heroes.get(0).draw(g2, 1.0F);
            
            if (level.targetFound) {
                nearRegion.setPosition(level.targetX, level.targetY);
                nearRegion.setRotation(level.targetAngle);
                nearRegion.draw(g2);
            }
        }
        
        // Draw the ninjas
        for (final Player ninja : level.enemies) {
            ninja.draw(g2, 1.0F);
            ninja.drawChildren(g2);
        }
        
        // Draw blood splashes
        if (Settings.gore) {
            for (final FrameAnimationActor splash : level.bloodSplashes) {
                if (!splash.finished) {
                    splash.draw(g2, 1.0F);
                }
            }
        }
        
        // Draw pickups
        for (final Pickup pickup : level.pickups) {
            pickup.draw(g2, 1.0F);
        }
        
        g2.end();
        
        // Draw the HUD overlay
        g2.begin();
        g2.setProjectionMatrix(GameAssets.overlayCamera.combined);
        
        if (state == 2) {
            // Player icon
            g2.draw(p1IconRegion, 20.0F, GameAssets.screenHeight - 64.0F);
            
            // Life bar and counter
            final float lifeBarWidth = level.getHeroStat(1) * 20;
            
            g2.draw(lifeLineRegion, 20.0F, GameAssets.screenHeight - 70.0F, lifeBarWidth, 6.0F);
            g2.draw(lifeBarRegion, 20.0F, GameAssets.screenHeight - 72.0F);
            scoreCounter.draw(g2, 92, (int) (GameAssets.screenHeight - 56.0F));
            
            // Fire icon and energy counter
            g2.draw(fireIconRegion, 24.0F, (int) (GameAssets.screenHeight - 100.0F));
            energyCounter.draw(g2, 64, (int) (GameAssets.screenHeight - 100.0F));
            
            // On-screen controls
            if (game.needsTouchControls()) {
                btnLeftRegion.draw(g2);
                btnRightRegion.draw(g2);
                btnUpRegion.draw(g2);
                btnDownRegion.draw(g2);
                
                // Draw the SHOT button
                btnShotRegion.draw(g2);
            }
            
            // Draw the switch button
            if (Settings.energy > 0) {
                (game.switchOn ? btnSwitchOffRegion : btnSwitchOnRegion).draw(g2);
            }
        } else if (state == 4) {
            // Draw the message layout
            GameAssets.getRegion("EvilFace").draw(g2);
            GameAssets.getRegion("StageComplete").draw(g2);
            GameAssets.getRegion("FightHarder").draw(g2);
            
            // Draw the "next stage" button after 3 seconds
            if (stateTime >= 3.0F) {
                GameAssets.getRegion("NextStage").draw(g2);
            }
        } else if (state == 3) {
            GameAssets.getRegion("EvilFace").draw(g2);
            GameAssets.getRegion("YouDead").draw(g2);
            GameAssets.getRegion("Score").draw(g2);
            GameAssets.getRegion("WeekRecord").draw(g2);
            GameAssets.getRegion("WorldBest").draw(g2);
            
            // Counters below their labels
            final int x = (int) GameAssets.getRegion("Score").getX();
            final int y = (int) GameAssets.getRegion("Score").getY();
            
            // Each counter sits 80 px below the position of its label.
            finalScoreCounter.draw(g2, x, y - 80);
            final int weekX = (int) GameAssets.getRegion("WeekRecord").getX();
            final int weekY = (int) GameAssets.getRegion("WeekRecord").getY();
            
            weekCounter.draw(g2, weekX, weekY - 80);
            final int bestX = (int) GameAssets.getRegion("WorldBest").getX();
            final int bestY = (int) GameAssets.getRegion("WorldBest").getY();
            
            bestCounter.draw(g2, bestX, bestY - 80);
            
            // Same 4 s gate as onAim uses for the buttons on this screen.
            if (stateTime >= 4.0F) {
                // Draw the next stage button
                GameAssets.getRegion("NextStage").draw(g2);
                
                // Draw the crown icons
                Sprite crown = GameAssets.getRegion("CrownLeader");
                g2.draw(crown, 0.0F, weekY - 24);
                g2.draw(crown, 0.0F, bestY - 24);
            }
        }
        
        g2.end();

        if (Settings.visFx) {
            effects.f();
        }
    }

    /**
     * Handles a control action: leaving the screen, movement, action 103 and the switch.
     */
    @Override
    public void onAction(final int action) {
        switch (action) {
        case 2:
            // The score is only submitted while the hero is alive.
            if (!level.isHeroDead()) {
                game.getServices().submitScore(level.score);
            }
            
            Settings.save();
            game.getServices().showAd();
            
            game.setScreen(new MenuScreen(game));
            break;
        
        // Movement actions go straight to the HUD queue.
        case 100:
        case 101:
        case 102:
        case 105:
            game.messages.enqueue(new Message(1, 1, action));
            break;
            
        case 103:
            fire();
            break;

        case 106:
            // The switch can always be turned off, but only turned on while energy is left.
            if (!game.switchOn && Settings.energy <= 0) {
                return;
            }
            
            game.switchOn = !game.switchOn;
            game.messages.enqueue(new Message(1, 1, action));
        }
    }

    @Override
    public void resize(int width, int height) {
        // empty
    }

    @Override
    public void pause() {
        // empty
    }

    @Override
    public void onAim(final int screenX, final int screenY) {
        if (state == 2) {
            // Right of x 900 the screen is two buttons: y below 360 acts as 103, and the rest
            // as 106, the switch.
            if (screenX > 900) {
                if (screenY < 360) {
                    fire();
                }
                else {
                    onAction(106);
                }
            }
            else {
                // Make small triangles for movement
                if (screenY > 384 || screenX > 384) {
                    return;
                }
                
                // Each coordinate is folded to its distance from the nearer edge, and the closer
                // edge wins. This splits the square along its diagonals: the x=0 edge gives 102,
                // x=384 gives 101, y=0 gives 105 and y=384 gives 100. Ties go to the vertical
                // action. Example: (50, 100) gives x2 50 and y2 100, so 102.
                int horAction = 102;
                int verAction = 105;
                int x2, y2;
                
                if (screenY > 192) {
                    verAction = 100;
                    y2 = 384 - screenY;
                } else {
                    y2 = screenY;
                }
                
                if (screenX > 192) {
                    horAction = 101;
                    x2 = 384 - screenX;
                } else {
                    x2 = screenX;
                }

                if (x2 < y2) {
                    game.messages.enqueue(new Message(1, 1, horAction));
                } else {
                    game.messages.enqueue(new Message(1, 1, verAction));
                }
            }
        } else if (state == 4) {
            // The 3 s gate matches the NextStage button drawn in state 4.
            if (stateTime >= 3.0F && GameAssets.regionContains(GameAssets.getRegion("NextStage"), screenX, screenY)) {
                state = 5;
                stateTime = 0.0F;
            }
        } else if (state == 3 && stateTime >= 4.0F) {
            if (GameAssets.regionContains(GameAssets.getRegion("NextStage"), screenX, screenY)) {
                onAction(2);
            } else if (GameAssets.regionContains(GameAssets.getRegion("WeekRecord"), screenX, screenY)) {
                game.getServices().showLeaderboard(true);
            } else if (GameAssets.regionContains(GameAssets.getRegion("WorldBest"), screenX, screenY)) {
                game.getServices().showLeaderboard(false);
            }
        }
    }
    
    @Override
    public void resume() {
        // effects is only created when visFx is set in the constructor.
        if (Settings.visFx) {
            effects.e();
        }
    }

    @Override
    public void hide() {
        // empty
    }

    @Override
    public void dispose() {
        // empty
    }
    
    private void finishStage() {
        // Pass on the hero stat and the score
        game.carryOver(level.getHeroStat(1), level.score);
        
        // Go on to the next chamber
        game.nextChamber();
    }
}
