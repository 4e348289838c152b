/*
 * Runs one stage: loadLevel, loadFloorPoints and loadJumpPoints build the hero, enemy, pickup and
 * terrain arrays from map objects, and all of them must run before update, because updateCombat
 * reads every one of those arrays. Each update then advances blood splashes, resolves hero and
 * enemy attacks, body contact and pickups, and finally drains the game's message queue. Only the
 * first hero in heroes is ever read or moved. Score, kills, pickups and death are reported through
 * StageListener, and achievements and the final score go through the game services.
 */
package com.welvenia.redninja;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

/** 
 * Main class to manage all game characters and events.
 */
public final class StageController {
	/**
	 * Called only from updateCombat: onScoreChanged gets the running total after each kill or
	 * pickup, and onHeroDied fires when the hero's health drops to zero or below.
	 */
	interface StageListener {
		void onScoreChanged(int score);
		void onHeroDied(int score);
		void onJewelCollected();
	}
	/**
	 * Horizontal limits passed unchanged to the hero's walk and each enemy's moveWithAi.
	 */
	float minX, maxX;
	/**
	 * A point 32 units right of the hero's center, and the angle in degrees toward the nearest
	 * enemy outside close range; these mean something only while targetFound is true.
	 */
	float targetX, targetY, targetAngle;
	boolean targetFound, noEnemiesLeft;
	/** Players in this stage */
	Array<PlayerNinja> heroes;
	/** NPC ninjas (enemies and animals) */
	Array<EnemyNinja> enemies;
	/** Jewels to pickup */
	Array<Pickup> pickups;
	/**
	 * shotCount is not raised in this class; it is only compared with totalEnemyHealth for the
	 * SharpShooter achievement.
	 */
	int score,shotCount;
	/** Blood splash animations */
	final Array<FrameAnimationActor> bloodSplashes;
	private final StageListener listener;
	private final RedNinjaGame game;
	/** Stage boundaries */
	private Array<Rectangle> floorPoints, jumpPoints;
	private boolean heroDead;
	private final int chapter;
	/**
	 * totalEnemyHealth is the sum of starting enemy health, built in loadLevel.
	 */
	private int maxHealth, totalEnemyHealth;

	public StageController (final RedNinjaGame game, final StageListener listener, int chapter, int maxHealth) {
		this.game = game;
		this.listener = listener;
		this.heroDead = false;
		this.chapter = chapter;
		this.maxHealth = maxHealth;
		this.totalEnemyHealth = 0;
		this.noEnemiesLeft = false;
		this.targetFound = false;
		this.targetX = 0.0f;
		this.targetY = 0.0f;
		this.targetAngle = 0.0f;
		this.score = 0;
		this.shotCount = 0;
		// A fixed pool of five splashes: spawnBloodSplash reuses an entry only when its finished
		// flag is set, so while all five are playing, a new splash and its sound are skipped.
		bloodSplashes = new Array<FrameAnimationActor>(5);
		for (int i = 0; i < 5; i++) {
			bloodSplashes.add(new FrameAnimationActor(GameAssets.loadFrames("BloodSplash", 8, true)));
		}
	}

	/**
	 * Creates a blood splash animation at a given location.
	 */
	private void spawnBloodSplash (float x, float y, boolean right) {
		for (FrameAnimationActor splash : bloodSplashes)
			if (splash.finished) {
				// Only a blood sound request; processEvents plays it later in the same update.
				game.messages.enqueue(new Message(500, 501, 0));
				splash.finished = false;
				splash.facingRight = right;
				splash.setPosition(x, y);
				break;
			}
	}

	/**
	 * Checks if two rectangles intersect each other.
	 */
	private boolean rectsOverlap (float minX1, float minY1, float maxX1, float maxY1, float minX2, float minY2, float maxX2, float maxY2) {
		// The comparisons are strict, so rectangles that only share an edge still count as
		// overlapping.
		return !(minX1 > maxX2 || minX2 > maxX1 || minY1 > maxY2 || minY2 > maxY1);
	}

