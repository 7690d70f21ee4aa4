/*
 * Plays the game from a fresh start or from a save into story talks, boss and base-defence stages,
 * level-up and game over, and checks which screen follows and which stage is then set. Each test
 * drives its own phone with key presses, and sets or reads game fields by dotted name to reach an
 * end quickly. The continueAt, talkThrough and killBoss helpers are called in that order when a
 * stage end leads through a talk back to play.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Story talks, boss stages, base defence, level-up and game over, reached from play. */
public class StageEndTest {

	/** Saves a game at the given stage and continues it from the title. */
	private static Phone continueAt(int stage) throws Exception {
		Phone phone = Phone.start();
		// The stage is written before saveGame so that the save holds it, and the '6' then '5'
		// presses move the title selection from item 0 to item 1 and choose it.
		phone.set("stage", (byte) stage);
		phone.call(phone.midlet, "saveGame");
		phone.press('6');
		phone.press('5');
		phone.waitForScreen("GameScreen");
		phone.frames(2);
		return phone;
	}

	/** Pages through the talk on screen until the given screen shows. */
	private static void talkThrough(Phone phone, String next) throws Exception {
		// Capped at 20 presses so that a talk which never ends cannot loop forever, and
		// waitForScreen then checks that the wanted screen was reached.
		for (int i = 0; i < 20 && !phone.screen().equals(next); i++) {
			phone.press('5');
		}
		phone.waitForScreen(next);
	}

	/**
	 * Takes the boss from enemy slot 0 and leaves it 1 hp, so the single '5' press is expected to
	 * land the killing hit and bring up the given end screen.
	 */
	private static void killBoss(final Phone phone, String end) throws Exception {
		Object boss = phone.enemies()[0];
		Phone.put(boss, "hp", 1);
		phone.press('5');
		phone.waitForScreen(end);
		assertFalse((Boolean) phone.call(boss, "isActive"));
	}

	@Test
	public void anEventTileShowsTheTalkOfTheTalkStageAndPlayResumesAfterIt() throws Exception {
		Phone phone = Phone.play(0);
		phone.hold('6', 4);
		phone.waitForScreen("TalkScreen");
		// Layer 2 of the map holds event tiles, and a value of 2 marks one still unused, so after
		// the talk starts none may remain.
		for (int[] column : ((int[][][]) phone.get("tileMap.map.layers"))[2]) {
			for (int value : column) {
				assertTrue("every event tile is used up", value != 2);
			}
		}
		assertEquals(1, Phone.intOf(phone.get("canvas.screen.talkText"), "speaker"));
		talkThrough(phone, "GameScreen");
		// Finishing the first talk moves talkStage on to 2.
		assertEquals(2, phone.getInt("talkStage"));
	}

	@Test
	public void stage4EndsWhenTheBossDiesWithATalkThenStage9() throws Exception {
		Phone phone = continueAt(4);
		killBoss(phone, "LevelFinishScreen");
		talkThrough(phone, "GameScreen");
		assertEquals(9, phone.getInt("stage"));
	}

	@Test
	public void stage9DefendsTheBaseWhoseEnemiesComeBackAndEndsAfter200Kills() throws Exception {
		Phone phone = continueAt(9);
		final Object[] enemies = phone.enemies();
		// Slot 0 holds the base, of type 13, and the returning attackers start at slot 1.
		assertEquals(13, Phone.intOf(enemies[0], "type"));
		assertEquals(1, Phone.intOf(enemies[1], "difficulty"));
		// Switching slot 1 off counts as a kill, and the wait passes only once the stage brings
		// that enemy back.
		phone.call(enemies[1], "setActive", false);
		phone.waitFor("a killed enemy to come back", new Phone.Condition() {
			public boolean holds() throws Exception {
				return (Boolean) phone.call(enemies[1], "isActive");
			}
		});
		// With 199 kills already counted, the next kill is the 200th that ends the stage.
		phone.set("enemies.kills", 199);
		Object enemy = enemies[1];
		// The enemy is held still with 1 hp and placed three tiles below the player; tile numbers
		// shift left by 4 to give pixels (tileX 5 gives px 80), so '8' then '5' should hit it.
		Phone.put(enemy, "moving", false);
		Phone.put(enemy, "hp", 1);
		Phone.put(enemy, "px", phone.getInt("gameData.tileX") << 4);
		Phone.put(enemy, "py", (phone.getInt("gameData.tileY") + 3) << 4);
		phone.press('8');
		phone.press('5');
		phone.waitForScreen("LevelFinishScreen");
		talkThrough(phone, "GameScreen");
		assertEquals(10, phone.getInt("stage"));
	}

	@Test
	public void stage12EndsWhenTheBossDiesWithLevelCompletedThenTheTitle() throws Exception {
		final Phone phone = continueAt(12);
		final Object boss = phone.enemies()[0];
		// Phase 5 is the boss's last attack, so the wait ends once it rolls on, and the assert
		// then expects the round to restart at phase 0.
		Phone.put(boss, "phase", 5);
		phone.waitFor("the boss's next attack", new Phone.Condition() {
			public boolean holds() throws Exception {
				return Phone.intOf(boss, "phase") != 5;
			}
		});
		assertEquals("after its last attack the boss starts its round again", 0, Phone.intOf(boss, "phase"));
		killBoss(phone, "LevelCompletedScreen");
		// From the completed screen '1' goes back to the title, and the stage is reset to 0.
		phone.press('1');
		assertEquals("TitleScreen", phone.screen());
		assertEquals(0, phone.getInt("stage"));
	}

