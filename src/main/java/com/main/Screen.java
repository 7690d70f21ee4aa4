package com.main;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that GameCanvas drives: updated and painted every frame, and handed the keys.
 */
public interface Screen {
	void update();

	void render(Graphics g);

	void onKeyPressed(int keyCode);

	void onKeyReleased(int keyCode);
}
