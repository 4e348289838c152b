package com.welvenia.redninja;

import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Static asset holder. load() must run before any other member is used, and dispose() releases
 * what load() created.
 */
public final class GameAssets {
    /**
     * Height in world units. load() replaces it with the real height divided by scale.
     */
    static float screenHeight  = 720.0f;
    static float scale         = 1.0f;
    static Random       random;

    static final com.badlogic.gdx.graphics.g2d.Sprite smallDigitFrames[] = new com.badlogic.gdx.graphics.g2d.Sprite[ 10 ];
    static final com.badlogic.gdx.graphics.g2d.Sprite bigDigitFrames[] = new com.badlogic.gdx.graphics.g2d.Sprite[ 10 ];
    static final com.badlogic.gdx.graphics.g2d.Sprite fireDigitFrames[] = new com.badlogic.gdx.graphics.g2d.Sprite[ 10 ];

    private static final com.badlogic.gdx.audio.Sound  weaponSounds [] = new com.badlogic.gdx.audio.Sound[ 16 ];

    private static com.badlogic.gdx.audio.Music music;
    private static com.badlogic.gdx.audio.Sound bloodSound;
    private static com.badlogic.gdx.audio.Sound pickupSound;
    private static com.badlogic.gdx.audio.Sound menuSound;
    private static com.badlogic.gdx.audio.Sound chamberSound;

    private static PackAtlas atlas;

    static com.badlogic.gdx.graphics.g2d.Animation< com.badlogic.gdx.graphics.g2d.TextureRegion > createAnimation( final String name )
    {
        // Three frames laid side by side, 0.2 s each.
        final Array< com.badlogic.gdx.graphics.g2d.TextureRegion > frames = loadFrames( name, 3, true );
        return new com.badlogic.gdx.graphics.g2d.Animation<>( 0.2f, frames );
    }

    static com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    static com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer mapRenderer;

    static com.badlogic.gdx.graphics.glutils.ShaderProgram   shader;

    static com.badlogic.gdx.graphics.OrthographicCamera camera;

    static com.badlogic.gdx.graphics.OrthographicCamera overlayCamera;