	@Test
	public void theLevelUpAnimationPlaysOverThePlayer() throws Exception {
		Phone phone = Phone.play(0);
		phone.set("GameVars.experience", 9);
		// Adding zero experience changes nothing, so the level-up that follows comes from the
		// preset value of 9.
		phone.call(phone.get("gameData"), "gainExperience", 0);
		phone.frames(2);
		Object animation = phone.get("gameData.levelUpSprite");
		assertTrue((Boolean) phone.call(animation, "isActive"));
		assertEquals(phone.call(phone.get("gameData.playerSprite"), "getX"), phone.call(animation, "getX"));
		assertEquals(phone.call(phone.get("gameData.playerSprite"), "getY"), phone.call(animation, "getY"));
		// A final copy is needed because the anonymous Condition can only capture final locals.
		final Phone p = phone;
		phone.waitFor("the animation's end", new Phone.Condition() {
			public boolean holds() throws Exception {
				return !(Boolean) p.get("gameData.levelingUp");
			}
		});
		assertFalse((Boolean) phone.call(animation, "isActive"));
	}

	@Test
	public void losingTheEnergyPlaysGameOverAndGoesOnAsWritten() throws Exception {
		Phone phone = Phone.play(0);
		Object enemy = phone.enemies()[0];
		// The enemy sits five tiles above the player while energy drops to 1, so the next hit ends
		// the game through PauseScreen2, after which play resumes at stage 14.
		Phone.put(enemy, "px", phone.getInt("gameData.tileX") << 4);
		Phone.put(enemy, "py", (phone.getInt("gameData.tileY") - 5) << 4);
		phone.set("GameVars.energy", 1);
		phone.waitForScreen("PauseScreen2");
		phone.waitForScreen("GameScreen");
		assertEquals(14, phone.getInt("stage"));
	}

	@Test
	public void theBaseLosingItsHpIsGameOver() throws Exception {
		Phone phone = continueAt(9);
		Object base = phone.enemies()[0];
		Phone.put(base, "hp", 1);
		Object spawner = phone.get("enemies.aiController");
		// One point of damage per frame, for at most 40 frames, until the 1-hp base falls and
		// PauseScreen2 shows.
		for (int i = 0; i < 40 && !phone.screen().equals("PauseScreen2"); i++) {
			phone.call(spawner, "damageEnemy", 1);
			phone.frames(1);
		}
		assertEquals("PauseScreen2", phone.screen());
	}

	@Test
	public void dialogTextPagesALongLineThenMovesOnAndEndsAfterTheLast() throws Exception {
		Phone phone = Phone.start();
		// A 60 by 20 text box is narrow enough that the first line of talk1.txt needs more than
		// one page, and the 240 by 320 image is only a place to render.
		Object text = phone.load("unnamed.DialogText").getConstructor(String.class, int.class, int.class, int.class, int.class)
				.newInstance("/talk/talk1.txt", 0, 0, 60, 20);
		Graphics g = Image.createImage(240, 320).getGraphics();
		phone.call(text, "render", g);
		int pages = 1;
		while (Phone.intOf(text, "lineIndex") == 0) {
			phone.call(text, "scroll");
			phone.call(text, "render", g);
			if (Phone.intOf(text, "lineIndex") == 0) {
				assertEquals(pages++ * Phone.intOf(text, "linesPerPage"), Phone.intOf(text, "scrollOffset"));
			}
		}
		assertTrue("the first line is longer than a page", pages > 1);
		assertEquals(1, Phone.intOf(text, "lineIndex"));
		assertEquals(0, Phone.intOf(text, "scrollOffset"));
		assertFalse((Boolean) Phone.of(text, "finished"));
		for (int i = 0; i < 40 && !(Boolean) Phone.of(text, "finished"); i++) {
			phone.call(text, "scroll");
			phone.call(text, "render", g);
		}
		assertTrue((Boolean) Phone.of(text, "finished"));
	}

	@Test
	public void stage4WaitsForTheBossDeathAnimationAndStage9For200Kills() throws Exception {
		Phone phone = continueAt(4);
		Object boss = phone.enemies()[0];
		Object death = ((Object[]) phone.get("enemies.bullets"))[0];
		// State 5 with the boss switched off, and bullet slot 0 playing animation 1 as its death,
		// should hold the stage open for at least one frame until that animation ends.
		Phone.put(boss, "state", 5);
		phone.call(boss, "setActive", false);
		phone.call(death, "setAnimation", (byte) 1);
		phone.call(death, "setActive", true);
		phone.frames(1);
		assertEquals("GameScreen", phone.screen());
		phone.waitForScreen("LevelFinishScreen");

		phone = continueAt(9);
		// At 199 kills three frames pass without an end, and setting 200 alone is enough to finish
		// the stage.
		phone.set("enemies.kills", 199);
		phone.frames(3);
		assertEquals("GameScreen", phone.screen());
		phone.set("enemies.kills", 200);
		phone.waitForScreen("LevelFinishScreen");
	}
}
