/*
 * Builds game entities from integer ids: enemies, animal enemies, jewel pickups and the animated
 * weapon effect actors an enemy carries. Each creator starts from default stats, overrides them in
 * a switch on the id, then copies the chosen values onto the new object after the switch.
 * createEnemy passes its attack type and child count to createWeaponEffects, which calls
 * loadWeaponFrames once for every effect actor it builds. The enemy and animal creators return
 * null for an id their switch does not list, while createJewel falls back to a default jewel.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class EntityFactory
{
    /**
     * Maps an effect type to its named frame set, with a number per name that ranges from 2 for
     * type 3 to 8 for type 10. Types 0 and 1, and any type outside 0 to 16, give null.
     * createWeaponEffects returns before calling here for types below 2.
     */
    static Array<TextureRegion> loadWeaponFrames(int type)
    {
        Array<TextureRegion> frames = null;
        switch (type)
        {
            case 0:
                break;
            case 1:
                break;
            case 2:
                frames = GameAssets.loadFrames("WpnHurricane", 3, true);
                break;
            case 3:
                frames = GameAssets.loadFrames("WpnIce", 2, true);
                break;
            case 4:
                frames = GameAssets.loadFrames("WpnElectroBall", 6, true);
                break;
            case 5:
                frames = GameAssets.loadFrames("WpnFireWheel", 4, true);
                break;
            case 6:
                frames = GameAssets.loadFrames("WpnFireBall", 3, true);
                break;
            case 7:
                frames = GameAssets.loadFrames("WpnEnergoBall", 4, true);
                break;
            case 8:
                frames = GameAssets.loadFrames("WpnBlast", 7, true);
                break;
            case 9:
                frames = GameAssets.loadFrames("WpnBlackHole", 7, true);
                break;
            case 10:
                frames = GameAssets.loadFrames("WpnTornado", 8, true);
                break;
            case 11:
                frames = GameAssets.loadFrames("WpnGreenEye", 4, true);
                break;
            case 12:
                frames = GameAssets.loadFrames("WpnGreenWeave", 4, true);
                break;
            case 13:
                frames = GameAssets.loadFrames("WpnBlueWeave", 4, true);
                break;
            case 14:
                frames = GameAssets.loadFrames("WpnPairedFireball", 3, true);
                break;
            case 15:
                frames = GameAssets.loadFrames("WpnDragon", 3, true);
                break;
            case 16:
                frames = GameAssets.loadFrames("WpnBigFireball", 3, true);
                break;
        }

        return frames;
    }

    /**
     * Chooses the enemy kind from id plus chapter, capped at 15. Id 9 in chapter 8 gives 17, so it
     * builds the case-15 kind.
     */
    static EnemyNinja createEnemy(int id, int chapter)
    {
        // The sum has no lower bound. Id 1 in chapter 0 gives kind 1, the NinjaBlack enemy, while
        // a sum of 0 or less falls to the default branch.
        int kind = id + chapter;
        if (kind > 15)
            kind = 15;
        EnemyNinja enemy = null;
        float speed = 0f;
        // These defaults hold for any case that doesn't override them. For example, points
        // stays 2000 for cases 3, 5, 6, 7, 9, 10 and 11.
        int health = 4;
        int attackType = 15;
        boolean canSee = false;
        int childCount = 3;
        int points = 2000;
        switch (kind)
        {
            case 1:
                enemy = new EnemyNinja(GameAssets.createAnimation("NinjaBlack"));
                speed = 270f;
                canSee = true;
                attackType = 2;
                childCount = 1;
                health = 2;
                points = 1000;
                break;
            case 2:
                enemy = new EnemyNinja(GameAssets.createAnimation("Poisoner"));
                speed = 270f;
                canSee = true;
                attackType = 12;
                childCount = 1;
                health = 3;
                points = 1000;
                break;
            case 3:
                enemy = new EnemyNinja(GameAssets.createAnimation("NinjaBlue"));
                speed = 290f;
                canSee = true;
                attackType = 2;
                childCount = 3;
                health = 3;
                break;
            case 4:
                enemy = new EnemyNinja(GameAssets.createAnimation("Monk1"));
                speed = 200f;
                canSee = false;
                attackType = 4;
                childCount = 1;
                health = 4;
                points = 1000;
                break;
            case 5:
                enemy = new EnemyNinja(GameAssets.createAnimation("ChainaGirl"));
                speed = 360f;
                canSee = true;
                attackType = 2;
                childCount = 3;
                health = 4;
                break;
            case 6:
                enemy = new EnemyNinja(GameAssets.createAnimation("Shield"));
                speed = 200f;
                canSee = false;
                // Attack type 1 is below 2, so createWeaponEffects returns null and this enemy
                // gets no effect actors, whatever its childCount.
                attackType = 1;
                childCount = 0;
                health = 2;
                break;
            case 7:
                enemy = new EnemyNinja(GameAssets.createAnimation("Monk2"));
                speed = 180f;
                canSee = false;
                attackType = 9;
                childCount = 1;
                health = 4;
                break;
            case 8:
                enemy = new EnemyNinja(GameAssets.createAnimation("Skeleton"));
                speed = 290f;
                canSee = true;
                attackType = 6;
                childCount = 2;
                health = 4;
                points = 3000;
                break;
            case 9:
                enemy = new EnemyNinja(GameAssets.createAnimation("SnakeGirl"));
                speed = 120f;
                canSee = false;
                attackType = 5;
                childCount = 1;
                health = 6;
                break;
            case 10:
                enemy = new EnemyNinja(GameAssets.createAnimation("Monk3"));
                speed = 200f;
                canSee = true;
                attackType = 10;
                childCount = 1;
                health = 8;
                break;
            case 11:
                enemy = new EnemyNinja(GameAssets.createAnimation("Wizard"));
                speed = 150f;
                canSee = false;
                attackType = 8;
                childCount = 1;
                health = 4;
                break;
            case 12:
                enemy = new EnemyNinja(GameAssets.createAnimation("BlueGirl"));
                speed = 340f;
                canSee = true;
                attackType = 3;
                childCount = 3;
                health = 4;
                points = 3000;
                break;
            case 13:
                enemy = new EnemyNinja(GameAssets.createAnimation("Samurai"));
                speed = 310f;
                canSee = true;
                attackType = 7;
                childCount = 1;
                health = 5;
                points = 5000;
                break;
            case 14:
                enemy = new EnemyNinja(GameAssets.createAnimation("GhostKnight"));
                speed = 280f;
                canSee = true;
                attackType = 14;
                childCount = 2;
                health = 5;
                points = 6000;
                break;
            case 15:
                enemy = new EnemyNinja(GameAssets.createAnimation("HornyGirl"));
                speed = 280f;
                canSee = true;
                attackType = 15;
                childCount = 1;
                health = 7;
                points = 6000;
                break;
            default:
                canSee = false;
                attackType = 0;
                childCount = 0;
                health = 1;
                points = 1000;
                break;
        }

        // Values are applied only after the switch. attackType also selects the effect kind, and
        // childCount sets how many effect actors are built. An unlisted kind gives null.
        if (enemy == null)
            return null;
        enemy.setSpeed(speed);
        enemy.health = health;
        enemy.canSeeTarget = canSee;
        enemy.attackType = attackType;
        enemy.points = points;
        // Example: kind 8, the Skeleton, has attackType 6 and childCount 2. It gets two effect
        // actors with duration 1.8, speed 1040, frameTime 0.075 and damage 2.
        enemy.children = createWeaponEffects(attackType, childCount);
        enemy.randomizeDirection();
        return enemy;
    }

    /**
     * Returns null, not an empty array, for types below 2. For type 2 or higher, a count of 0
     * gives an empty array. Every actor returned shares the duration, speed, frameTime and damage
     * picked by the switch below.
     */
    static Array<MovingAnimationActor> createWeaponEffects(final int type, int count)
    {
        // This is where type 0 from createAnimal and type 1 from the Shield enemy stop.
        if (type < 2)
            return null;

        // frameTime is the seconds per animation frame. Type 8 uses 0.05 s with 7 frames, so one
        // cycle takes 0.35 s.
        float speed = 900f;
        // Cases 4 and 5 set no frameTime, so they keep 0.1 s per frame.
        float duration = 1f;
        float frameTime = 0.1f;
        int damage = 1;
        // Cases 12 and 13 share one set of values. Type 10 is the only listed case with damage 0.
        switch (type)
        {
            case 2:
                duration = 0.95f;
                speed = 800f;
                frameTime = 0.05f;
                break;
            case 3:
                duration = 1.35f;
                speed = 1000f;
                frameTime = 0.05f;
                break;
            case 4:
                duration = 0.90f;
                speed = 940f;
                damage = 2;
                break;
            case 5:
                // Type 5 has the longest duration and the slowest speed of the listed cases, 3 s
                // at 440.
                duration = 3f;
                speed = 440f;
                damage = 4;
                break;
            case 6:
                duration = 1.8f;
                speed = 1040f;
                frameTime = 0.075f;
                damage = 2;
                break;
            case 7:
                duration = 1.3f;
                speed = 900f;
                frameTime = 0.05f;
                damage = 2;
                break;
            case 8:
                duration = 0.6f;
                // Type 8 has the highest speed of all cases and the shortest duration.
                speed = 1400f;
                frameTime = 0.05f;
                damage = 1;
                break;
            case 9:
                duration = 0.8f;
                speed = 500f;
                frameTime = 0.1f;
                damage = 3;
                break;
            case 10:
                duration = 1.2f;
                speed = 600f;
                frameTime = 0.15f;
                damage = 0;
                break;
            case 11:
                duration = 1.35f;
                speed = 1000f;
                frameTime = 0.1f;
                damage = 1;
                break;
            case 12:
            case 13:
                duration = 1.35f;
                speed = 1000f;
                frameTime = 0.075f;
                damage = 1;
                break;
            case 14:
                duration = 1.35f;
                speed = 800f;
                frameTime = 0.1f;
                damage = 3;
                break;
            case 15:
                duration = 1f;
                speed = 900f;
                frameTime = 0.1f;
                damage = 4;
                break;
            case 16:
                duration = 1f;
                speed = 1000f;
                frameTime = 0.05f;
                damage = 3;
                break;
            default:
                speed = 1f;
                frameTime = 0.05f;
                break;
        }

        // The capacity is preset to count, so adding count actors needs no growth.
        Array<MovingAnimationActor> actors = new Array<MovingAnimationActor>(count);
        for (int i = 0; i < count; i++)
        {
            // Each actor gets a new Animation from its own loadWeaponFrames call, so no two actors
            // share an Animation object.
            MovingAnimationActor actor = new MovingAnimationActor(new Animation<TextureRegion>(frameTime, loadWeaponFrames(type)));
            actor.duration = duration;
            actor.speed = speed;
            // Both velocity components start at zero. The type's speed is stored apart from them,
            // in speed.
            actor.velocityX = actor.velocityY = 0f;
            actor.damage = damage;
            actors.add(actor);
        }

        return actors;
    }

    /**
     * Builds an enemy for ids 50, 51 and 60 to 62 only, and returns null for any other id. Ids 61
     * and 62 give identical MLP2 enemies with speed 200, health 10 and 1000 points.
     */
    static EnemyNinja createAnimal(int id)
    {
        EnemyNinja enemy = null;
        float speed = 100f;
        int health = 10;
        int points = 1000;
        boolean canSee = true;
        switch (id)
        {
            case 50:
                enemy = new EnemyNinja(GameAssets.createAnimation("Sheep"));
                speed = 100f;
                // Sheep and Bird are the only listed animals with canSeeTarget false.
                canSee = false;
                health = 5;
                points = 500;
                break;
            case 51:
                enemy = new EnemyNinja(GameAssets.createAnimation("Bird"));
                speed = 100f;
                canSee = false;
                health = 3;
                points = 100;
                break;
            case 60:
                enemy = new EnemyNinja(GameAssets.createAnimation("MLP1"));
                speed = 200f;
                canSee = true;
                health = 10;
                points = 1000;
                break;
            case 61:
                enemy = new EnemyNinja(GameAssets.createAnimation("MLP2"));
                speed = 200f;
                canSee = true;
                health = 10;
                points = 1000;
                break;
            case 62:
                enemy = new EnemyNinja(GameAssets.createAnimation("MLP2"));
                speed = 200f;
                canSee = true;
                health = 10;
                points = 1000;
                break;
            default:
                speed = 0f;
                canSee = false;
                health = 1;
                break;
        }

        if (enemy == null)
            return null;
        enemy.setSpeed(speed);
        enemy.health = health;
        enemy.canSeeTarget = canSee;
        // Animals always get attack type 0. createWeaponEffects(0, 0) returns null for it, so
        // their children are null.
        enemy.attackType = 0;
        enemy.points = points;
        enemy.children = createWeaponEffects(0, 0);
        enemy.randomizeDirection();
        return enemy;
    }

    /**
     * Never returns null. Ids 101 to 105 and 110 pick their own jewel, and every other id,
     * including 100, gets Jewel1 worth 100 points at rank 1. Rank rises from 2 to 6 as the id goes
     * from 101 to 105. The 110 treasure has rank 0 but is worth 10000 points.
     */
    static Pickup createJewel(int jewelId)
    {
        Pickup jewel = null;

        int points = 0;
        int rank = 0;

        switch (jewelId)
        {
            case 110:
                // Pickups are built with createVerticalAnimation, while the enemies use
                // createAnimation.
                jewel = new Pickup(GameAssets.createVerticalAnimation("Treasure"));
                points = 10000;
                rank = 0;
                break;
            case 101:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel2"));
                points = 200;
                rank = 2;
                break;
            case 102:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel3"));
                points = 300;
                rank = 3;
                break;
            case 103:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel4"));
                points = 400;
                rank = 4;
                break;
            case 104:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel5"));
                points = 500;
                rank = 5;
                break;
            case 105:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel6"));
                points = 1000;
                rank = 6;
                break;
            default:
                jewel = new Pickup(GameAssets.createVerticalAnimation("Jewel1"));
                points = 100;
                rank = 1;
                break;
        }

        jewel.points = points;
        jewel.rank = rank;
        return jewel;
    }
}
