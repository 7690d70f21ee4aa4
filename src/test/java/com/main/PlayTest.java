/*
 * Plays the game through Phone as a player would, from a fresh MIDlet in each test. A test reaches
 * play with New game or Continue, then presses keys or sets game fields by name. It checks the
 * result in GameVars, gameData, tileMap and the enemy objects. Enemies are moved next to the
 * player with placeEnemy, so the outcomes do not depend on where the stage puts them. Waiting is
 * by frame counts or by waitFor conditions, which fail after Phone's twenty seconds.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New game, Continue and playing a stage, with keys as a player presses them. */
public class PlayTest {

	/** Puts enemy i on the map tile (column, row), held still. */
	private static Object placeEnemy(Phone phone, int i, int column, int row) throws Exception {
		// px and py are in pixels, and shifting by 4 multiplies a tile index by 16, the tile size
		// that RulesTest checks; column 3 gives px 48. Setting moving to false keeps the enemy at
		// that spot.
		Object enemy = phone.enemies()[i];
		Phone.put(enemy, "moving", false);
		Phone.put(enemy, "sightRange", 100);
		Phone.put(enemy, "px", column << 4);
		Phone.put(enemy, "py", row << 4);
		return enemy;
	}

	/**
	 * Counts the bullets in the manager's pool whose isActive is true, so the result is zero once
	 * every fired bullet has gone.
	 */
	private static int activeBullets(Phone phone) throws Exception {
		int count = 0;
		for (Object bullet : (Object[]) phone.get("gameData.bulletManager.bullets")) {
			count += (Boolean) phone.call(bullet, "isActive") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void newGameStartsStage13WithEverythingReset() throws Exception {
		Phone phone = Phone.play(0);
		assertEquals(13, phone.getInt("stage"));
		assertEquals(1, phone.getInt("talkStage"));
		assertEquals(0, phone.getInt("GameVars.experience"));
		assertEquals(1, phone.getInt("GameVars.level"));
		assertEquals(0, phone.getInt("GameVars.weapon"));
		assertEquals(0, ((int[]) phone.get("GameVars.stats"))[0]);
		assertTrue((Boolean) phone.get("GameVars.potionReady"));
		assertEquals(phone.getInt("gameData.maxEnergy"), phone.getInt("GameVars.energy"));
		assertTrue("a saved game stands", (Boolean) phone.call(phone.midlet, "loadGame"));
	}

	@Test
	public void continueWithNoSavedGameStartsANewGame() throws Exception {
		// Phone.play(1) presses '6' once to pick Continue; here it still has to lead to stage 13.
		Phone phone = Phone.play(1);
		assertEquals(13, phone.getInt("stage"));
	}

	@Test
	public void continueRestoresTheSavedGame() throws Exception {
		// Each value is saved and then overwritten with a different one before Continue. The
		// asserts therefore pass only if Continue really reloads the saved state, not if it keeps
		// what is in memory.
		Phone phone = Phone.start();
		phone.set("stage", (byte) 2);
		phone.set("talkStage", (byte) 4);
		phone.set("GameVars.experience", 7);
		phone.set("GameVars.level", 3);
		phone.set("GameVars.potionReady", false);
		((int[]) phone.get("GameVars.stats"))[1] = 2;
		phone.call(phone.midlet, "saveGame");
		phone.set("stage", (byte) 1);
		phone.set("talkStage", (byte) 1);
		phone.set("GameVars.experience", 0);
		phone.set("GameVars.level", 1);
		phone.set("GameVars.potionReady", true);
		((int[]) phone.get("GameVars.stats"))[1] = 0;
		// From the title, '6' moves to Continue and '5' chooses it.
		phone.press('6');
		phone.press('5');
		phone.waitForScreen("GameScreen");
		assertEquals(2, phone.getInt("stage"));
		assertEquals(4, phone.getInt("talkStage"));
		assertEquals(7, phone.getInt("GameVars.experience"));
		assertEquals(3, phone.getInt("GameVars.level"));
		assertFalse((Boolean) phone.get("GameVars.potionReady"));
		assertEquals(2, ((int[]) phone.get("GameVars.stats"))[1]);
	}

	@Test
	public void movingScrollsTheMapAndWallsStopThePlayer() throws Exception {
		Phone phone = Phone.play(0);
		int row = phone.getInt("gameData.tileY");
		int offsetY = phone.getInt("tileMap.offsetY");
		// Twelve frames of UP must lower tileY and change the map's vertical scroll. Sixty frames
		// of '8' then walk down until the wall stops the player. layers is indexed
		// [layer][column][row], so [2][0].length is the row count. The player ends on rows - 2
		// because the last row is wall.
		phone.hold(Phone.UP, 12);
		assertTrue(phone.getInt("gameData.tileY") < row);
		assertNotEquals("the map scrolls", offsetY, phone.getInt("tileMap.offsetY"));
		phone.hold('8', 60);
		int rows = ((int[][][]) phone.get("tileMap.map.layers"))[2][0].length;
		assertEquals("the bottom wall stops the player", rows - 2, phone.getInt("gameData.tileY"));
	}

	@Test
	public void anEnemyAheadBlocksThePlayer() throws Exception {
		Phone phone = Phone.play(0);
		// A one-frame step right comes before positions are read. The enemy is then put on the
		// next column of the same row, and ten frames of RIGHT must change neither posX nor the
		// scroll.
		phone.hold('6', 1);
		phone.frames(2);
		int column = phone.getInt("gameData.tileX");
		int x = phone.getInt("gameData.posX");
		int offsetX = phone.getInt("tileMap.offsetX");
		placeEnemy(phone, 0, column + 1, phone.getInt("gameData.tileY"));
		phone.frames(2);
		phone.hold(Phone.RIGHT, 10);
		assertEquals(x, phone.getInt("gameData.posX"));
		assertEquals(offsetX, phone.getInt("tileMap.offsetX"));
	}

	@Test
	public void fiveTogglesFiringFromThePlayersPointAndBulletsCostEnemiesHp() throws Exception {
		Phone phone = Phone.play(0);
		// The enemy stands four rows straight above the player. '5' turns firing on, and within
		// ten more frames some hit must have lowered its hp. FIRE turns firing off, and thirty
		// frames later no bullet is left active.
		Object enemy = placeEnemy(phone, 0, phone.getInt("gameData.tileX"), phone.getInt("gameData.tileY") - 4);
		int hp = Phone.intOf(enemy, "hp");
		phone.press('5');
		phone.frames(3);
		assertTrue(activeBullets(phone) > 0);
		phone.frames(10);
		assertTrue(Phone.intOf(enemy, "hp") < hp);
		phone.press(Phone.FIRE);
		phone.frames(30);
		assertEquals(0, activeBullets(phone));
	}

	@Test
	public void aBulletCostsItsEnemyOnceAndItsHitHitsNoMore() throws Exception {
		Phone phone = Phone.play(0);
		Object enemy = placeEnemy(phone, 0, phone.getInt("gameData.tileX"), phone.getInt("gameData.tileY") - 4);
		int hp = Phone.intOf(enemy, "hp");
		Object bullets = phone.get("gameData.bulletManager");
		Object player = phone.get("gameData.playerSprite");
		// One bullet is fired from the player's point 2 by calling fire directly, without the
		// firing key. After thirty frames the enemy must have lost exactly one costs[0][0], so the
		// bullet took its hp only once.
		phone.call(bullets, "fire", phone.call(player, "getPointX", 2), phone.call(player, "getPointY", 2));
		phone.frames(30);
		assertEquals(0, activeBullets(phone));
		assertEquals(hp - ((int[][]) Phone.of(bullets, "costs"))[0][0], Phone.intOf(enemy, "hp"));
	}

	@Test
	public void threeCyclesTheThreeWeaponsShownInTheHud() throws Exception {
		Phone phone = Phone.play(0);
		Object gun = phone.get("gameData.hud.gunSprite");
		// Starting from weapon 0, each '3' moves to the next weapon and wraps after 2. The HUD
		// gun's animation number must follow after one frame.
		for (int weapon : new int[] {1, 2, 0}) {
			phone.press('3');
			assertEquals(weapon, phone.getInt("GameVars.weapon"));
			phone.frames(1);
			assertEquals(weapon, ((Number) phone.call(gun, "getAnimation")).intValue());
		}
	}

	@Test
	public void enemiesShootAndTheirBulletsCostThePlayerEnergy() throws Exception {
		Phone phone = Phone.play(0);
		// With the enemy five rows above the player, the test waits only until energy drops below
		// its starting value.
		placeEnemy(phone, 0, phone.getInt("gameData.tileX"), phone.getInt("gameData.tileY") - 5);
		final Phone p = phone;
		final int energy = phone.getInt("GameVars.energy");
		phone.waitFor("an enemy's bullet to hit", new Phone.Condition() {
			public boolean holds() throws Exception {
				return p.getInt("GameVars.energy") < energy;
			}
		});
	}

	@Test
	public void movingEnemiesWalkTowardThePlayer() throws Exception {
		Phone phone = Phone.play(0);
		// Enemy 1 must be a moving one. It is put eight columns right of the player on the same
		// row, with sightRange 2, and after twenty frames its px must have fallen, that is, it has
		// stepped left.
		Object enemy = phone.enemies()[1];
		assertTrue((Boolean) Phone.of(enemy, "moving"));
		Phone.put(enemy, "px", (phone.getInt("gameData.tileX") + 8) << 4);
		Phone.put(enemy, "py", phone.getInt("gameData.tileY") << 4);
		Phone.put(enemy, "sightRange", 2);
		int px = Phone.intOf(enemy, "px");
		phone.frames(20);
		assertTrue(Phone.intOf(enemy, "px") < px);
	}

	@Test
	public void aKillGivesExperienceLevelsUpAndUpgradesTheWeapon() throws Exception {
		Phone phone = Phone.play(0);
		Object enemy = placeEnemy(phone, 0, phone.getInt("gameData.tileX"), phone.getInt("gameData.tileY") - 4);
		// With hp 1 a single hit kills. Experience starts at 10 minus the kill's gain, so the kill
		// brings it to exactly 10, the level 1 threshold of 1 × 2 × 5. The level-up must empty
		// experience, refill energy and then spend its upgrade point on weapon 0.
		Phone.put(enemy, "hp", 1);
		int gain = ((int[][]) phone.load("unnamed.DataTables").getField("unitStats").get(null))[Phone.intOf(enemy, "type")][2];
		phone.set("GameVars.experience", 10 - gain);
		phone.press('5');
		final Phone p = phone;
		phone.waitFor("the level-up", new Phone.Condition() {
			public boolean holds() throws Exception {
				return p.getInt("GameVars.level") == 2;
			}
		});
		assertEquals(0, phone.getInt("GameVars.experience"));
		assertEquals(phone.getInt("gameData.maxEnergy"), phone.getInt("GameVars.energy"));
		phone.waitFor("the weapon upgrade", new Phone.Condition() {
			public boolean holds() throws Exception {
				return ((int[]) p.get("GameVars.stats"))[0] == 1;
			}
		});
		assertEquals(0, phone.getInt("GameVars.upgradePoints"));
	}

	@Test
	public void aPickupRestoresItsItem() throws Exception {
		Phone phone = Phone.play(0);
		phone.set("GameVars.potionReady", false);
		// Effect slot 0 is made a kind 2 pickup and placed where the player is. Its x and y are
		// screen coordinates, so the scroll offsets are subtracted from the player's map position.
		// Within three frames the potion must be ready again and the pickup gone.
		Object pickup = ((Object[]) phone.get("enemies.effects"))[0];
		Phone.put(pickup, "kind", 2);
		Phone.put(pickup, "x", phone.getInt("gameData.posX") - phone.getInt("tileMap.offsetX"));
		Phone.put(pickup, "y", phone.getInt("gameData.posY") - phone.getInt("tileMap.offsetY"));
		Phone.put(pickup, "active", true);
		phone.frames(3);
		assertTrue((Boolean) phone.get("GameVars.potionReady"));
		assertFalse((Boolean) Phone.of(pickup, "active"));
	}

	@Test
	public void zeroDrinksThePotionOnce() throws Exception {
		Phone phone = Phone.play(0);
		// From energy 100, '0' must give 150, that is 50 more. A second press after fifteen frames
		// must change nothing, because the potion is used up.
		phone.set("GameVars.energy", 100);
		phone.press('0');
		assertEquals(150, phone.getInt("GameVars.energy"));
		assertFalse((Boolean) phone.get("GameVars.potionReady"));
		phone.frames(15);
		phone.press('0');
		assertEquals(150, phone.getInt("GameVars.energy"));
	}

	@Test
	public void starFiresTheInsuranceBlastThatHitsEveryEnemyOnScreen() throws Exception {
		Phone phone = Phone.play(0);
		// The near enemy stands two columns right and two rows up, and the far one at tile (1, 1).
		// After '*' the blast is no longer ready. When blasting ends, the near enemy must have
		// lost exactly 30 hp and the far one none.
		Object enemy = placeEnemy(phone, 0, phone.getInt("gameData.tileX") + 2, phone.getInt("gameData.tileY") - 2);
		Object far = placeEnemy(phone, 1, 1, 1);
		int hp = Phone.intOf(enemy, "hp");
		int farHp = Phone.intOf(far, "hp");
		phone.press('*');
		assertFalse((Boolean) phone.get("GameVars.blastReady"));
		final Phone p = phone;
		phone.waitFor("the blast", new Phone.Condition() {
			public boolean holds() throws Exception {
				return !(Boolean) p.get("gameData.blasting");
			}
		});
		assertEquals(hp - 30, Phone.intOf(enemy, "hp"));
		assertEquals(farHp, Phone.intOf(far, "hp"));
	}

	@Test
	public void hashRaisesTheShieldThatTakesTheNextTenHits() throws Exception {
		Phone phone = Phone.play(0);
		// After '#' the test waits for the shield bullet to become active. Ten damagePlayer calls
		// must leave energy unchanged, and two frames later the shield is gone. The eleventh call
		// must then cost energy.
		phone.press('#');
		assertFalse((Boolean) phone.get("GameVars.shieldReady"));
		final Phone p = phone;
		final Object shield = phone.get("gameData.safeBullet");
		phone.waitFor("the shield", new Phone.Condition() {
			public boolean holds() throws Exception {
				return (Boolean) p.call(shield, "isActive");
			}
		});
		int energy = phone.getInt("GameVars.energy");
		Object spawner = phone.get("enemies.aiController");
		for (int i = 0; i < 10; i++) {
			phone.call(spawner, "damagePlayer", 0);
		}
		assertEquals(energy, phone.getInt("GameVars.energy"));
		phone.frames(2);
		assertFalse((Boolean) phone.call(shield, "isActive"));
		phone.call(spawner, "damagePlayer", 0);
		assertTrue(phone.getInt("GameVars.energy") < energy);
	}

	@Test
	public void anExitTileGoesToTheNextStageAndSaves() throws Exception {
		Phone phone = Phone.play(0);
		// Holding '4' for twenty frames walks onto the exit, which must lead to stage 14. The
		// stage is then wiped to 0, so 14 coming back from loadGame shows that the move saved it.
		phone.hold('4', 20);
		phone.waitForScreen("GameScreen");
		assertEquals(14, phone.getInt("stage"));
		phone.set("stage", (byte) 0);
		phone.call(phone.midlet, "loadGame");
		assertEquals(14, phone.getInt("stage"));
	}
}
