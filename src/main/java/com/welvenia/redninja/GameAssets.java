/*
 * Holds the game's shared graphics and audio as static state. load must run once before anything
 * else here, since it fills the shader, batch, cameras, atlas, digit sprites, music and sounds
 * that the other methods read. It fixes a virtual screen 1280 units wide and scales the height to
 * keep the device aspect ratio, and both cameras use that size. The play methods check Settings on
 * each call, so toggles take effect at once, and dispose releases what load created.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public final class GameAssets {
    /**
     * Replaced in load by the device height expressed in virtual units.
     */
    static float screenHeight  = 720.0f;
    /**
     * Device pixels per virtual unit: the screen width divided by 1280.
     */
    static float scale         = 1.0f;
    static Random       random;

    static final Sprite smallDigitFrames[] = new Sprite[ 10 ];
    static final Sprite bigDigitFrames[] = new Sprite[ 10 ];
    static final Sprite fireDigitFrames[] = new Sprite[ 10 ];

    /**
     * Sixteen slots, addressed 1-based through playWeaponSound.
     */
    private static final Sound  weaponSounds [] = new Sound[ 16 ];

    private static Music music;
    private static Sound bloodSound;
    private static Sound pickupSound;
    private static Sound menuSound;
    private static Sound chamberSound;

    private static PackAtlas atlas;

    /**
     * Three frames laid side by side at 0.2 seconds each; load must have created the atlas first.
     */
    static Animation< TextureRegion > createAnimation( final String name )
    {
        final Array< TextureRegion > frames = loadFrames( name, 3, true );
        return new Animation<>( 0.2f, frames );
    }

    static SpriteBatch batch;
    static OrthogonalTiledMapRenderer mapRenderer;

    static ShaderProgram   shader;

    static OrthographicCamera camera;

    static OrthographicCamera overlayCamera;

    static Array<TextureRegion> buildFrames( final PackAtlas animationAtlas, final String prefix, final int count,  final boolean horiz)
    {
        Array<TextureRegion> frames = new Array<>( count );
        final TextureRegion base = animationAtlas.createRegion( prefix );
        // Enforced only when the JVM runs with assertions enabled; otherwise a missing region
        // fails once its coordinates are read.
        assert base != null;
        frames.add( base );
        // Frame width and height are in texture coordinates, not pixels. For example, a base
        // spanning U 0.10 to 0.15 gives w 0.05, so frame 2 starts at U 0.20.
        final float w = base.getU2() - base.getU();
        final float h = base.getV2() - base.getV();
        for ( int i = 1 ; i < count ; i++ ) {
            // Each copy starts at the base coordinates, and scroll() then shifts it by i frame sizes.
            TextureRegion r = new TextureRegion( base.getTexture(),
                    base.getU(), base.getV(), base.getU2(), base.getV2() );
            if ( horiz) {
                r.scroll( i * w,0 );
            } else {
                r.scroll(0 , i * h );
            }
            frames.add( r );
        }
        return  frames;
    }

    static Array<TextureRegion> loadFrames( final String prefix, final int count,  final boolean horiz)
    {
        return buildFrames( atlas, prefix, count, horiz);
    }

    static void load() {
        // Settings are loaded first because the music branch below depends on Settings.music.
        Settings.load();

        final String vertexShader = Gdx.files.internal( "shaders/default.vertex" ).readString();
        final String fragmentShader = Gdx.files.internal( "shaders/colorkey.fragment" ).readString();

        shader = new ShaderProgram(vertexShader,fragmentShader);
    
        music = Gdx.audio.newMusic( Gdx.files.internal("oravanp.mp3"));
        music.setLooping( true );
        music.setVolume( 0.2f );
        if ( Settings.music ) {
            music.play();
        }

        // Seeded from the clock, so sequences differ between runs.
        random = new Random( System.currentTimeMillis() );

        batch = new SpriteBatch();
        // Every sprite drawn through this batch uses the colour-key shader.
        batch.setShader( shader );

        final float screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        // For example, a 1920 by 1080 screen gives scale 1.5 and screenHeight 720, so the virtual
        // area is 1280 by 720.
        scale = screenWidth / 1280.0f;
        screenHeight = screenHeight / scale;

        camera = new OrthographicCamera();
        // false keeps y pointing up, and the view spans 1280 by the virtual height.
        camera.setToOrtho( false ,  1280, screenHeight);
        camera.update();

        overlayCamera = new OrthographicCamera();
        overlayCamera.setToOrtho( false ,  1280, screenHeight);
        overlayCamera.update();

        // The atlas is created from one file and has three more loaded into it before any region
        // lookup.
        atlas = new PackAtlas( "spritesheet.atlas" );

        atlas.load( "gui.atlas" );
        atlas.load( "winscreen.atlas" );
        atlas.load( "sky.atlas" );
        smallDigitFrames[ 0 ] = atlas.findRegion( "SmallZero" );
        // Frame i is frame i-1 with its first coordinate advanced by f.getRegionWidth(). The ten digits must
        // therefore sit in one strip with 0 first; the same holds for the two loops below.
        for ( int i = 1 ; i < 10 ; i++ ) {
            Sprite f = smallDigitFrames[ i - 1 ];
            smallDigitFrames[ i ] = new Sprite(f.getTexture(), f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }
        bigDigitFrames[ 0 ] = atlas.findRegion( "BigDigits" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            Sprite f = bigDigitFrames[ i - 1 ];
            bigDigitFrames[ i ] = new Sprite(f.getTexture(), f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }
        fireDigitFrames[ 0 ] = atlas.findRegion( "FireZero" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            Sprite f = fireDigitFrames[ i - 1 ];
            fireDigitFrames[ i ] = new Sprite(f.getTexture() , f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }

        // The map renderer uses the main camera and the colour-key shader.
        mapRenderer = new OrthogonalTiledMapRenderer( null );
        mapRenderer.setView( camera );
        mapRenderer.getBatch().setShader( shader );
        

        com.a.b.b.a = "shaders/";

        // Each slot gets its own Sound even where files repeat (slots 10 to 12, and 14 and 15), so
        // the dispose loop frees each instance once.
        weaponSounds[0] = Gdx.audio.newSound( Gdx.files.internal( "wpn_shield.ogg" ) );
        weaponSounds[1] = Gdx.audio.newSound( Gdx.files.internal( "wpn_hurricane.ogg" ) );
        weaponSounds[2] = Gdx.audio.newSound( Gdx.files.internal( "wpn_ice.ogg" ) );
        weaponSounds[3] = Gdx.audio.newSound( Gdx.files.internal( "wpn_electroball.ogg" ) );
        weaponSounds[4] = Gdx.audio.newSound( Gdx.files.internal( "wpn_firewheel.ogg" ) );
        weaponSounds[5] = Gdx.audio.newSound( Gdx.files.internal( "wpn_fireball.ogg" ) );
        weaponSounds[6] = Gdx.audio.newSound( Gdx.files.internal( "wpn_energoball.ogg" ) );
        weaponSounds[7] = Gdx.audio.newSound( Gdx.files.internal( "wpn_blast.ogg" ) );
        weaponSounds[8] = Gdx.audio.newSound( Gdx.files.internal( "wpn_blackhole.ogg" ) );
        weaponSounds[9] = Gdx.audio.newSound( Gdx.files.internal( "wpn_tornado.ogg" ) );

        weaponSounds[10] = Gdx.audio.newSound( Gdx.files.internal( "wpn_weave.ogg" ) );
        weaponSounds[11] = Gdx.audio.newSound( Gdx.files.internal( "wpn_weave.ogg" ) );
        weaponSounds[12] = Gdx.audio.newSound( Gdx.files.internal( "wpn_weave.ogg" ) );

        weaponSounds[13] = Gdx.audio.newSound( Gdx.files.internal( "wpn_pair_fireball.ogg" ) );
        weaponSounds[14] = Gdx.audio.newSound( Gdx.files.internal( "wpn_dragon.ogg" ) );
        weaponSounds[15] = Gdx.audio.newSound( Gdx.files.internal( "wpn_dragon.ogg" ) );

        bloodSound = Gdx.audio.newSound( Gdx.files.internal( "blood.ogg" ) );
        pickupSound = Gdx.audio.newSound( Gdx.files.internal( "pickup.ogg" ) );
        menuSound = Gdx.audio.newSound( Gdx.files.internal( "menu-01.ogg" ) );
        chamberSound = Gdx.audio.newSound( Gdx.files.internal( "chamber-start.ogg" ) );
    }

    public static void playChamberSound()
    {
    	// Each play method checks Settings.sound at call time, so muting applies from the next
    	// sound on.
    	if (Settings.sound)
    	{
    		chamberSound.play();
    	}
    }
    public static void playMenuSound()
    {
    	if (Settings.sound) {
    		menuSound.play();
    	}
    }
    public static void playBloodSound()
    {
    	if (Settings.sound) {
    		bloodSound.play();
    	}
    }
    public static void playPickupSound()
    {
    	if (Settings.sound) {
    		pickupSound.play();
    	}
    }

    static void playWeaponSound(final int index )
    {
    	if (!Settings.sound) {
    		return;
    	}
        // For example, index 1 plays slot 0 and 16 plays slot 15, while 0, negatives and 17 or
        // more are ignored.
        if ( index < 1 || index > weaponSounds.length ) {
            return;
        }

        weaponSounds[index-1].play();
    }

    /**
     * Playback starts only when music is enabled and not already playing. Turning it off calls stop()
     * whatever Settings.music holds.
     */
    public static void setMusicPlaying( final boolean on ) {
        if ( on ) {
            if ( Settings.music && !music.isPlaying() )
            {
                music.play();
            }
        } else {
            music.stop();
        }
    }

    static void dispose() {
        // Every field used here is null until load has run, so dispose must follow load.
        music.stop();
        music.dispose();
        for (final Sound weaponSound : weaponSounds) {
            weaponSound.dispose();
        }
    	bloodSound.dispose();
    	pickupSound.dispose();
    	menuSound.dispose();
    	chamberSound.dispose();
        shader.dispose();
        mapRenderer.dispose();
        atlas.dispose();
        batch.dispose();
    }

    /**
     * Looks the name up in the shared atlas, so load must have run.
     */
    static Sprite getRegion( final String name ) {
        return atlas.findRegion( name );
    }

    /**
     * Bounds are inclusive and truncated to int. For example, a sprite at x 10.7 with width 20
     * gives cx 10 and cmx 30, so x = 30 still counts as inside.
     */
    static boolean regionContains(final Sprite region, final int x, final int y )
    {
        final int cx = (int)region.getX();
        final int cy = (int)region.getY();
        final int cmx = (int)region.getWidth() + cx;
        final int cmy = (int)region.getHeight() + cy;
        return x >= cx && x <= cmx && y >= cy && y <= cmy;
    }

    /**
     * Four frames stacked vertically at 0.1 seconds each.
     */
    static Animation< TextureRegion > createVerticalAnimation( final String name ) {
        final Array<TextureRegion> frames = loadFrames( name, 4, false );
        return new Animation<>( 0.1f, frames );
    }

}
