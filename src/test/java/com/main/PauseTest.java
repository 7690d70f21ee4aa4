/*
 * Drives the in-game menu and the pauses through Phone, from a fresh MIDlet in each test. A test
 * reaches play, opens the menu with the left soft key, and moves the selection with '8', '2', UP
 * and DOWN. It confirms with '5' or FIRE, then checks the canvas's screen class and game fields by
 * name. The interrupt tests cover the phone hiding the game: they swap an Alert onto the display,
 * wait for PauseScreen, and show the canvas again.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/** The in-game menu, the right soft key's pause, and the pause when the phone hides the game. */
public class PauseTest {

	/**
	 * Starts a new game (item 0) and opens the menu. It asserts PauseMenu here so that a menu
	 * which fails to open is reported at this step, not as a wrong screen later.
	 */
	private static Phone menu() throws Exception {
		Phone phone = Phone.play(0);
		phone.press(Phone.LEFT_SOFT);
		assertEquals("PauseMenu", phone.screen());
		return phone;
	}

	/**
	 * Moves down item times with '8' and confirms with '5', so item counts from 0 only while the
	 * selection starts at 0 when the menu opens. The tests below use 1 for the return to the
	 * title, 2 for sound and 3 for help.
	 */
	private static void choose(Phone phone, int item) throws Exception {
		for (int i = 0; i < item; i++) {
			phone.press('8');
		}
		phone.press('5');
	}

	/** Hides the canvas as the phone does for a call, shows it again and presses a key. */
	private static void interrupt(Phone phone) throws Exception {
		// The canvas is taken before the Alert replaces it, because that Displayable must be
		// handed back to setCurrent afterwards.
		Displayable canvas = (Displayable) phone.get("canvas");
		phone.display().setCurrent(new Alert("Incoming call"));
		// Waits for the game to switch itself to PauseScreen once the canvas is hidden; the key
		// press that follows leaves that pause.
		phone.waitForScreen("PauseScreen");
		phone.display().setCurrent(canvas);
		phone.press('1');
	}

	@Test
	public void theMenuMovesBothWaysWrapping() throws Exception {
		Phone phone = menu();
		phone.press(Phone.UP);
		assertEquals(3, phone.getInt("canvas.screen.selection"));
		phone.press(Phone.DOWN);
		assertEquals(0, phone.getInt("canvas.screen.selection"));
		phone.press('2');
		phone.press('8');
		phone.press('8');
		assertEquals(1, phone.getInt("canvas.screen.selection"));
	}

	@Test
	public void continueReturnsToPlayWhereItWas() throws Exception {
		Phone phone = menu();
		// The GameScreen is compared by identity, so the test fails if resuming builds a new
		// screen instead of returning to the old one; posX shows the player did not move.
		Object game = phone.get("mainScreen");
		int x = phone.getInt("gameData.posX");
		phone.press(Phone.LEFT_SOFT);
		assertSame(game, phone.get("canvas.screen"));
		assertEquals(x, phone.getInt("gameData.posX"));
	}

	@Test
	public void backToMainMenuAsksAndOkGoesToTheTitleWhileBackReturnsToPlay() throws Exception {
		Phone phone = menu();
		choose(phone, 1);
		assertEquals("ConfirmReturnScreen", phone.screen());
		// On the confirm screen the right soft key backs out to play. The menu is then reopened,
		// DOWN selects item 1, and FIRE confirms it. The left soft key then accepts and goes to
		// the title.
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("GameScreen", phone.screen());
		phone.press(Phone.LEFT_SOFT);
		phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
		phone.press(Phone.LEFT_SOFT);
		assertEquals("TitleScreen", phone.screen());
	}

	@Test
	public void soundOpensTheMusicOptionWhoseBackReturnsToPlay() throws Exception {
		Phone phone = menu();
		choose(phone, 2);
		assertEquals("MusicOptionScreen", phone.screen());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("GameScreen", phone.screen());
	}

	@Test
	public void helpShowsTheKeysWhoseBackReturnsToPlayWhereItWas() throws Exception {
		Phone phone = menu();
		Object game = phone.get("mainScreen");
		int x = phone.getInt("gameData.posX");
		int y = phone.getInt("gameData.posY");
		choose(phone, 3);
		assertEquals("HelpScreen", phone.screen());
		phone.press(Phone.RIGHT_SOFT);
		assertSame(game, phone.get("canvas.screen"));
		assertEquals(x, phone.getInt("gameData.posX"));
		assertEquals(y, phone.getInt("gameData.posY"));
	}

	@Test
	public void theRightSoftKeyStopsThePlayerAndPausesUntilPressedAgain() throws Exception {
		Phone phone = Phone.play(0);
		// Only the press is sent, so the '6' key stays held and the player keeps moving right when
		// the pause comes. The pause must set state 1 and clear movingRight. While paused, '5'
		// changes nothing, and a second right soft key restores state 0.
		phone.display().keyPressed('6');
		phone.frames(2);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("PauseMenu", phone.screen());
		assertEquals(1, phone.getInt("gameData.state"));
		assertEquals(false, phone.get("gameData.movingRight"));
		phone.press('5');
		assertEquals("PauseMenu", phone.screen());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("GameScreen", phone.screen());
		assertEquals(0, phone.getInt("gameData.state"));
	}

	@Test
	public void hidingTheGamePausesItAndAKeyReturnsToPlayWithTheMusic() throws Exception {
		Phone phone = Phone.play(0);
		// Music is switched on through the field and started by calling playMusic directly. A
		// different musicStream object after the interrupt shows that the music was started again,
		// not left stopped.
		phone.set("canvas.musicOn", true);
		phone.call(phone.get("canvas"), "playMusic");
		Object music = phone.get("canvas.musicStream");
		Object game = phone.get("mainScreen");
		interrupt(phone);
		assertSame(game, phone.get("canvas.screen"));
		assertNotSame("the music plays again", music, phone.get("canvas.musicStream"));
	}

	@Test
	public void hidingTheTitleOrATalkReturnsToIt() throws Exception {
		// Phone.start stays on the title, so the first interrupt must come back to TitleScreen.
		// '5' then starts the game, and holding '6' for four frames leads to a talk. The second
		// interrupt must return to that talk at the same talkStage and speaker.
		Phone phone = Phone.start();
		interrupt(phone);
		assertEquals("TitleScreen", phone.screen());
		phone.press('5');
		phone.waitForScreen("GameScreen");
		phone.hold('6', 4);
		phone.waitForScreen("TalkScreen");
		interrupt(phone);
		assertEquals(1, phone.getInt("talkStage"));
		assertEquals("the talk of the talk stage", 1, Phone.intOf(phone.get("canvas.screen.talk.talkText"), "speaker"));
	}
}
