/*
 * Checks the rules play rests on, away from play. It builds MapData, GameScreen and Actor objects
 * through the MIDlet's class loader and reads DataTables by field name. It calls tileMap,
 * BulletManager and gameData methods with chosen arguments and compares the results with numbers
 * worked out by hand.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that play rests on: maps, collisions, weapon upgrades and experience. */
public class RulesTest {

	/**
	 * These stages are the ones whose maps are checked; levelWaves is indexed by stage - 1.
	 */
	private static final int[] STAGES = {13, 14, 15, 1, 2, 3, 4, 9, 10, 11, 12};

	@Test
	public void everyStageMapIsWalledHoldsItsStartAndEnemiesOnOpenGroundAndAnExitUnlessItEndsByBattle() throws Exception {
		Phone phone = Phone.start();
		int[][][] waves = (int[][][]) phone.load("unnamed.DataTables").getField("levelWaves").get(null);
		for (int stage : STAGES) {
			Object map = phone.load("unnamed.MapData").getConstructor(String.class).newInstance("/map/map" + stage);
			assertEquals(16, Phone.intOf(map, "tileSize"));
			int[][] tiles = ((int[][][]) Phone.of(map, "layers"))[2];
			boolean exit = false;
			for (int x = 0; x < tiles.length; x++) {
				for (int y = 0; y < tiles[x].length; y++) {
					boolean border = x == 0 || y == 0 || x == tiles.length - 1 || y == tiles[x].length - 1;
					assertTrue("stage " + stage + " is walled", !border || tiles[x][y] == 0);
					exit |= tiles[x][y] == 4 || tiles[x][y] == -9;
				}
			}
			assertEquals("stage " + stage + " exit", stage != 4 && stage != 9 && stage != 12, exit);
			// GameScreen takes its stage from the MIDlet, so the stage must be set before it is
			// built. Its frameIndex and frameOffset are then read as the start's column and row.
			phone.set("stage", (byte) stage);
			Object start = phone.load("unnamed.GameScreen").getConstructor(phone.midlet.getClass())
					.newInstance(phone.midlet);
			assertTrue(tiles[Phone.intOf(start, "frameIndex")][Phone.intOf(start, "frameOffset")] > 1);
			for (int[] enemy : waves[stage - 1]) {
				assertTrue("stage " + stage + " enemy on open ground", tiles[enemy[1]][enemy[2]] > 1);
			}
		}
	}

	@Test
	public void wallsBlockAndTheMapBorderIsKept() throws Exception {
		Phone phone = Phone.play(0);
		Object map = phone.get("tileMap");
		int y = phone.getInt("gameData.tileY");
		// Column 1 is next to the wall, and a column of -5 must be held at the map's border, not
		// read out of range. Setting layer 2's cell at column 5, row 6 to 1 makes the move from
		// (5, 5) with third argument 0 fail. So that argument checks the row below.
		assertFalse((Boolean) phone.call(map, "canMove", 1, y, 2));
		assertFalse("a column beyond the map is kept at its border", (Boolean) phone.call(map, "canMove", -5, y, 2));
		assertTrue((Boolean) phone.call(map, "canMove", 1, y, 3));
		assertTrue((Boolean) phone.call(map, "canMove", 5, 5, 1));
		assertFalse((Boolean) phone.call(map, "canMove", 5, 1, 1));
		assertTrue((Boolean) phone.call(map, "canMove", 5, 5, 0));
		((int[][][]) phone.get("tileMap.map.layers"))[2][5][6] = 1;
		assertFalse("a tile of kind 1 blocks from above too", (Boolean) phone.call(map, "canMove", 5, 5, 0));
	}

	@Test
	public void rectanglesCollideWhenTheyOverlapAndNotWhenTheyOnlyTouch() throws Exception {
		Phone phone = Phone.start();
		Class<?> actor = phone.load("unnamed.Actor");
		Object a = actor.getConstructor(String.class, String.class).newInstance("/bullet/bullet.sprite", "/bullet/bullet.png");
		Object b = actor.getConstructor(String.class, String.class).newInstance("/bullet/bullet.sprite", "/bullet/bullet.png");
		// a stays at the origin. Moving b to (width - 1, width - 1) still overlaps it, but moving
		// b by exactly width on x only makes the edges touch, and the strict comparisons give
		// false. The last case puts b above a and passes the arguments swapped.
		int width = (Integer) phone.call(a, "getRectWidth", 0);
		phone.call(b, "setPosition", width - 1, width - 1);
		assertTrue((Boolean) phone.call(actor, "collides", a, (byte) 0, b, (byte) 0));
		phone.call(b, "setPosition", width, 0);
		assertFalse((Boolean) phone.call(actor, "collides", a, (byte) 0, b, (byte) 0));
		phone.call(b, "setPosition", 0, -width);
		assertFalse((Boolean) phone.call(actor, "collides", b, (byte) 0, a, (byte) 0));
	}

	@Test
	public void aWeaponUpgradesOnceAGoldUpToItsLimit() throws Exception {
		Phone phone = Phone.start();
		Class<?> bullets = phone.load("unnamed.BulletManager");
		int[] stats = (int[]) phone.get("GameVars.stats");
		// With no upgrade points the call changes nothing. Given 5 points, five calls raise weapon
		// 2 only to 2 and spend only 2, leaving 3, and weapon 0 is untouched.
		phone.call(bullets, "upgrade", 2);
		assertEquals("no gold, no upgrade", 0, stats[2]);
		phone.set("GameVars.upgradePoints", 5);
		for (int i = 0; i < 5; i++) {
			phone.call(bullets, "upgrade", 2);
		}
		assertEquals(2, stats[2]);
		assertEquals(3, phone.getInt("GameVars.upgradePoints"));
		assertEquals(0, stats[0]);
	}

	@Test
	public void experienceLevelsUpAtLevelTimesNextLevelTimesFive() throws Exception {
		Phone phone = Phone.play(0);
		Object player = phone.get("gameData");
		int[][] stats = (int[][]) phone.load("unnamed.DataTables").getField("unitStats").get(null);
		// At level 2 the threshold is 2 × 3 × 5 = 30. The first gain brings experience to 29, one
		// short, so the level stays 2. The second gain crosses 30 and gives level 3, experience
		// reset to 0 and one upgrade point. maxEnergy becomes 200 + 3 × 5 × 3 = 245.
		phone.set("GameVars.level", 2);
		phone.set("GameVars.experience", 30 - stats[0][2] - 1);
		phone.call(player, "gainExperience", 0);
		assertEquals(2, phone.getInt("GameVars.level"));
		assertEquals(29, phone.getInt("GameVars.experience"));
		phone.call(player, "gainExperience", 0);
		assertEquals(3, phone.getInt("GameVars.level"));
		assertEquals(0, phone.getInt("GameVars.experience"));
		assertEquals(1, phone.getInt("GameVars.upgradePoints"));
		assertEquals(200 + 3 * 5 * 3, phone.getInt("gameData.maxEnergy"));
	}
}
