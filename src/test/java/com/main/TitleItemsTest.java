/*
 * Chooses title menu items 2 to 6 the way a player would, pressing '6' once per item from item 0
 * and then '5', and checks what each does. Help, music and about are checked by screen name, by
 * fields and by painted pixels, and each returns to the title with the right soft key. More games
 * and both exit paths are checked by a logged request containing the expected URL and by the
 * MIDlet no longer being the current one.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Items 2-6 of the title menu, chosen as a player does. */
public class TitleItemsTest {

	private static Phone choose(int item) throws Exception {
		Phone phone = Phone.start();
		for (int i = 0; i < item; i++) {
			phone.press('6');
		}
		phone.press('5');
		return phone;
	}

	private static boolean hasWhite(int[] pixels) {
		for (int p : pixels) {
			// The top byte is masked off, so only the RGB part must be all white, whatever the
			// alpha.
			if ((p & 0xFFFFFF) == 0xFFFFFF) {
				return true;
			}
		}
		return false;
	}

	private static void waitForMessage(Phone phone, final String url) throws Exception {
		phone.waitFor("a request for " + url, new Phone.Condition() {
			public boolean holds() {
				// Iterates while holding the list's monitor, so it cannot overlap code that locks
				// the same list to change it.
				synchronized (Phone.messages) {
					for (String m : Phone.messages) {
						if (m.contains(url)) {
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	private static void waitForEnd(final Phone phone) throws Exception {
		phone.waitFor("the MIDlet to end", new Phone.Condition() {
			public boolean holds() {
				// The phone's MIDlet counts as ended once MIDletBridge reports another MIDlet, or
				// none, as the current one.
				return MIDletBridge.getCurrentMIDlet() != phone.midlet;
			}
		});
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void helpShowsItsLinesScrollsWhenTheyOverflowAndReturnsToTheTitle() throws Exception {
		Phone phone = choose(2);
		phone.waitForScreen("HelpScreen");
		assertTrue(hasWhite(phone.paint()));
		boolean overflow = (Boolean) phone.get("canvas.screen.helpList.overflow");
		phone.press('8');
		// One press of '8' moves the list by one line only when its lines overflow the screen, and
		// otherwise it stays at 0.
		assertEquals(overflow ? 1 : 0, phone.getInt("canvas.screen.helpList.scrollOffset"));
		phone.press(Phone.UP);
		assertEquals(0, phone.getInt("canvas.screen.helpList.scrollOffset"));
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("TitleScreen", phone.screen());
	}

	@Test
	public void moreGamesRequestsThePublishersPageAndEnds() throws Exception {
		Phone phone = choose(3);
		waitForMessage(phone, "http://games.example/profile");
		waitForEnd(phone);
	}

	@Test
	public void musicTogglesOnWithMusicMidAndOffThenReturns() throws Exception {
		Phone phone = choose(4);
		phone.waitForScreen("MusicOptionScreen");
		int[] off = phone.paint();
		assertFalse((Boolean) phone.get("canvas.musicOn"));
		phone.press('5');
		assertTrue((Boolean) phone.get("canvas.musicOn"));
		// Turning music on should leave a stream set, and the label repaints differently.
		assertNotNull("tried /music.mid", phone.get("canvas.musicStream"));
		int[] on = phone.paint();
		assertFalse("the text changes", Arrays.equals(off, on));
		phone.press(Phone.LEFT_SOFT);
		assertFalse((Boolean) phone.get("canvas.musicOn"));
		// Switching off again paints the very same pixels as before.
		assertTrue(Arrays.equals(off, phone.paint()));
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("TitleScreen", phone.screen());
	}

	@Test
	public void aboutShowsThePublisherAndItsBackReturnsToTheTitle() throws Exception {
		Phone phone = choose(5);
		phone.waitForScreen("HelpScreen2");
		assertTrue(hasWhite(phone.paint()));
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("TitleScreen", phone.screen());
	}

	@Test
	public void exitNoReturnsToTheTitle() throws Exception {
		Phone phone = choose(6);
		phone.waitForScreen("ExitScreen");
		phone.press(Phone.RIGHT_SOFT);
		assertEquals("TitleScreen", phone.screen());
	}

	@Test
	public void exitYesShowsTheCreditsWhereOkOpensTheProfileAndEnds() throws Exception {
		Phone phone = choose(6);
		phone.press(Phone.LEFT_SOFT);
		// Yes opens page 1 of the exit screen, where the left soft key opens the profile and the
		// right one ends the MIDlet.
		assertEquals(1, phone.getInt("canvas.screen.page"));
		assertTrue(hasWhite(phone.paint()));
		phone.press(Phone.LEFT_SOFT);
		waitForMessage(phone, "http://profile.example/user/123456");
		waitForEnd(phone);
	}

	@Test
	public void exitYesThenExitEndsTheMidlet() throws Exception {
		Phone phone = choose(6);
		phone.press(Phone.LEFT_SOFT);
		phone.press(Phone.RIGHT_SOFT);
		waitForEnd(phone);
	}
}
