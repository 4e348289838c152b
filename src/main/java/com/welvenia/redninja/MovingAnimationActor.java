package com.welvenia.redninja;

/**
 * Loops its animation while moving at velocityX and velocityY until stateTime reaches duration.
 */
public class MovingAnimationActor extends com.badlogic.gdx.f.a.b {

  	
	float duration = 0.0f;
  	float startTime = 0.0f;
    float stateTime = 0.00f;
    float velocityX = 0.0f;
    float velocityY = 0.0f;
    final com.badlogic.gdx.graphics.g2d.a< com.badlogic.gdx.graphics.g2d.e > animation;

    int loopCount = 1;
    boolean finished = true;
    
    MovingAnimationActor(final com.badlogic.gdx.graphics.g2d.a animation) {
        finished = true;
        this.animation = animation;
        this.animation.a( com.badlogic.gdx.graphics.g2d.a.a_2.LOOP );
        final com.badlogic.gdx.graphics.g2d.e first = this.animation.a( 0 );
        b( first.n(), first.o() );
        c( 1 );
    }

    @Override
    public final void a( final float delta )
    {
        // stateTime is not reset here, so callers must reset it before reusing the actor.
        if ( stateTime >= duration )
        {
            finished = true;
            return;
        }
        stateTime += delta;
        // Moves by velocity times delta; for example, 200 units/s over 0.016 s gives 3.2 units.
        a(g() + velocityX * delta, h() + velocityY * delta);
    }

    @Override
    public final void a( final com.badlogic.gdx.graphics.g2d.b batch, final float parentAlpha )
    {
        if ( finished ) return;

        // Faces right only when velocityX > 0. Zero or negative velocity draws it mirrored.
        batch.a(animation.a( stateTime ), g(), h(), m(), n(), i(), j(), velocityX > 0.0f ? 1.0f : -1.0f, 1.0f, 0 );
    }

}
