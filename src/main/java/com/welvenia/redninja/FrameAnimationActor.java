package com.welvenia.redninja;

import com.badlogic.gdx.utils.a_2;

/**
 * Plays a frame strip once at 0.04 s per frame. It starts finished and draws nothing until a
 * caller clears finished.
 */
class FrameAnimationActor extends com.badlogic.gdx.f.a.b {

	private float frameDuration = 0.0f;
    private float stateTime = 0.00f;
    private com.badlogic.gdx.graphics.g2d.a< com.badlogic.gdx.graphics.g2d.e > animation;

    boolean finished = true;

    FrameAnimationActor( final a_2< com.badlogic.gdx.graphics.g2d.e > frames )
    {
        finished = true;
        animation = new com.badlogic.gdx.graphics.g2d.a<>( 0.04f, frames );
        // Total run time; for example, 5 frames give 0.2 s.
        frameDuration = frames.b * 0.04f;
        final com.badlogic.gdx.graphics.g2d.e first = animation.a( 0 );
        b( first.n(), first.o() );
        c( 1 );
    }

    boolean flipped = true;

    @Override
    public final void a( final float delta )
    {
        // At the end stateTime is reset to 0 and finished is set, so the next run starts from the
        // first frame.
        if ( stateTime >= frameDuration )
        {
            stateTime = 0;
            finished = true;
            return;
        }
        stateTime += delta;
    }

    @Override
    public final void a( final com.badlogic.gdx.graphics.g2d.b batch, final float parentAlpha )
    {
        if ( finished ) return;
        // flipped true draws at normal scale; false mirrors horizontally with a -1 x scale.
        batch.a(animation.a( stateTime ), g(), h(), m(), n(), i(), j(), flipped ? 1.0f : -1.0f, 1.0f, 0 );
    }
}
