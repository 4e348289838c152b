package com.welvenia.redninja;

import com.badlogic.gdx.utils.a_2;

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

    static final com.badlogic.gdx.graphics.g2d.c smallZeroFrames[] = new com.badlogic.gdx.graphics.g2d.c[ 10 ];
    static final com.badlogic.gdx.graphics.g2d.c bigDigitFrames[] = new com.badlogic.gdx.graphics.g2d.c[ 10 ];
    static final com.badlogic.gdx.graphics.g2d.c fireZeroFrames[] = new com.badlogic.gdx.graphics.g2d.c[ 10 ];

    private static final com.badlogic.gdx.b.b  weaponSounds [] = new com.badlogic.gdx.b.b[ 16 ];

    private static com.badlogic.gdx.b.a music;
    private static com.badlogic.gdx.b.b bloodSound;
    private static com.badlogic.gdx.b.b pickupSound;
    private static com.badlogic.gdx.b.b menuSound;
    private static com.badlogic.gdx.b.b chamberSound;

    private static PackAtlas atlas;

    static com.badlogic.gdx.graphics.g2d.a< com.badlogic.gdx.graphics.g2d.e > createAnimation( final String name )
    {
        // Three frames laid side by side, 0.2 s each.
        final a_2< com.badlogic.gdx.graphics.g2d.e > frames = loadFrames( name, 3, true );
        return new com.badlogic.gdx.graphics.g2d.a<>( 0.2f, frames );
    }

    static com.badlogic.gdx.graphics.g2d.d batch;
    static com.badlogic.gdx.d.b.b.b stage;

    static com.badlogic.gdx.graphics.glutils.m   shader;

    static com.badlogic.gdx.graphics.i camera;

    static com.badlogic.gdx.graphics.i overlayCamera;

    /**
     * Builds count frames from one atlas region by shifting copies by whole frame widths (horiz)
     * or heights. For example, base width 64 and count 3 give offsets 0, 64 and 128. The extra
     * frames must lie next to the base on the same texture.
     */
    static a_2<com.badlogic.gdx.graphics.g2d.e> buildFrames( final PackAtlas animationAtlas, final String prefix, final int count,  final boolean horiz)
    {
        a_2<com.badlogic.gdx.graphics.g2d.e> frames = new a_2<>( count );
        final com.badlogic.gdx.graphics.g2d.e base = animationAtlas.b( prefix );
        // This is checked only with assertions enabled. Otherwise a missing region fails at the
        // size calculation below.
        assert base != null;
        frames.a( base );
        final float w = base.j() - base.h();
        final float h = base.k() - base.i();
        for ( int i = 1 ; i < count ; i++ ) {
            // Each copy starts at the base coordinates, and e() then shifts it by i frame sizes.
            com.badlogic.gdx.graphics.g2d.e r = new com.badlogic.gdx.graphics.g2d.e( base.g(),
                    base.h(), base.i(), base.j(), base.k() );
            if ( horiz) {
                r.e( i * w,0 );
            } else {
                r.e(0 , i * h );
            }
            frames.a( r );
        }
        return  frames;
    }

    static a_2<com.badlogic.gdx.graphics.g2d.e> loadFrames( final String prefix, final int count,  final boolean horiz)
    {
        return buildFrames( atlas, prefix, count, horiz);
    }

    static void load() {
        // Settings are loaded first because starting the music below depends on Settings.music.
        Settings.load();

        final String vertexShader = com.badlogic.gdx.g.e.a( "shaders/default.vertex" ).l();
        final String fragmentShader = com.badlogic.gdx.g.e.a( "shaders/colorkey.fragment" ).l();

        shader = new com.badlogic.gdx.graphics.glutils.m(vertexShader,fragmentShader);
    
        music = com.badlogic.gdx.g.c.b( com.badlogic.gdx.g.e.a("oravanp.mp3"));
        music.a( true );
        music.a( 0.2f );
        if ( Settings.music ) {
            music.a();
        }

        final long seed = System.currentTimeMillis();

        random = new Random( seed );

        batch = new com.badlogic.gdx.graphics.g2d.d();
        batch.a( shader );

        final float screenWidth = com.badlogic.gdx.g.b.a();
        screenHeight = com.badlogic.gdx.g.b.b();

        // Width is fixed at 1280 world units and height follows the aspect ratio. For example, a
        // 1920x1080 screen gives scale 1.5 and screenHeight 720.
        scale = (float) screenWidth / 1280.0f;
        screenHeight = (float) screenHeight / scale;

        camera = new com.badlogic.gdx.graphics.i();
        // Both cameras get the same 1280 by screenHeight view.
        camera.a( false ,  1280, screenHeight);
        camera.a();

        overlayCamera = new com.badlogic.gdx.graphics.i();
        overlayCamera.a( false ,  1280, screenHeight);
        overlayCamera.a();

        atlas = new PackAtlas( "spritesheet.atlas" );

        atlas.c( "gui.atlas" );
        atlas.c( "winscreen.atlas" );
        atlas.c( "sky.atlas" );
        smallZeroFrames[ 0 ] = atlas.a( "SmallZero" );
        // Frame i is frame i-1 with its first coordinate advanced by f.n(). The ten digits must
        // therefore sit in one strip with 0 first; the same holds for the two loops below.
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.c f = smallZeroFrames[ i - 1 ];
            smallZeroFrames[ i ] = new com.badlogic.gdx.graphics.g2d.c(f.g(), f.l() + f.n(), f.m(), f.n(), f.o() );
        }
        bigDigitFrames[ 0 ] = atlas.a( "BigDigits" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.c f = bigDigitFrames[ i - 1 ];
            bigDigitFrames[ i ] = new com.badlogic.gdx.graphics.g2d.c(f.g(), f.l() + f.n(), f.m(), f.n(), f.o() );
        }
        fireZeroFrames[ 0 ] = atlas.a( "FireZero" );
        for ( int i = 1 ; i < 10 ; i++ ) {
            com.badlogic.gdx.graphics.g2d.c f = fireZeroFrames[ i - 1 ];
            fireZeroFrames[ i ] = new com.badlogic.gdx.graphics.g2d.c(f.g() , f.l() + f.n(), f.m(), f.n(), f.o() );
        }

        // The stage uses the main camera and the colour-key shader.
        stage = new com.badlogic.gdx.d.b.b.b( null );
        stage.a( camera );
        stage.a().a( shader );
        

        com.a.b.b.a = "shaders/";

        weaponSounds[0] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_shield.ogg" ) );
        weaponSounds[1] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_hurricane.ogg" ) );
        weaponSounds[2] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_ice.ogg" ) );
        weaponSounds[3] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_electroball.ogg" ) );
        weaponSounds[4] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_firewheel.ogg" ) );
        weaponSounds[5] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_fireball.ogg" ) );
        weaponSounds[6] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_energoball.ogg" ) );
        weaponSounds[7] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_blast.ogg" ) );
        weaponSounds[8] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_blackhole.ogg" ) );
        weaponSounds[9] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_tornado.ogg" ) );

        // Slots 10 to 12 load one file and slots 14 to 15 another. Each slot still gets its own
        // sound object, and dispose() releases each one.
        weaponSounds[10] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_weave.ogg" ) );
        weaponSounds[11] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_weave.ogg" ) );
        weaponSounds[12] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_weave.ogg" ) );

        weaponSounds[13] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_pair_fireball.ogg" ) );
        weaponSounds[14] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_dragon.ogg" ) );
        weaponSounds[15] = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "wpn_dragon.ogg" ) );

        bloodSound = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "blood.ogg" ) );
        pickupSound = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "pickup.ogg" ) );
        menuSound = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "menu-01.ogg" ) );
        chamberSound = com.badlogic.gdx.g.c.a( com.badlogic.gdx.g.e.a( "chamber-start.ogg" ) );
    }

    public static void playChamberSound()
    {
    	if (Settings.sound)
    	{
    		chamberSound.a();
    	}
    }
    public static void playMenuSound()
    {
    	if (Settings.sound) {
    		menuSound.a();
    	}
    }
    public static void playBloodSound()
    {
    	if (Settings.sound) {
    		bloodSound.a();
    	}
    }
    public static void playPickupSound()
    {
    	if (Settings.sound) {
    		pickupSound.a();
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

        weaponSounds[index-1].a();
    }

    /**
     * Playback starts only when music is enabled and not already playing. Turning it off calls b()
     * whatever Settings.music holds.
     */
    public static void setMusicPlaying( final boolean yes ) {
        if ( yes ) {
            if ( Settings.music && !music.d() )
            {
                music.a();
            }
        } else {
            music.b();
        }
    }

    static void dispose() {
        // Music is halted before it is released.
        music.b();
        music.c();
        for (final com.badlogic.gdx.b.b weaponSound : weaponSounds) {
            weaponSound.c();
        }
    	bloodSound.c();
    	pickupSound.c();
    	menuSound.c();
    	chamberSound.c();
        shader.c();
        stage.c();
        atlas.c();
        batch.c();
    }

    static com.badlogic.gdx.graphics.g2d.c getRegion( final String rename ) {
        return atlas.a( rename );
    }

    /**
     * Edges are truncated to int and inclusive on all sides. For example, x 10 and width 20.5
     * cover 10 to 30.
     */
    static boolean regionContains(final com.badlogic.gdx.graphics.g2d.c region, final int x, final int y )
    {
        final int cx = (int)region.b();
        final int cy = (int)region.c();
        final int cmx = (int)region.d() + cx;
        final int cmy = (int)region.e() + cy;
        return x >= cx && x <= cmx && y >= cy && y <= cmy;
    }

    static com.badlogic.gdx.graphics.g2d.a< com.badlogic.gdx.graphics.g2d.e > createVerticalAnimation( final String name ) {
        // Four frames stacked vertically, 0.1 s each.
        final a_2<com.badlogic.gdx.graphics.g2d.e> frames = loadFrames( name, 4, false );
        return new com.badlogic.gdx.graphics.g2d.a<>( 0.1f, frames );
    }

}
