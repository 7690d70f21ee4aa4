/*
 * Runs the game loop on one thread, which paints and then updates the current Screen, pacing each
 * frame to at least 40 ms. Paint and key events also go to that same Screen, which the Midlet
 * swaps through setScreen. The thread is created in the constructor but runs only after
 * onMenuShown, and hiding the canvas pauses the game and stops music.
 */
package com.main;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.GameVars;
import unnamed.PauseScreen;

/**
 * Main canvas for rendering game
 */
public final class GameCanvas
		extends Canvas
		implements Runnable {
	// <editor-fold defaultstate="collapsed" desc="Class Variables">

	private Midlet midlet;
	private Screen screen;
	public Thread gameThread;
	public static boolean running = false;
	public int frameCount = 0;
	private int height;
	private int width;
	private Player musicPlayer;
	private InputStream musicStream;
	public boolean musicOn = false;
	public boolean menuPending = false;
	private long frameStart;
	private long frameTime;
	// </editor-fold>

	/**
	 * Construct a new GameCanvas instance
	 */
	public GameCanvas(Midlet m) {
		super();
		midlet = m;
		setFullScreenMode(true);
		running = true;

		// Size is fixed at 240x320 instead of being read from the canvas, and the play area is 60
		// pixels shorter, so gameHeight becomes 260.
		width = 240;
		height = 320;

		GameVars.screenWidth = width;
		GameVars.screenHeight = height;
		GameVars.gameHeight = height - 60;
		gameThread = new Thread(this);

	}

	/**
	 * The title menu is on screen for the first time: the game loop starts
	 */
	public final void onMenuShown() {
		menuPending = false;
		// Thread.start may be called only once per thread, so this method must run a single time.
		gameThread.start();
	}

	protected final void hideNotify() {
		// The guard keeps prevState from being overwritten when the canvas is hidden again while
		// already in state 12.
		if (GameVars.state != 12) {
			GameVars.prevState = GameVars.state;
			GameVars.state = 12;
			Midlet.canvas.setScreen(new PauseScreen(midlet));
			stopMusic();
		}
	}

	// <editor-fold defaultstate="collapsed" desc="MUSICS">
	public final void playMusic() {

		try {
			musicStream = getClass().getResourceAsStream("/music.mid");
			musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
			// A loop count of -1 repeats the MIDI track until the player is closed.
			musicPlayer.setLoopCount(-1);
			musicPlayer.start();
		} catch (Exception mp3ex) {
			System.out.println("----------MUSIC----" + mp3ex );
		}

	}

	public final void stopMusic() {
		if (musicPlayer != null) {
			if (musicStream != null) {
				musicPlayer.close();
				musicPlayer = null;
				musicStream = null;
				System.gc();
			}
		}

	}
	// </editor-fold>

	public final void run() {
		while (running) {
			frameStart = System.currentTimeMillis();
			repaint();
			// serviceRepaints blocks until paint has run, so each frame draws the state left by
			// the previous update.
			serviceRepaints();
			if (screen != null) {
				screen.update();
			}

			frameTime = System.currentTimeMillis() - frameStart;
			frameCount++;
			if (frameCount > 10000) {
				frameCount = 0;
			}

			try {
				// Pads each frame to 40 ms: a 15 ms frame sleeps 25 ms, and a frame of 40 ms or
				// more does not sleep.
				if (frameTime < 40) {
					Thread.sleep(40 - frameTime);
				}
			} catch (Exception sleepex) {
				System.out.println("------------SLEEP ERROR--" + sleepex);
			}

		}
	}

	protected final void paint(Graphics g) {
		g.setFont(GameVars.font);

		screen.render(g);
	}

	public final void keyPressed(int keyCode) {
		screen.onKeyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		screen.onKeyReleased(keyCode);
	}

	public final void setScreen(Screen s) {
		screen = s;
	}
}