	/**
	 * Checks if two actors intersect each other according to their bounding rectangles.
	 */
	private boolean actorsOverlap ( Actor a, Actor b) {
		// Boxes are taken from each actor's position and size, with the same edge-inclusive test
		// as rectsOverlap.
		float minX1 = a.getX();
		float maxX1 = minX1 + a.getWidth();
		float minY1 = a.getY();
		float maxY1 = minY1 + a.getHeight();
		float minX2 = b.getX();
		float maxX2 = minX2 + b.getWidth();
		float minY2 = b.getY();
		float maxY2 = minY2 + b.getHeight();
		return !(minX1 > maxX2 || minX2 > maxX1 || minY1 > maxY2 || minY2 > maxY1);
	}

	/**
	 * Updates all active combatants, e.g. - attacks, AI.
	 */
	private void updateCombat (float delta) {
		// update hero actions
		heroes.get(0).act(delta);
		// The hero moves before any collision test, so this frame's checks use its new position.
		heroes.get(0).walk(null, floorPoints, minX, maxX);

		// check collisions with enemies
		float heroX = heroes.get(0).getX(), heroY = heroes.get(0).getY();
		targetFound = false;
		// Projectiles from both the normal and the alternate attack are tested against every
		// enemy.
		Array<MovingAnimationActor>[] weapons = new Array[2];
		weapons[0] = heroes.get(0).children;
		weapons[1] = heroes.get(0).altChildren;
		// minEnemyDist holds a squared distance; once an enemy is in close range it becomes 0, and
		// after that no other enemy can replace combatX and combatY.
		float minEnemyDist = 10000000000.0f, combatX = 0.0f, combatY = 0.0f;
		for (EnemyNinja ninja : enemies) {
			float enemyX = ninja.getX(), enemyY = ninja.getY();
			if (!ninja.isKnockedBack()) {
				float dx = enemyX - heroX;
				float dy = enemyY - heroY;
				float distSq = dx * dx;
				float distYsq = dy * dy;
				// Close range means |dx| < 400 and |dy| < 200; for example, dx = 300 and dy = 100
				// give 90000 and 10000, which are both inside it.
				if (distSq < 160000.0f && distYsq < 40000.0f)
					minEnemyDist = 0.0f;
				else {
					float dist = distSq + distYsq;
					if (dist < minEnemyDist) {
						minEnemyDist = dist;
						combatX = enemyX;
						combatY = enemyY;
					}
				}
				// Only enemies inside the AI window run act and AI; farther ones just update their
				// children.
				if (distSq < this.maxXDistanceSq && distYsq < this.maxYDistanceSq) {
					ninja.act(delta);
					ninja.moveWithAi(floorPoints, jumpPoints, minX, maxX, heroY);
				} else
					ninja.updateChildren(delta);
			} else
				ninja.act(delta);

			for (int j = 0; j < 2; j++)
				for (MovingAnimationActor weapon : weapons[j])
					if (!weapon.finished && !ninja.isKnockedBack())
						if (actorsOverlap(weapon, ninja)) {
							weapon.finished = true;
							boolean hit = true;
							// Attack type 1 enemies block hits coming from the side they move
							// toward; for example, with velocityX > 0, a weapon to the right of
							// enemyX is blocked. The projectile is still used up.
							if (ninja.attackType == 1) {
								hit = !(ninja.velocityX > 0.0f && weapon.getX() > enemyX || ninja.velocityX < 0.0f && weapon.getX() < enemyX);
								if (!hit)
									// a hit from the front is blocked
									game.messages.enqueue(new Message(500, 502, ninja.attackType));
							}
							if (hit) {
								// The splash always sits at enemyX - 24; only its facing depends
								// on which side the weapon hit from.
								if (weapon.getX() < ninja.getX())
									spawnBloodSplash(enemyX + 24.0f - 48.0f, enemyY - 12.0f, false);
								else
									spawnBloodSplash(enemyX + 24.0f - 48.0f, enemyY - 12.0f, true);

								// A kill scores once, because the weapon loop skips knocked-back
								// enemies. A survivor's velocity is set toward the weapon's side
								// at its own speed.
								ninja.health -= weapon.damage;
								if (ninja.health <= 0) {
									score += ninja.points;
									listener.onScoreChanged(score);
									ninja.knockBack();
								} else if (weapon.getX() < enemyX)
									// attacker on the left
									ninja.velocityX = -ninja.speed;
								else
									// attacker on the right
									ninja.velocityX = ninja.speed;
							}
						}

			// Enemy projectiles are checked against the hero even for knocked-back enemies.
			if (ninja.children != null)
				for (MovingAnimationActor weapon : ninja.children)
					if (!weapon.finished)
						if (actorsOverlap(heroes.get(0), weapon)) {
							// This branch does not mark the weapon finished, so the same
							// projectile can throw the hero again on a later frame.
							if (ninja.attackType == 10) {
								// attack type 10 throws the hero back without damage
								heroes.get(0).velocityY = 450.0f;
								// The throw keeps the hero's horizontal speed but picks its
								// direction at random.
								heroes.get(0).lastVelocityX = GameAssets.random.nextBoolean() ? heroes.get(0)
										.velocityX : -heroes.get(0).velocityX;
								heroes.get(0).state = 2;
							} else {
								if (heroX > enemyX)
									spawnBloodSplash(heroX + 24.0f - 48.0f, heroY - 12.0f, false);
								else
									spawnBloodSplash(heroX + 24.0f - 48.0f, heroY - 12.0f, true);
								weapon.finished = true;
								// A hit on a hero who is already knocked back still uses up the
								// projectile but deals no damage.
								if (!heroes.get(0).isKnockedBack()) {
									heroes.get(0).health -= weapon.damage;
									if (heroes.get(0).health <= 0) {
										// hero death
										heroes.get(0).knockBack();
										heroDead = true;
										listener.onHeroDied(score);
										game.getServices().submitScore(score);
									}
								}
							}
						}
		}

		// check collisions with pickups
		if (heroes.get(0).isKnockedBack()) return;
		// The hero box is 64 wide, centered on heroX, and 96 tall; the jewel box is 64 by 56,
		// centered on the pickup's horizontal middle.
		float heroMinX = heroX - 32.0f;
		float heroMaxX = heroMinX + 64.0f;
		float heroMaxY = heroY + 96.0f;
		for (Pickup collectible : pickups)
			if (!collectible.finished) {
				collectible.act(delta);

				float jewelX = collectible.getX() + collectible.getWidth() / 2.0f - 32.0f;
				float jewelY = collectible.getY();
				if (rectsOverlap(heroMinX, heroY, heroMaxX, heroMaxY, jewelX, jewelY, jewelX + 64.0f, jewelY + 56.0f)) {
					// pickup triggered
					game.messages.enqueue(new Message(500, 503, 0));
					collectible.finished = true;
					// Health is capped at 20; for example, rank 3 at health 19 gives 22, clamped
					// to 20, and energy rises by 9.
					heroes.get(0).health += collectible.rank;
					if (heroes.get(0).health > 20)
						heroes.get(0).health = 20;
					Settings.energy += 3 * collectible.rank;
					listener.onJewelCollected();
					score += collectible.points;
					listener.onScoreChanged(score);
					if (collectible.rank == 6)
						game.getServices().unlockAchievement(GameServices.Achievement.BlueCristal);
				}
			}

		// Set at the end of an earlier frame; returning here stops targeting, contact checks and
		// repeated achievement unlocks once the stage is cleared.
		if (this.noEnemiesLeft) return;

		// direction to the nearest enemy outside close range
		if (minEnemyDist > 0.0f) {
			// Skipped when any enemy is in close range, which leaves targetFound false for this
			// frame.
			this.targetFound = true;
			this.targetX = heroes.get(0).getX(Align.center) + 32.0f;
			this.targetY = heroes.get(0).getY(Align.center);
			// atan2 gives the angle counterclockwise from the positive x axis, converted to
			// degrees.
			this.targetAngle = (float) (Math.atan2(combatY - heroY, combatX - heroX) * MathUtils.radiansToDegrees);
		}

		// Assume the stage is clear; any enemy not knocked back resets the flag.
		this.noEnemiesLeft = true;
		// check combat
		for (EnemyNinja ninja : enemies) {
			if (ninja.isKnockedBack()) continue;
			this.noEnemiesLeft = false;
			float enemyX = ninja.getX(), enemyY = ninja.getY();

			// Body contact within 44 vertically and 36 horizontally pushes both fighters apart
			// without any damage.
			if (Math.abs(enemyY - heroY) <= 44.0f && Math.abs(heroX - enemyX) <= 36.0f) {
				// trigger mutual knockback
				ninja.state = 2;
				if (heroY == enemyY) {
					heroes.get(0).velocityY = 200.0f;
					ninja.velocityY = 100.0f;
				} else if (heroY > enemyY) {
					// hero should be knocked upwards and ninja downwards
					heroes.get(0).velocityY = 200.0f;
					ninja.velocityY = -100.0f;
				} else {
					// hero should be knocked downwards and ninja upwards
					heroes.get(0).velocityY = -100.0f;
					ninja.velocityY = 150.0f;
				}
				// State 2 is the same thrown state used for attack type 10.
				heroes.get(0).state = 2;
				if (heroX < enemyX) {
					// hero should be knocked leftwards and ninja rightwards
					heroes.get(0).lastVelocityX = -300.0f;
					ninja.lastVelocityX = 200.0f;
				} else {
					// hero should be knocked rightwards and ninja leftwards
					heroes.get(0).lastVelocityX = 300.0f;
					ninja.lastVelocityX = -200.0f;
				}
			}
		}

		if (this.noEnemiesLeft) {
			// HealthCare needs full health when the last enemy falls; Surviver also needs a
			// maximum health of 1.
			if (this.maxHealth == heroes.get(0).health) {
				game.getServices().unlockAchievement(GameServices.Achievement.HealthCare);
				if (this.maxHealth == 1)
					game.getServices().unlockAchievement(GameServices.Achievement.Surviver);
			}
			// SharpShooter needs shotCount of at least 1.25 times the total enemy health; for
			// example, a total of 40 needs 50.
			if (this.totalEnemyHealth * 1.25f <= this.shotCount)
				game.getServices().unlockAchievement(GameServices.Achievement.SharpShooter);
		}
	}

