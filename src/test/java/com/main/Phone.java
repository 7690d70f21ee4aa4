package com.main;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The game's MIDlet as MicroEmulator runs it headless. MicroEmulator loads the MIDlet's classes
 * through its own class loader, so the game's objects are read and set here by field name.
 */
final class Phone {
	/**
	 * Negative device key codes for the arrows, fire and soft keys. Digit and symbol keys are sent
	 * as their characters, such as '5'.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/**
	 * Readers must lock on this list as the listener does.
	 */
	static final List<String> messages = new ArrayList<String>();

	static {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				synchronized (messages) {
					messages.add(text);
				}
			}
		});
	}

	final MIDlet midlet;

	private Phone(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** Starts the MIDlet and waits for the title menu with the game loop running. */
	static Phone start() throws Exception {
		// The static running flag belongs to the previous MIDlet's class loader. Clearing it stops
		// that test's game loop so it does not run next to the new one.
		MIDlet previous = MIDletBridge.getCurrentMIDlet();
		if (previous != null && previous.getClass().getName().equals("com.main.Midlet")) {
			Class<?> canvas = previous.getClass().getClassLoader().loadClass("com.main.GameCanvas");
			canvas.getField("running").setBoolean(null, false);
		}
		// 240x320 is the size paint() draws into.
		Headless.main(new String[] {"--resizableDevice", "240", "320", "com.main.Midlet"});
		final Phone phone = new Phone(MIDletBridge.getCurrentMIDlet());
		phone.waitFor("the title menu", new Condition() {
			public boolean holds() throws Exception {
				// The game thread must be alive as well, since frames() only advances while the
				// loop counts frames.
				return phone.screen().equals("TitleScreen") && ((Thread) phone.get("canvas.gameThread")).isAlive();
			}
		});
		return phone;
	}

	/** Starts the MIDlet and chooses New game (item 0) or Continue (item 1); waits for play. */
	static Phone play(int item) throws Exception {
		Phone phone = start();
		for (int i = 0; i < item; i++) {
			phone.press('6');
		}
		phone.press('5');
		phone.waitForScreen("GameScreen");
		phone.frames(2);
		return phone;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	void waitFor(String what, Condition condition) throws Exception {
		// Gives up after 20 seconds, polling every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	void waitForScreen(final String name) throws Exception {
		waitFor(name, new Condition() {
			public boolean holds() {
				return screen().equals(name);
			}
		});
	}

	/** Lets the game loop run for the given number of frames, or two seconds if it has stopped. */
	void frames(int count) throws Exception {
		int start = (Integer) get("canvas.frameCount");
		long end = System.currentTimeMillis() + 2000;
		// The distance is taken modulo 10001 so it survives frameCount wrapping. For example,
		// start 9999 and now 1 give (1 - 9999 + 10001) % 10001 = 3.
		while (((Integer) get("canvas.frameCount") - start + 10001) % 10001 < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses and releases a key; the release goes to the same display even if the press ended the MIDlet. */
	void press(int key) throws Exception {
		DisplayAccess display = display();
		display.keyPressed(key);
		display.keyReleased(key);
		// Two frames let the game loop handle the key before the caller asserts.
		frames(2);
	}

	void hold(int key, int frames) throws Exception {
		display().keyPressed(key);
		frames(frames);
		display().keyReleased(key);
		frames(1);
	}

	/** The simple class name of the screen the canvas shows. */
	String screen() {
		try {
			Object screen = get("canvas.screen");
			// An empty name lets equals checks simply fail while no screen is set.
			return screen == null ? "" : screen.getClass().getSimpleName();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Paints the current screen as the phone does, into a 240x320 image; returns its pixels. */
	int[] paint() {
		Image image = Image.createImage(240, 320);
		display().paint(image.getGraphics());
		int[] pixels = new int[240 * 320];
		image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
		return pixels;
	}

	/** A field path from the MIDlet, such as "gameData.playerSprite"; "canvas" and "GameVars.x" are static. */
	Object get(String path) throws Exception {
		String[] names = path.split("\\.");
		// A "GameVars." path reads static fields of unnamed.GameVars: the owner is null and the
		// first name is skipped.
		Object value = path.startsWith("GameVars.") ? null : midlet;
		Class<?> type = path.startsWith("GameVars.") ? load("unnamed.GameVars") : midlet.getClass();
		for (int i = path.startsWith("GameVars.") ? 1 : 0; i < names.length; i++) {
			Field field = field(type, names[i]);
			value = field.get(value);
			// A null before the last name ends in NoSuchFieldException, since field() then finds
			// no class to search.
			type = value == null ? null : value.getClass();
		}
		return value;
	}

	void set(String path, Object value) throws Exception {
		int dot = path.lastIndexOf('.');
		// dot == 8 only for a single static name such as "GameVars.level". Otherwise the owner is
		// the object named by the path before the last dot, and a name without a dot belongs to
		// the MIDlet.
		Object owner = dot < 0 ? midlet : path.startsWith("GameVars.") && dot == 8 ? null : get(path.substring(0, dot));
		Class<?> type = owner == null ? load("unnamed.GameVars") : owner.getClass();
		field(type, path.substring(dot + 1)).set(owner, value);
	}

	/** The enemies of the stage in play. */
	Object[] enemies() throws Exception {
		return (Object[]) get("enemies.sprites");
	}

	/** A field path read from any game object. */
	static Object of(Object target, String path) throws Exception {
		for (String name : path.split("\\.")) {
			target = field(target.getClass(), name).get(target);
		}
		return target;
	}

	static int intOf(Object target, String path) throws Exception {
		return ((Number) of(target, path)).intValue();
	}

	static void put(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	int getInt(String path) throws Exception {
		return ((Number) get(path)).intValue();
	}

	/** Calls a public method by name on a game object (or a class, for a static one). */
	Object call(Object target, String method, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (java.lang.reflect.Method m : type.getMethods()) {
			// The first public method with this name and argument count is taken, so overloads of
			// equal length are not told apart.
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				return m.invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	Class<?> load(String name) throws ClassNotFoundException {
		return midlet.getClass().getClassLoader().loadClass(name);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// Superclasses are searched too, so inherited private fields are found.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(type + "." + name);
	}
}
