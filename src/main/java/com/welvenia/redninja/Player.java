package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/**
 * Animated actor that walks on floors, jumps, falls and fires its child actors.
 */
class Player extends GameActor {
    /** Accumulated state time, updated in {@link #act(float)}. */
    float stateTime;
    /** The walking speed on the X-axis. */
    float speed;
    /** The velocity on the X-axis used while grounded. */
    float velocityX;
    /** The velocity on the X-axis used while jumping or falling. */
    float lastVelocityX;
    /** The velocity on the Y-axis. Set to zero to stop the upwards/downwards momentum. */
    float velocityY;
    /** The index of a floor skipped while looking for ground. Defaults to -1. */
    int ignoredIndex;
    /** The index of the platform last landed on. Defaults to -1. */
    int platformIndex;
    /** Hit points. Starts at 1 and is set to 0 when knocked back. */
    int health;
    /** Attack type sent with each attack; type 10 fires from the actor's base height. */
    int attackType;

    /**
     * Optional reference to child actors (like projectiles in case of the
     * hero) if registered. All of them will receive the updates on the act()
     * method.
     */
    Array<MovingAnimationActor> children;
    /** Last time firing happened. */
    float lastFireTime;
    /** The minimum time between shots. */
    float fireCooldown;
    /** Rotation while knocked back. */
    private float spinAngle;

    /**
     * The queue that receives attack messages. May be null.
     */
    SwapQueue messages;
    /** Movement state: 1 grounded, 2 jumping, 3 falling, 5 knocked back. */
    int state;

    /** The attached animation. */
    private final Animation<TextureRegion> animation;

    /**
     * Creates a new actor object with the attached full animation.
     * @param messages the queue that receives attack messages, may be null.
     * @param run the full animation.
     */
    Player(SwapQueue messages, final Animation<TextureRegion> run) {
        // Initialize time
        stateTime = 0.0F;

        // Initialize velocities
        speed = 0.0F;
        velocityX = 0.0F;
        lastVelocityX = 0.0F;
        // Starts at the fall cap in state 3, so a new actor drops until walk or moveWithAi lands
        // it.
        velocityY = -760.0F;
        ignoredIndex = -1;
        platformIndex = -1;
        health = 1;
        attackType = 0;
        lastFireTime = 0.0F;
        fireCooldown = 0.0F;
        spinAngle = 0.0F;

        // Null by default, but can be set
        children = null;
        this.messages = messages;

        // Initialize the animation in ping-pong mode
        animation = run;
        animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
        setPosition(0.0F, 0.0F);

        final TextureRegion frame = animation.getKeyFrame(0.0F);

        // Set the size
        setSize(frame.getRegionWidth(), frame.getRegionHeight());

        // Set direction
        setOrigin(Align.center);

        // Setup states
        state = 3;

        // Apply scale
        setScale(1.0F);

        // Reset the timers
        reset();
    }

    /**
     * Updates the player stats.
     * @param delta the delta time in seconds.
     */
    @Override
    public final void act(final float delta) {
        stateTime += delta;

        // 720 degrees per second, two full turns.
        if (isKnockedBack()) {
            spinAngle += 720.0F * delta;
        }

        this.updateChildren(delta);
        float moveX = velocityX;

        // In the air the X speed kept from takeoff is used, so changes to velocityX only take
        // effect after landing.
        if (state == 2 || state == 3) {
            moveX = lastVelocityX;
        }

        // Update actor pos with time
        setPosition(getX() + moveX * delta, getY() + velocityY * delta);

        // Continue in a curve if jumping
        if (state == 2) {
            // Gravity is 1400 px/s². A jump at 840 peaks after 0.6 s, 252 px higher.
            velocityY -= delta * 1400.0F;

            if (velocityY <= 0.0F) {
                state = 3;
            }
        }
        else if (state == 3) {
            velocityY -= delta * 1400.0F;

            // The fall speed is capped at 760 px/s. State 5 gets no gravity, so a knocked-back
            // actor moves in a straight line.
            if (velocityY < -760.0F) {
                velocityY = -760.0F;
            }
        }
    }
    
    /**
     * Draws the active children.
     * 
     * @param g2 the graphics library.
     */
    public void drawChildren(final Batch g2) {
        if (children == null) {
            return;
        }
        
        for (final Iterator<MovingAnimationActor> iterator = children.iterator(); iterator.hasNext();) {
            final MovingAnimationActor tmObj = iterator.next();
            tmObj.draw(g2, 1.0F);
        }
    }

    /**
     * Draws a frame of the animation on the specified batch.
     * @param batch the batch to draw on.
     * @param parentAlpha the alpha value of the parent.
     */
    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        // Skip when below the bottom edge
        if (getY() < 0.0F) {
            return;
        }
        
        final TextureRegion frame = animation.getKeyFrame(stateTime);

