package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's sprite: every moving or animated thing.
 *
 * A .sprite file is plain text, one record a line, numbers split by spaces:
 *   f x y w h dx dy   a frame: the image's region (x, y, w, h), drawn at the position + (dx, dy)
 *   r x y w h         a rectangle of the last frame, relative to the position
 *   p x y             a point of the last frame, relative to the position
 *   a t f f ...       an animation: its frames in order, each shown for t ticks
 * Frames and animations are numbered in the order they stand; other lines are comments.
 */
public final class Actor {
	// <editor-fold defaultstate="collapsed" desc="Game fields">
	public int type, hp, difficulty, state, sightRange, stateDuration, stateTimer;
	public int px, py, tileX, tileY, respawnTimer, aiDirection, facing, phase, angle;
	public boolean moving;
	public int mode, variant, originX, originY, clampedX, clampedY, targetX, targetY, kind, ownerIndex, tick;
	// </editor-fold>

	private Image image;
	private int[][] frames;
	private int[][][] rects;
	private int[][][] points;
	private int[][] animations;
	private int x;
	private int y;
	private byte animation;
	private int frame;
	private int progress;
	private boolean animating = true;
	private boolean active = true;

	public Actor(String file, String png) {
		this(file, GameVars.loadImage(png.substring(1, png.length() - 4)));
	}

	public Actor(String file, Image image) {
		this.image = image;
		String[] lines = TextFile.readLines(file);
		int frameCount = 0;
		int animationCount = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("f ")) {
				frameCount++;
			} else if (lines[i].startsWith("a ")) {
				animationCount++;
			}
		}
		frames = new int[frameCount][];
		rects = new int[frameCount][][];
		points = new int[frameCount][][];
		animations = new int[animationCount][];
		int f = -1;
		int a = 0;
		for (int i = 0; i < lines.length; i++) {
			switch (lines[i].startsWith(" ", 1) ? lines[i].charAt(0) : ' ') {
				case 'f':
					frames[++f] = numbers(lines[i]);
					rects[f] = new int[0][];
					points[f] = new int[0][];
					break;
				case 'r':
					rects[f] = append(rects[f], numbers(lines[i]));
					break;
				case 'p':
					points[f] = append(points[f], numbers(lines[i]));
					break;
				case 'a':
					animations[a++] = numbers(lines[i]);
					break;
			}
		}
	}

	private static int[] numbers(String line) {
		int[] values = new int[line.length()];
		int count = 0;
		for (int start = 2; start < line.length(); start++) {
			int end = line.indexOf(' ', start);
			end = end < 0 ? line.length() : end;
			if (end > start) {
				values[count++] = Integer.parseInt(line.substring(start, end));
			}
			start = end;
		}
		int[] result = new int[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}

	private static int[][] append(int[][] list, int[] values) {
		int[][] longer = new int[list.length + 1][];
		System.arraycopy(list, 0, longer, 0, list.length);
		longer[list.length] = values;
		return longer;
	}

	private int current() {
		return animations[animation][frame + 1];
	}

	// <editor-fold defaultstate="collapsed" desc="Position and size">
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return frames[current()][2];
	}

	public final int getHeight() {
		return frames[current()][3];
	}

	public final int getFrameWidth(int i) {
		return frames[i][2];
	}

	public final int getFrameHeight(int i) {
		return frames[i][3];
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Animation">
	public final void setAnimation(byte a) {
		animation = a;
		frame = 0;
		progress = 0;
	}

	public final byte getAnimation() {
		return animation;
	}

	public final int getFrame() {
		return frame;
	}

	public final int getFrameCount() {
		return animations[animation].length - 1;
	}

	/**
	 * Ticks spent on the current frame
	 */
	public final int getProgress() {
		return progress;
	}

	public final void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public final void nextFrame() {
		if (animating && ++progress >= animations[animation][0]) {
			progress = 0;
			frame = (frame + 1) % getFrameCount();
		}
	}
	// </editor-fold>

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	public final void paint(Graphics g) {
		if (active) {
			int[] f = frames[current()];
			g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Rectangles and points of the current frame">
	public final int getRectCount() {
		return rects[current()].length;
	}

	public final int getRectX(int i) {
		return x + rects[current()][i][0];
	}

	public final int getRectY(int i) {
		return y + rects[current()][i][1];
	}

	public final int getRectWidth(int i) {
		return rects[current()][i][2];
	}

	public final int getRectHeight(int i) {
		return rects[current()][i][3];
	}

	public final int getPointCount() {
		return points[current()].length;
	}

	public final int getPointX(int i) {
		return x + points[current()][i][0];
	}

	public final int getPointY(int i) {
		return y + points[current()][i][1];
	}

	/**
	 * Whether rectangle i of a and rectangle j of b overlap
	 */
	public static boolean collides(Actor a, byte i, Actor b, byte j) {
		return a.getRectX(i) < b.getRectX(j) + b.getRectWidth(j) && b.getRectX(j) < a.getRectX(i) + a.getRectWidth(i)
				&& a.getRectY(i) < b.getRectY(j) + b.getRectHeight(j) && b.getRectY(j) < a.getRectY(i) + a.getRectHeight(i);
	}
	// </editor-fold>
}
