/*
 * Handles action codes and keeps a second, alternate set of effect actors next to the inherited
 * ones. performAction changes velocity and the movement state (values 0 to 3), fires, or toggles
 * altMode. The findActiveChild and sendAttack overrides read altMode, so the toggle decides which
 * actor set is searched and which attack type is queued.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Player that switches between two effect sets: children for the normal attack and altChildren for
 * the alternate one.
 */
public class PlayerNinja extends Player
{
    int altAttackType = 0;
    Array<MovingAnimationActor> altChildren = null;
    boolean altMode = false;

    public PlayerNinja(SwapQueue messageQueue, Animation<TextureRegion> frames)
    {
        super(messageQueue, frames);
    }

    @Override
    public final void drawChildren(Batch batch)
    {
        if (children == null)
            return;

        // Both sets are drawn whatever altMode is.
        for (MovingAnimationActor child : children)
        {
            child.draw(batch, 1);
        }

        for (MovingAnimationActor child : altChildren)
        {
            child.draw(batch, 1);
        }
    }

    public void setAltMode(boolean b)
    {
        altMode = b;
    }

    @Override
    public final void updateChildren(float dt)
    {
        super.updateChildren(dt);
        // Alt actors also get act(dt) on each call, even while alt mode is off.
        if (altChildren != null)
        {
            for (MovingAnimationActor child : altChildren)
            {
                child.act(dt);
            }
        }
    }

    public final void performAction(final int action)
    {
        // While knocked back, every action is ignored, including fire and the mode toggle.
        if (isKnockedBack())
            return;
        switch (action)
        {
            case 100:
                // Only jump from states 0 and 1
                if (state != 0 && state != 1)
                    return;
                reset();
                state = 2;
                lastVelocityX = velocityX;
                velocityY = 760f;
                break;
            case 102:
                // Horizontal velocity is set before the state check, so a left or right press in
                // any other state still steers without changing the state.
                velocityX = -speed;
                if (state != 0 && state != 1)
                    return;
                state = 1;
                break;
            case 101:
                velocityX = speed;
                if (state != 0 && state != 1)
                    return;
                state = 1;
                break;
            case 105:
                // A drop needs platformIndex above 0 and a state other than 3. It records the
                // current platform index in ignoredIndex and zeroes the vertical velocity.
                if (state == 3 || platformIndex <= 0)
                    return;
                state = 3;
                lastVelocityX = velocityX;
                velocityY = 0;
                ignoredIndex = platformIndex;
                break;
            case 103:
                fire();
                break;
            case 106:
                setAltMode(!altMode);
                break;
        }
    }

    @Override
    final MovingAnimationActor findActiveChild()
    {
        MovingAnimationActor active = null;
        if (altMode)
        {
            for (MovingAnimationActor altChild : altChildren)
            {
                if (altChild.finished)
                {
                    active = altChild;
                    break;
                }
            }
        } else
        {
            for (MovingAnimationActor child : children)
            {
                if (child.finished)
                {
                    active = child;
                    break;
                }
            }
        }

        return active;
    }

    @Override
    void sendAttack()
    {
        // Alt mode sends altAttackType in place of attackType.
        messages.enqueue(new Message(500, 502, altMode ? altAttackType : attackType));
    }
}
