/*
 * Holds one pickup object that spawn places at a given position and gives a random kind. With
 * randomInt(1, 10), rolls 1-3 give kind 2 (30%), 4 and 5 give kinds 4 and 5 (10% each), and 6-10
 * leave it inactive (50%). An active object ignores spawn until active is cleared.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Image;

public final class GameObject {
	// <editor-fold defaultstate="collapsed" desc="Variables">

	Midlet midlet;
	public int kind = -1;
	public byte state = 0;
	Actor sprite;
	public boolean active = false;
	public int x;
	public int y;
	// </editor-fold>

	public GameObject(Midlet m, Image icon) {
		midlet = m;
		sprite = new Actor("/object.sprite", icon);
	}

	/**
	 * Picks a random kind at the given position if not currently active
	 */
	public final void spawn(int playerX, int playerY) {
		if (!active) {
			x = playerX;
			y = playerY;
			switch (GameVars.randomInt(1, 10)) {
				case 1:
				case 2:
				case 3:
					kind = 2;
					state = 2;
					active = true;
					break;
				case 4:
					kind = 4;
					state = 1;
					active = true;
					break;
				case 5:
					kind = 5;
					state = 0;
					active = true;
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					active = false;
					break;

			}
		}
	}
}