        batch.setColor(1.0F, 1.0F, 1.0F, parentAlpha);
        // Facing comes from the sign of velocityX; zero faces right.
        batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                velocityX >= 0.0F ? 1F: -1F, 1F, spinAngle);
    }
    
    /**
     * Keeps the actor inside the horizontal bounds, lands it on a floor while
     * falling and lets it fall when it walks off its platform.
     * 
     * @param jumps not used here.
     * @param floors the floor rectangles searched for ground.
     * @param minX the lowest X coordinate.
     * @param maxX the highest X coordinate.
     */
    final void walk(final Array<Rectangle> jumps,
            final Array<Rectangle> floors,
            float minX, final float maxX) {
        // Skip while knocked back
        if (isKnockedBack()) {
            return;
        }

        // minX is reused as the resulting X. It stays minX when left of the bound, becomes maxX
        // minus the width past the right bound, and is otherwise the current X.
        final float centerX = getX();
        float centerY = getY();
        final float sizeX = getWidth();
        
        // Horizontal walking
        if (centerX < minX) {
            // velocityX flips only when it shares the sign of lastVelocityX, while lastVelocityX
            // always flips, so afterwards the two point the same way.
            if (velocityX * lastVelocityX > 0.0F) {
                velocityX = -velocityX;
            }
            
            lastVelocityX = -lastVelocityX;
        } else {
            final float maxX2 = maxX - sizeX;
            
            if (centerX > maxX2) {
                minX = maxX2;
                
                if (velocityX * lastVelocityX > 0.0F) {
                    velocityX = -velocityX;
                }
                
                lastVelocityX = -lastVelocityX;
            } else {
                minX = centerX;
            }
        }
        
        // Player is falling, look for a floor
        if (state == 3) {
            // floors must be ordered by ascending getY(), because the search stops at the first
            // floor whose getY() is above the actor.
            final int n = floors.size;
            
            for (int i = 0; i < n; ++i) {
                if (ignoredIndex == i) {
                    continue;
                }
                
                final Rectangle floor = floors.get(i);
                
                if (floor.getY() > centerY) {
                    break;
                }
                
                // Lands when the point at the actor's horizontal centre and base lies in the
                // floor. Y moves to getY() + getHeight(), and the index is kept for the edge test.
                if (floor.contains(minX + sizeX / 2.0F, centerY)) {
                    state = 1;
                    velocityY = 0.0F;
                    centerY = floor.getY() + floor.getHeight();
                    platformIndex = i;
                    ignoredIndex = -1;
                    break;
                }
            }
        } else if (state == 1) { // Grounded, check if it ended
            // The actor falls once its centre passes either end of its floor, keeping half the
            // walking speed. platformIndex must still index floors.
            if (platformIndex >= 0) {
                final Rectangle floor = floors.get(platformIndex);
                
                // Test it, allow half-size more
                if (minX < floor.getX() - sizeX / 2.0F
                        || minX > floor.getX() + floor.getWidth() - sizeX / 2.0F) {
                    velocityY = 0.0F;
                    lastVelocityX = velocityX / 2.0F;
                    state = 3;
                }
            }
        }

        // Apply movements
        setPosition(minX, centerY);
    }
    
    /**
     * Sets the horizontal walking speed in pixels per second.
     * @param speed the horizontal walking speed.
     */
    final void setSpeed(final float speed) {
        this.speed = speed;
    }

    /**
     * Updates all the registered children or skip if none.
     * @param delta the delta time since last update
     */
    public void updateChildren(final float delta) {
        if (children == null) {
            return;
        }
        
        for (final Iterator<MovingAnimationActor> iterator = children.iterator(); iterator.hasNext();) {
            final MovingAnimationActor tmObj = iterator.next();
            tmObj.act(delta);
        }
    }
    
    /**
     * Standardize the internal state.
     */
    final void reset() {
        stateTime = 0.0F;
        // With -1 the first shot is allowed once stateTime + 1 reaches fireCooldown.
        lastFireTime = -1.0F;
    }
    
    /**
     * Finds a child that is free to be fired and returns it.
     * @return the free child or null if none available.
     */
    MovingAnimationActor findActiveChild() {
        MovingAnimationActor free = null;

        // If flagged as finished, it is simply not in use
        for (final Iterator<MovingAnimationActor> iterator = children.iterator(); iterator.hasNext();) {
            final MovingAnimationActor child = iterator.next();
            
            // A finished child is free for reuse. The children form a fixed pool, and fire() does
            // nothing when all of them are in flight.
            if (child.finished) {
                free = child;
                break;
            }
        }
        
        return free;
    }

    void sendAttack() {
        messages.enqueue(new Message(500, 502, attackType));
    }
    
    /**
     * Fires the next free child projectile if available. If not, do nothing.
     */
    final void fire() {
        if (children == null) {
            return;
        }
        
        // Wait for the cooldown
        if (stateTime - lastFireTime < fireCooldown) {
            return;
        }
        
        final MovingAnimationActor child = findActiveChild();
        
        if (child == null) {
            return;
        }
        
        // Reset the child and place it at the actor
        lastFireTime = stateTime;
        sendAttack();
        child.finished = false;
        child.stateTime = 0.0F;
        
        final float childWidth = child.getWidth();
        final float childHeight = child.getHeight();
        
        // Fire at the correct height
        boolean facingRight = velocityX >= 0.0F;
        // Starts at the actor's horizontal centre. Facing left, the child shifts by its own width
        // so its right edge sits there.
        float x = getX() + getWidth() / 2.0F;

        if (!facingRight) {
            x -= childWidth;
        }

        // Need to fix the height
        float y = getY();
        
        // A third of his height, or centered when the child is taller
        if (attackType != 10) {
            // Example: actor 96 high with a 32 high child gives y + 32; a 120 high child gives y -
            // 12, centred.
            if (getHeight() > childHeight) {
                y += getHeight() / 3.0F;
            }
            else {
                y -= (childHeight - getHeight()) / 2.0F;
            }
        }
        
        // Set directions and fire
        child.velocityX = facingRight ? child.speed : -child.speed;
        child.setPosition(x, y);
    }
    
    /**
     * Starts the knocked-back state: the actor falls, moves sideways at 100
     * in its current direction and spins.
     */
    final void knockBack() {
        state = 5;
        velocityY = -700.0F;
        // A velocityX of zero is knocked to the left.
        velocityX = velocityX > 0.0F ? 100.0F : -100.0F;
        spinAngle = 0.0F;
        health = 0;
    }
    
    /**
     * Returns true if the actor is in the knock-back state.
     * 
     * @return true if the actor is in the knock-back state.
     */
    final boolean isKnockedBack() {
        return state == 5;
    }
}
