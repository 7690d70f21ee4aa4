/*
 * Checks the title menu selection: it starts at 0, LEFT and '4' step back, '6' steps forward, and
 * both ends wrap between 0 and 6, giving seven items.
 */
package com.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleMenuTest {

	@Test
	public void startsOnTheTitleMenuAndMovesItsSelectionBothWaysWrapping() throws Exception {
		Phone phone = Phone.start();
		assertEquals(0, phone.getInt("canvas.screen.selected"));
		phone.press(Phone.LEFT);
		assertEquals(6, phone.getInt("canvas.screen.selected"));
		phone.press('6');
		assertEquals(0, phone.getInt("canvas.screen.selected"));
		phone.press('6');
		assertEquals(1, phone.getInt("canvas.screen.selected"));
		phone.press('4');
		phone.press('4');
		assertEquals(6, phone.getInt("canvas.screen.selected"));
	}
}
