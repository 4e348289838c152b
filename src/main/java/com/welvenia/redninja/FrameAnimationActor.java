/*
 * Plays a frame strip once at 0.04 seconds per frame and draws it only while finished is false. It
 * mirrors the strip horizontally when facingRight is false.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class FrameAnimationActor extends Actor {

	private float runTime = 0.0f;
    private float stateTime = 0.00f;
    private Animation< TextureRegion > animation;

    /**
     * Starts true, so nothing draws until it is set false, and act sets it back to true at the
     * end.
     */
    boolean finished = true;

    FrameAnimationActor( final Array< TextureRegion > frames )
    {
        finished = true;
        animation = new Animation<>( 0.04f, frames );
        // Total play time, for example 5 frames give 0.2 seconds.
        runTime = frames.size * 0.04f;
        final TextureRegion first = animation.getKeyFrame( 0 );
        setSize( first.getRegionWidth(), first.getRegionHeight() );
        setOrigin( Align.center );
    }

    boolean facingRight = true;

    @Override
    public final void act( final float delta )
    {
        // Checked before delta is added, so stateTime can pass runTime by up to one delta, and the
        // default play mode then holds the last frame. Rewinding to 0 makes a restart begin at the
        // first frame.
        if ( stateTime >= runTime )
        {
            stateTime = 0;
            finished = true;
            return;
        }
        stateTime += delta;
    }

    @Override
    public final void draw( final Batch batch, final float parentAlpha )
    {
        if ( finished ) return;
        // Facing left mirrors the frames horizontally with a -1 x scale.
        batch.draw(animation.getKeyFrame( stateTime ), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), facingRight ? 1.0f : -1.0f, 1.0f, 0 );
    }
}
