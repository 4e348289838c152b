/*
 * Moves an animation across the scene at a fixed velocity until stateTime reaches duration. It
 * loops the frames and faces by the sign of velocityX.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class MovingAnimationActor extends Actor {

  	
	float duration = 0.0f;
  	float startTime = 0.0f;
    float stateTime = 0.00f;
    float velocityX = 0.0f;
    float velocityY = 0.0f;
    float speed = 0.0f;
    int damage = 0;
    final Animation< TextureRegion > animation;

    int loopCount = 1;
    boolean finished = true;
    
    MovingAnimationActor(final Animation animation) {
        finished = true;
        this.animation = animation;
        // This changes the Animation that was passed in, so any other holder of that object sees
        // LOOP too.
        this.animation.setPlayMode( Animation.PlayMode.LOOP );
        final TextureRegion first = this.animation.getKeyFrame( 0 );
        setSize( first.getRegionWidth(), first.getRegionHeight() );
        setOrigin( Align.center );
    }

    @Override
    public final void act( final float delta )
    {
        // Unlike FrameAnimationActor, stateTime is not reset here, so reuse needs it set below
        // duration again. With the initial zero duration, the first act only marks the actor
        // finished.
        if ( stateTime >= duration )
        {
            finished = true;
            return;
        }
        stateTime += delta;
        // Movement is velocity times elapsed seconds: velocityX 200 at delta 0.016 moves 3.2
        // units.
        setPosition(getX() + velocityX * delta, getY() + velocityY * delta);
    }

    @Override
    public final void draw( final Batch batch, final float parentAlpha )
    {
        if ( finished ) return;

        // A velocityX of zero or less draws the frame mirrored.
        batch.draw(animation.getKeyFrame( stateTime ), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), velocityX > 0.0f ? 1.0f : -1.0f, 1.0f, 0 );
    }

}