	/**
	 * Deal with all queued hud messages.
	 */
	private void processEvents () {
		// update calls this after updateCombat, so messages that combat queued are handled in the
		// same update.
		game.messages.swap();
		Message msg;
		while ( (msg = game.messages.poll()) != null) {
			// Type 500 carries sounds: 501 is blood, 502 is a blocked weapon with the enemy's
			// attackType as value, and 503 is a pickup. Type 1 code 1 is a hud action.
			if (msg.type == 500) {
				// sound events
				switch (msg.code) {
				case 501:
					GameAssets.playBloodSound();
					break;
				case 502:
					GameAssets.playWeaponSound(msg.value);
					break;
				case 503:
					GameAssets.playPickupSound();
					break;
				}
			} else if (msg.type == 1 && msg.code == 1)
				// hero action from the hud
				heroes.get(0).performAction(msg.value);
		}
	}
	
	float getHeroX() {
		return heroes.get(0).getX(Align.center);
	}
	
	int getHeroStat(int statId) {
		// Only stat 1 is known; any other id returns 0.
		switch (statId) {
		case 1: // health
			return heroes.get(0).health;
		}
		return 0;
	}
	
	/**
	 * Splashes advance first, then combat, then the queued messages.
	 */
	void update (float delta) {
		for (FrameAnimationActor splash : bloodSplashes)
			if (!splash.finished)
				splash.act(delta);
		updateCombat(delta);
		processEvents();
	}

