/*
 * Process-wide static registry for the game's shared services: startup code stores each service
 * with a setter, and other classes read back the ones that have getters. Every field except
 * requestFactory stays null until its setter runs, so a getter called too early returns null.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.andr_applet.game.GameScene;

import app.scene.SceneStack;

import audio.player.BgmPlayer;
import audio.player.SoundPlayer;

/** Static holder of the services shared across the application. */
public abstract class AppServices{
	/**
	 * AlertMessage and GameEntity post UI-thread work through this host's activity, so it must be
	 * set before they show dialogs or change views.
	 */
	private static GameScene gameHost;
	private static SceneStack sceneStack;
	private static RandomHelper screenManager;
	private static RandomHelper sceneManager;
	private static BgmPlayer bgmPlayer;
	private static PrefsStore preferences;
	private static CanvasPainter painter;
	private static ResourceTable primaryConfig;
	/**
	 * Source of the strings that AlertMessage and BrowserLauncher fetch by key, such as the OK
	 * button label.
	 */
	private static ResourceTable secondaryConfig;
	private static SoundPlayer soundPlayer;
	/**
	 * The only field created eagerly; it is ready as soon as the class loads.
	 */
	private static FormData requestFactory = new FormData();
	    
	public static BgmPlayer getBgmPlayer() {
		return bgmPlayer;
	}

	public static SceneStack getSceneStack() {
		return sceneStack;
	}

	public static CanvasPainter getPainter() {
		return painter;
	}
	public static ResourceTable getPrimaryConfig() {
		return primaryConfig;
	}
	
	public static ResourceTable getSecondaryConfig() {
		return secondaryConfig;
	}
	
	public static GameScene getGameHost() {
		return gameHost;
	}
	public static void setBgmPlayer(BgmPlayer bgmPlayer) {
		AppServices.bgmPlayer = bgmPlayer;
	}
	public static void setSceneStack(SceneStack sceneStack) {
		AppServices.sceneStack = sceneStack;
	}
	public static void setPainter(CanvasPainter painter) {
		AppServices.painter = painter;
	}

	public static void setPrimaryConfig(ResourceTable primaryConfig) {
		AppServices.primaryConfig = primaryConfig;
	}

	public static void setSecondaryConfig(ResourceTable secondaryConfig) {
		AppServices.secondaryConfig = secondaryConfig;
	}

	public static void setGameHost(GameScene gameHost) {
		AppServices.gameHost = gameHost;
	}
	
	public static RandomHelper getScreenManager() {
		return screenManager;
	}
	public static void setScreenManager(RandomHelper screenManager) {
		AppServices.screenManager = screenManager;
	}
	
	public static void setSceneManager(RandomHelper sceneManager) {
		AppServices.sceneManager = sceneManager;
	}

	public static void setPreferences(PrefsStore preferences) {
		AppServices.preferences = preferences;
	}

	public static void setSoundPlayer(SoundPlayer soundPlayer) {
		AppServices.soundPlayer = soundPlayer;
	}
}