    /**
     * Builds count frames from one atlas region by shifting copies by whole frame widths (horiz)
     * or heights. For example, base width 64 and count 3 give offsets 0, 64 and 128. The extra
     * frames must lie next to the base on the same texture.
     */
    static Array<com.badlogic.gdx.graphics.g2d.TextureRegion> buildFrames( final PackAtlas animationAtlas, final String prefix, final int count,  final boolean horiz)
    {
        Array<com.badlogic.gdx.graphics.g2d.TextureRegion> frames = new Array<>( count );
        final com.badlogic.gdx.graphics.g2d.TextureRegion base = animationAtlas.createRegion( prefix );
        // This is checked only with assertions enabled. Otherwise a missing region fails at the
        // size calculation below.
        assert base != null;
        frames.add( base );
        final float w = base.getU2() - base.getU();
        final float h = base.getV2() - base.getV();
        for ( int i = 1 ; i < count ; i++ ) {
            // Each copy starts at the base coordinates, and scroll() then shifts it by i frame sizes.
            com.badlogic.gdx.graphics.g2d.TextureRegion r = new com.badlogic.gdx.graphics.g2d.TextureRegion( base.getTexture(),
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

    static Array<com.badlogic.gdx.graphics.g2d.TextureRegion> loadFrames( final String prefix, final int count,  final boolean horiz)
    {
        return buildFrames( atlas, prefix, count, horiz);
    }

    static void load() {
        // Settings are loaded first because starting the music below depends on Settings.music.
        Settings.load();

        final String vertexShader = com.badlogic.gdx.Gdx.files.internal( "shaders/default.vertex" ).readString();
        final String fragmentShader = com.badlogic.gdx.Gdx.files.internal( "shaders/colorkey.fragment" ).readString();

        shader = new com.badlogic.gdx.graphics.glutils.ShaderProgram(vertexShader,fragmentShader);
    
        music = com.badlogic.gdx.Gdx.audio.newMusic( com.badlogic.gdx.Gdx.files.internal("oravanp.mp3"));
        music.setLooping( true );
        music.setVolume( 0.2f );
        if ( Settings.music ) {
            music.play();
        }

        random = new Random( System.currentTimeMillis() );

        batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        batch.setShader( shader );

        final float screenWidth = com.badlogic.gdx.Gdx.graphics.getWidth();
        screenHeight = com.badlogic.gdx.Gdx.graphics.getHeight();

        // Width is fixed at 1280 world units and height follows the aspect ratio. For example, a
        // 1920x1080 screen gives scale 1.5 and screenHeight 720.
        scale = screenWidth / 1280.0f;
        screenHeight = screenHeight / scale;

        camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        // Both cameras get the same 1280 by screenHeight view.
        camera.setToOrtho( false ,  1280, screenHeight);
        camera.update();

        overlayCamera = new com.badlogic.gdx.graphics.OrthographicCamera();
        overlayCamera.setToOrtho( false ,  1280, screenHeight);
        overlayCamera.update();

        atlas = new PackAtlas( "spritesheet.atlas" );

        atlas.load( "gui.atlas" );
        atlas.load( "winscreen.atlas" );
        atlas.load( "sky.atlas" );
        smallDigitFrames[ 0 ] = atlas.findRegion( "SmallZero" );
        // Frame i is frame i-1 with its first coordinate advanced by f.getRegionWidth(). The ten digits must
        // therefore sit in one strip with 0 first; the same holds for the two loops below.
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.Sprite f = smallDigitFrames[ i - 1 ];
            smallDigitFrames[ i ] = new com.badlogic.gdx.graphics.g2d.Sprite(f.getTexture(), f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }
        bigDigitFrames[ 0 ] = atlas.findRegion( "BigDigits" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.Sprite f = bigDigitFrames[ i - 1 ];
            bigDigitFrames[ i ] = new com.badlogic.gdx.graphics.g2d.Sprite(f.getTexture(), f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }
        fireDigitFrames[ 0 ] = atlas.findRegion( "FireZero" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.Sprite f = fireDigitFrames[ i - 1 ];
            fireDigitFrames[ i ] = new com.badlogic.gdx.graphics.g2d.Sprite(f.getTexture() , f.getRegionX() + f.getRegionWidth(), f.getRegionY(), f.getRegionWidth(), f.getRegionHeight() );
        }

        // The map renderer uses the main camera and the colour-key shader.
        mapRenderer = new com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer( null );
        mapRenderer.setView( camera );
        mapRenderer.getBatch().setShader( shader );
        

        com.a.b.b.a = "shaders/";

        weaponSounds[0] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_shield.ogg" ) );
        weaponSounds[1] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_hurricane.ogg" ) );
        weaponSounds[2] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_ice.ogg" ) );
        weaponSounds[3] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_electroball.ogg" ) );
        weaponSounds[4] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_firewheel.ogg" ) );
        weaponSounds[5] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_fireball.ogg" ) );
        weaponSounds[6] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_energoball.ogg" ) );
        weaponSounds[7] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_blast.ogg" ) );
        weaponSounds[8] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_blackhole.ogg" ) );
        weaponSounds[9] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_tornado.ogg" ) );

        // Slots 10 to 12 load one file and slots 14 to 15 another. Each slot still gets its own
        // sound object, and dispose() releases each one.
        weaponSounds[10] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_weave.ogg" ) );
        weaponSounds[11] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_weave.ogg" ) );
        weaponSounds[12] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_weave.ogg" ) );

        weaponSounds[13] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_pair_fireball.ogg" ) );
        weaponSounds[14] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_dragon.ogg" ) );
        weaponSounds[15] = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "wpn_dragon.ogg" ) );

        bloodSound = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "blood.ogg" ) );
        pickupSound = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "pickup.ogg" ) );
        menuSound = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "menu-01.ogg" ) );
        chamberSound = com.badlogic.gdx.Gdx.audio.newSound( com.badlogic.gdx.Gdx.files.internal( "chamber-start.ogg" ) );
    }

    public static void playChamberSound()
    {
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

    /**
     * index is 1-based: 1 plays weaponSounds[0] and 16 plays weaponSounds[15]. 0, negatives and
     * values above 16 are ignored.
     */
    static void playWeaponSound(final int index )
    {
    	if (!Settings.sound) {
    		return;
    	}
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
        // Music is halted before it is released.
        music.stop();
        music.dispose();
        for (final com.badlogic.gdx.audio.Sound weaponSound : weaponSounds) {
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

    static com.badlogic.gdx.graphics.g2d.Sprite getRegion( final String name ) {
        return atlas.findRegion( name );
    }

    /**
     * Edges are truncated to int and inclusive on all sides. For example, x 10 and width 20.5
     * cover 10 to 30.
     */
    static boolean regionContains(final com.badlogic.gdx.graphics.g2d.Sprite region, final int x, final int y )
    {
        final int cx = (int)region.getX();
        final int cy = (int)region.getY();
        final int cmx = (int)region.getWidth() + cx;
        final int cmy = (int)region.getHeight() + cy;
        return x >= cx && x <= cmx && y >= cy && y <= cmy;
    }

    static com.badlogic.gdx.graphics.g2d.Animation< com.badlogic.gdx.graphics.g2d.TextureRegion > createVerticalAnimation( final String name ) {
        // Four frames stacked vertically, 0.1 s each.
        final Array<com.badlogic.gdx.graphics.g2d.TextureRegion> frames = loadFrames( name, 4, false );
        return new com.badlogic.gdx.graphics.g2d.Animation<>( 0.1f, frames );
    }

}