	void loadFloorPoints (MapObjects object) {
		// Objects that are not rectangles are skipped, and floors are sorted by ascending y.
		this.floorPoints = new Array<Rectangle>(object.getCount());
		for (MapObject item : object) {
			if (item instanceof RectangleMapObject) {
				Rectangle point = ((RectangleMapObject)item).getRectangle();
				this.floorPoints.add(point);
			}
		}
		this.floorPoints.sort(new Comparator<Rectangle> () {
			@Override
			public int compare (Rectangle p1, Rectangle p2) {
				return (int)(p1.getY() - p2.getY());
			}
		});
	}

	void loadJumpPoints (MapObjects object) {
		this.jumpPoints = new Array<Rectangle>(object.getCount());
		for (MapObject item : object) {
			// Every item is cast without a type check, so jump data may contain only point
			// objects.
			Rectangle point = ((RectangleMapObject)item).getRectangle();
			this.jumpPoints.add(point);
		}
	}
	
	float getHeroY() {
		return heroes.get(0).getY();
	}
	
	float getHeroSpeed() {
		// Falls back to the base speed while the hero stands still.
		return heroes.get(0).velocityX != 0 ? heroes.get(0).velocityX : heroes.get(0).speed;
	}

	void loadLevel (MapObjects object) {
		heroes = new Array<PlayerNinja>();
		enemies = new Array<EnemyNinja>();
		pickups = new Array<Pickup>();
		int enemyIndex = 0;
		int jewelIndex = 0;
		Actor actor;

		for (MapObject item : object) {
			if (item instanceof RectangleMapObject) {
				// Names must parse as integers. Negative ids are hero spawns, 0 to 49 enemies, 50
				// to 99 animals and 100 or more jewels.
				int id = Integer.parseInt(item.getName());
				Rectangle point = ((RectangleMapObject)item).getRectangle();
				if (id < 0) {
					// Only the spawn marker matching chapter % 3 is used; for example,
					// chapter 4 uses id -2.
					if (-id - 1 != this.chapter % 3) continue;
					PlayerNinja ninja;
					actor = ninja = new PlayerNinja(game.messages, GameAssets.createAnimation("Hero"));
					ninja.layer = 1;
					ninja.attackType = 2;
					ninja.altAttackType = 16;
					ninja.children = EntityFactory.createWeaponEffects(ninja.attackType, 10);
					ninja.altChildren = EntityFactory.createWeaponEffects(ninja.altAttackType, 10);
					ninja.setPosition(point.x + point.width / 2, point.y);
					ninja.health = this.maxHealth;
					ninja.setSpeed(320.0f);
					// The cooldown spreads one effect's duration over the ten pooled effects.
					ninja.fireCooldown = ninja.children.get(0).duration / ninja.children.size;
					heroes.add(ninja);
				} else {
					if (id < 50) {
						actor = EntityFactory.createEnemy(id, this.chapter);
						if (actor == null) continue;						
					} else if (id >= 100) {
						actor = EntityFactory.createJewel(id);
						((Pickup)actor).setPosition(point.x + 8, point.y + 8);
						((Pickup)actor).layer = jewelIndex++;
						pickups.add((Pickup)actor);
						continue;
					} else {
						actor = EntityFactory.createAnimal(id);
						if (actor == null) continue;						
					}
					((EnemyNinja)actor).messages = game.messages;
					((EnemyNinja)actor).layer = enemyIndex++;
					((EnemyNinja)actor).setPosition(point.x + point.width / 2, point.y);
					((EnemyNinja)actor).aiTimer = point.y;
					// The sum uses starting health, before any damage is taken.
					this.totalEnemyHealth += ((EnemyNinja)actor).health;
					enemies.add((EnemyNinja)actor);
				}
			}
		}
	}

	boolean isHeroDead() {
		return heroDead;
	}

	/**
	 * Compared with squared horizontal distance, so the limit is about 1131 units; the vertical
	 * limit is about 632.
	 */
	public float maxXDistanceSq = 1280 * 1000;
	public float maxYDistanceSq = 400 * 1000;
}
