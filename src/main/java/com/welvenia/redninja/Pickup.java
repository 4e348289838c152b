/*
 * Shows a collectible whose animation loops over the time summed in act. Its size comes from the
 * first frame, and EntityFactory.createJewel sets its points and rank. Nothing is drawn once
 * finished is true.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * Pickup for jewels and treasure chests
 */
public final class Pickup extends GameActor
{
    float time = 0;
    boolean finished = false;
    final Animation<TextureRegion> animation;

    int points = 0;
    int rank = 0;

    public Pickup(Animation<TextureRegion> animation)
    {
        this.animation = animation;
        this.animation.setPlayMode(Animation.PlayMode.LOOP);
        setPosition(0.0F, 0.0F);
        TextureRegion frame = this.animation.getKeyFrame(0.0F);
        setSize(frame.getRegionWidth(), frame.getRegionHeight());
        setOrigin(Align.left);
        setScale(1.0F);
    }

    @Override
    public final void act(float dt)
    {
        time += dt;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        // The frame is drawn at scale 1 and rotation 0, whatever the actor's own scale is.
        if (!finished)
            batch.draw(animation.getKeyFrame(time), getX(), getY(),
                    getOriginX(), getOriginY(),
                    getWidth(), getHeight(),
                    1, 1, 0);
    }
}
