package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * General enemy ninja. It moves automatically and tries to shot to the hero.
 */
class EnemyNinja extends Player {
    /** Enables jumping up, dropping down and jumping onto obstacles. */
    boolean canSeeTarget;
    float aiTimer;
    int points;
    
    /**
     * Creates a new actor object with the attached full animation.
     * @param animation the full animation.
     */
    EnemyNinja(final Animation<TextureRegion> animation) {
        super(null, animation);
        
        canSeeTarget = false;
        aiTimer = 0.0F;
        points = 0;
    }

    final void moveWithAi(final Array<Rectangle> floors,
            final Array<Rectangle> jumps,
            float minX, final float maxX, final float heroY) {
        // Skip while knocked back
        if (isKnockedBack()) {
            return;
        }

        final float posX = getX();
        float posY = getY();
        final float sizeX = getWidth();
        
        // Fire when the hero is at a similar height
        final float diff = heroY - posY;
        // Within 200 px of the hero's height and off cooldown, about two thirds of calls fire. The
        // rest reset the timer, skipping the shot for a full cooldown.
        if (Math.abs(diff) < 200 && stateTime - lastFireTime >= fireCooldown) {
            if (GameAssets.random.nextFloat() > 0.33F) {
                fire();
            }
            else {
                // Just reload
                lastFireTime = stateTime;
            }
        }
        
        // Keep inside the horizontal bounds
        if (posX < minX) {
            if (velocityX * lastVelocityX > 0.0F) {
                velocityX = -velocityX;
            }
            
            lastVelocityX = -lastVelocityX;
        } else {
            final float maxX2 = maxX - sizeX;
            
            if (posX > maxX2) {
                minX = maxX2;
                
                if (velocityX * lastVelocityX > 0.0F) {
                    velocityX = -velocityX;
                }
                
                lastVelocityX = -lastVelocityX;
            } else {
                minX = posX;
            }
        }
        
        // Player is falling, look for a floor
        if (state == 3) {
            // Unlike walk, landing uses floors, with jumps only as obstacles. floors must
            // be ordered by ascending getY().
            final int n = floors.size;
            
            for (int i = 0; i < n; ++i) {
                if (ignoredIndex == i) {
                    continue;
                }
                
                final Rectangle floor = floors.get(i);
                
                if (floor.getY() > posY) {
                    break;
                }
                
                if (floor.contains(minX + sizeX / 2.0F, posY)) {
                    state = 1;
                    velocityY = 0.0F;
                    posY = floor.getY() + floor.getHeight();
                    platformIndex = i;
                    ignoredIndex = -1;
                    break;
                }
            }
        }
        // Grounded, look for opportunities to jump, fall or change direction
        else if (state == 1) { 
            if (platformIndex >= 0) {
                // Random jump up or drop down
                final boolean doJump = canSeeTarget && diff > 0.0F && diff < 600.0F
                        && GameAssets.random.nextFloat() < 0.015F;
                final boolean doFall = canSeeTarget && diff < 0.0F && diff > -200.0F
                        && GameAssets.random.nextFloat() < 0.010F;
                
                if (!doJump && !doFall) {
                    final Rectangle floor = floors.get(platformIndex);
                    
                    // Hit the left end
                    if (minX < floor.getX() - sizeX / 2.0F) {
                        boolean obstacleAhead = false;
                        // Look for an obstacle ahead to jump onto
                        if (canSeeTarget) {
                            for (final Rectangle obstacle : jumps) {
                                // Probes 64 px ahead and 16 px up at the left end and 8 and 8 at
                                // the right end, jumping with a 60% and a 50% chance.
                                if (obstacle.contains(minX + 64.0F, posY + 16.0F)
                                        && GameAssets.random.nextFloat() > 0.40F) {
                                    obstacleAhead = true;
                                    break;
                                }
                            }
                        }

                        if (obstacleAhead) {
                            state = 2;
                            lastVelocityX = velocityX;
                            velocityY = 840.0F;
                        } else {
                            // Placed 1 px inside the limit so the edge test does not trigger again
                            // on the next call.
                            minX = floor.getX() - sizeX / 2.0F + 1.0F;
                            velocityX = -velocityX;
                        }
                    }
                    // Hit the right end
                    else if (minX > floor.getX() + floor.getWidth() - sizeX / 2.0F) {
                        boolean obstacleAhead = false;
                        
                        if (canSeeTarget) {
                            for (final Rectangle obstacle : jumps) {
                                if (obstacle.contains(minX + 8.0F, posY + 8.0F)
                                        && GameAssets.random.nextBoolean()) {
                                    obstacleAhead = true;
                                    break;
                                }
                            }
                        }
                        
                        if (obstacleAhead) {
                            state = 2;
                            lastVelocityX = velocityX;
                            velocityY = 840.0F;
                        } else {
                            minX = floor.getX() + floor.getWidth() - sizeX / 2.0F - 1.0F;
                            velocityX = -velocityX;
                        }
                    }
                    else if ((int) minX % 81 == 0 && GameAssets.random.nextFloat() > 0.75F) {
                        velocityX = -velocityX;
                    }
                }
                else if (doJump) {
                    state = 2;
                    lastVelocityX = velocityX;
                    velocityY = 840.0F;
                }
                else if (doFall) {
                    state = 3;
                    lastVelocityX = velocityX;
                    velocityY = 0.0F;
                    // Skips the platform just left so the landing search cannot catch it again;
                    // landing clears this.
                    ignoredIndex = platformIndex;
                }
            }
        }

        // set final position
        setPosition(minX, posY);
    }
    
    /**
     * Randomly sets the direction of an enemy.
     */
    final void randomizeDirection() {
        velocityX = GameAssets.random.nextBoolean() ? speed : -speed;
        // Air speed matches ground speed until the next jump.
        lastVelocityX = velocityX;
        
        // Update the cooldown to the correct range
        if (children != null) {
            // The first child's duration is split over the pool and padded by 20%: a duration of
            // 2.0 with 4 children gives 0.6 s. children must hold at least one actor.
            fireCooldown = children.get(0).duration
                    / children.size * 1.2f;
        }
    }
}
