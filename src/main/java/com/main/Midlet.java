/*
 * Owns the display, the shared GameCanvas and the game state objects, and moves between screens by
 * giving the canvas a new Screen instance for each menu, talk, map load or result. The one
 * exception is resumeGame, which reuses mainScreen. startApp shows the splash screen while one
 * exists and the canvas otherwise. saveGame and loadGame store progress from GameVars plus stage
 * and talkStage as one byte record, written and read in the same field order.
 */
package com.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.EnemyManager;
import unnamed.GameScreen;
import unnamed.GameVars;
import unnamed.HelpScreen;
import unnamed.HelpScreen2;
import unnamed.LevelFinishScreen;
import unnamed.LoadScreen;
import unnamed.MusicOptionScreen;
import unnamed.PauseMenu;
import unnamed.PauseScreen2;
import unnamed.PlayerActor;
import unnamed.SplashScreen;
import unnamed.TalkScreen;
import unnamed.TileMap;
import unnamed.TitleScreen;

public class Midlet extends MIDlet {
	// <editor-fold defaultstate="collapsed" desc="Variables">
	public GameScreen mainScreen;
	// <editor-fold defaultstate="collapsed" desc="System Objects">
	private Display display;
	/**
	 * Static so that other classes, such as GameCanvas when it is hidden, can reach the canvas
	 * without a Midlet reference.
	 */
	public static GameCanvas canvas;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Player">
	public PlayerActor gameData;

	public TileMap tileMap;

	public byte stage = 1;
	public byte talkStage = 1;
	public EnemyManager enemies;
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Other Vars">
	public boolean talkDone;
	public boolean paused = false;

	// </editor-fold>
	// </editor-fold>

	public Midlet() {
		display = Display.getDisplay(this);
		// The canvas must exist before setScreen, and it gets a TitleScreen at once so its paint
		// and key handlers have a screen to call.
		canvas = new GameCanvas(this);
		canvas.setScreen(new TitleScreen(this));
		splashScreen = new SplashScreen(this);

	}
	public SplashScreen splashScreen;

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		// While splashScreen is non-null, every startApp call shows the splash instead of the
		// canvas.
		if (splashScreen != null) {
			display.setCurrent(splashScreen);
			return;
		}
		display.setCurrent(canvas);
	}

	public final PlayerActor getData() {
		return gameData;
	}

	public final void showLevelFinish() {
		canvas.setScreen(new LevelFinishScreen(this));
	}

	public final void showGameOver() {
		canvas.setScreen(new PauseScreen2(this));
	}

	public final void advanceStage() {
		// stage selects the frame values in GameScreen.loadFrame, which has cases 1 to 23; the new
		// stage is then shown through a LoadScreen.
		stage++;
		showMap();
	}

	public final TileMap getTileMap() {
		return tileMap;
	}

	public final void showTitle() {
		canvas.setScreen(new TitleScreen(this));
	}

	public final void resumeGame() {
		canvas.setScreen(mainScreen);
	}

	public final void showTalk() {
		GameVars.state = 8;
		canvas.setScreen(new TalkScreen(this, talkStage));
	}

	public final void showMap() {
		canvas.setScreen(new LoadScreen(this));
	}

	public final void showPauseMenu() {
		canvas.setScreen(new PauseMenu(this));
	}

	public final void showHelp() {
		canvas.setScreen(new HelpScreen(this));
	}

	public final void showAbout() {
		canvas.setScreen(new HelpScreen2(this));
	}

	public final void showMusicOptions() {
		canvas.setScreen(new MusicOptionScreen(this));
	}

	/**
	 * Writes 41 bytes: level and experience (4 bytes each), three one-byte flags, three stats and
	 * upgradePoints (16 bytes), three equips (12 bytes), and one byte each for stage and
	 * talkStage. loadGame must read them back in exactly this order, and any failure here is
	 * silently discarded.
	 */
	public final void saveGame() {
		try {
			RecordStore save = RecordStore.openRecordStore("saveGame", true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(stream);
			outputStream.writeInt(GameVars.level);
			outputStream.writeInt(GameVars.experience);
			outputStream.writeBoolean(GameVars.blastReady);
			outputStream.writeBoolean(GameVars.potionReady);
			outputStream.writeBoolean(GameVars.shieldReady);
			outputStream.writeInt(GameVars.stats[0]);
			outputStream.writeInt(GameVars.stats[1]);
			outputStream.writeInt(GameVars.stats[2]);
			outputStream.writeInt(GameVars.upgradePoints);
			outputStream.writeInt(GameVars.equips[0]);
			outputStream.writeInt(GameVars.equips[1]);
			outputStream.writeInt(GameVars.equips[2]);
			outputStream.writeByte(stage);
			outputStream.writeByte(talkStage);
			byte[] data = stream.toByteArray();
			// An empty store gets its first record, which has ID 1 in a new store, and later saves
			// overwrite record 1, so there is a single save slot.
			if (save.getNumRecords() == 0) {
				save.addRecord(data, 0, data.length);
			} else {
				save.setRecord(1, data, 0, data.length);
			}

			outputStream.close();
			save.closeRecordStore();
		} catch (Exception e) {
		}

	}

	public final boolean loadGame() {
		try {
			RecordStore save = RecordStore.openRecordStore("saveGame", true);
			// Returns false for an empty store or any failure; a failure part-way through reading
			// leaves the GameVars fields read before it already overwritten.
			if (save.getNumRecords() == 0) {
				save.closeRecordStore();
				return false;
			} else {
				byte[] data = save.getRecord(1);
				DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
				GameVars.level = input.readInt();
				GameVars.experience = input.readInt();
				GameVars.blastReady = input.readBoolean();
				GameVars.potionReady = input.readBoolean();
				GameVars.shieldReady = input.readBoolean();
				GameVars.stats[0] = input.readInt();
				GameVars.stats[1] = input.readInt();
				GameVars.stats[2] = input.readInt();
				GameVars.upgradePoints = input.readInt();
				GameVars.equips[0] = input.readInt();
				GameVars.equips[1] = input.readInt();
				GameVars.equips[2] = input.readInt();
				stage = input.readByte();
				talkStage = input.readByte();

				input.close();
				save.closeRecordStore();
				System.gc();
				return true;
			}
		} catch (Exception ex) {
			System.out.println("load save is Error:");
			ex.printStackTrace();
		}
		return false;
	}
}
