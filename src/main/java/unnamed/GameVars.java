/*
 * Holds static game state shared across screens: the font, state numbers, skill flags, stats,
 * equipment and screen sizes. It also provides helpers to load PNG images, to read fixed-point
 * sine and cosine from lookup tables, and to draw random integers in a range.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameVars {
	// <editor-fold defaultstate="collapsed" desc="Flags">
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Computed once when the class loads, from the small plain system font.
	 */
	public static final int fontHeight = font.getHeight();
	public static int state = 1;
	public static int prevState = 0;
	public static int afterTalk = 1;
	public static boolean potionReady = true;
	public static boolean blastReady = true;
	public static boolean shieldReady = true;
	public static int energy = 0;
	private static Random random;
	public static int experience = 0;
	public static int weapon = 0;
	public static int level = 1;
	// </editor-fold>
	public static int upgradePoints = 0;
	// <editor-fold defaultstate="collapsed" desc="Equipment and Stats">
	public static boolean debugMode = false;
	/**
	 * Three-slot arrays that Midlet saves and loads index by index, so changing their length means
	 * changing the save format too.
	 */
	public static int[] stats = new int[3];
	public static int[] equips = new int[3];

	// </editor-fold>
	// <editor-fold defaultstate="collapsed" desc="Screen">
	public static int screenHeight;
	public static int screenWidth;
	public static int gameHeight;

	// </editor-fold>

	static {
		// measures a CJK character once when the class is loaded
		font.charWidth('好');
		random = new Random();
	}

	// <editor-fold defaultstate="collapsed" desc="Methods">
	public static Image loadImage(String file) {
		// Prefixes a slash and appends .png, so loadImage("talk/talknpc0") reads
		// /talk/talknpc0.png; a missing or bad file prints the error and returns null.
		try {
			return Image.createImage("/" + file + ".png");
		} catch (Exception ex) {
			System.out.println("----------------" + ex);
		}
		return null;
	}

	/*
	 * Returns the negated sine of an angle given in degrees (0-360), as a fixed-point value scaled by 1048576
	 */
	public static int sin(int b) {
		int[] Si = {1, 18290, 36576, 54850, 73107, 91343, 109550, 127724, 145860, 163950, 181991, 199977, 217902, 235760, 253547, 271257, 288884, 306423, 323868, 341216, 358459, 
			375594,	392614, 409514, 426290, 442937, 459448, 475820, 492047, 508124, 524046, 539810, 555408, 570838, 586094,	601172, 616067, 630774, 645289, 659609, 673727, 
			687640, 701344,	714835,	728108,	741159,	753985, 766582,	778945,	791072,	802957,	814598, 825992, 837134, 848021, 858650, 869018, 879121, 888957, 
			898523, 907814, 916830, 925567, 934022,	942193, 950077, 957672, 964976, 971986, 978700, 985116,	991233,	997048, 1002559, 1007766, 1012666, 1017257, 
			1021540, 1025511, 1029170, 1032516, 1035548, 1038265, 1040665,	1042750, 1044516, 1045965,	1047096, 1047908, 1048401,	1048575};
		int x = 0;
		// Angles must be 0 to 360: each quadrant maps onto table index 0 to 90, and the sign gives
		// the negated sine, so for example 200 reads Si[20] as a positive value. Other angles fall
		// into the last branch and index outside the table.
		if (b >= 0 && b <= 90) {
			x = -Si[b];
		} else if (b > 90 && b <= 180) {
			x = -Si[180 - b];

		} else if (b > 180 && b <= 270) {
			x = Si[b - 180];
		} else {
			x = Si[360 - b];
		}
		return x;
	}

	public static int cos(int b) {
		int[] Co = {1048576, 1048416, 1047937, 1047140, 1046024, 1044589, 1042837, 1040767, 1038381, 1035679, 1032661, 1029330, 1025685, 1021728, 1017460, 1012882, 1007996,
			1002804, 997306, 991505, 985402, 978999, 972299, 965302, 958012, 950430, 942559, 934401, 925959, 917235, 908232, 898953, 889400, 879576, 869485, 
			859129, 848512, 837636, 826506, 815124, 803494, 791619, 779504, 767151,754565, 741750, 728709,	715445,	701965,	688270,	674366,	660257,	645947,	
			631441, 616742, 601856, 586786, 571538, 556116, 540525, 524770, 508854, 492784, 476564, 460199, 443693, 427053, 410283, 393388, 376373, 359244, 
			342005, 324663, 307221, 289686, 272063, 254357, 236574, 218719, 200797, 182814, 164775, 146686,	128553, 110381, 92175, 73940, 55684, 37410, 19125, 835};

		int x = 0;
		// Mirrors the table the same way with the usual cosine signs, for example 120 returns
		// -Co[60] and 300 returns Co[60].
		if (b >= 0 && b <= 90) {
			x = Co[b];
		} else if (b > 90 && b <= 180) {
			x = -Co[180 - b];

		} else if (b >= 180 && b <= 270) {
			x = -Co[b - 180];
		} else {
			x = Co[360 - b];
		}
		return x;
	}

	public static int randomInt(int i, int j) {
		// The unsigned shift clears the sign bit so the remainder is never negative: for i=1, j=10
		// the remainder is 0 to 9, giving 1 to 10 inclusive. j must be at least i, because j = i -
		// 1 divides by zero.
		return (random.nextInt() >>> 1) % (j + 1 - i) + i;
	}
	// </editor-fold>
}
