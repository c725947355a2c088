/*
 * Background-music front that forwards to a single LongSoundPlayer created in the constructor,
 * passing rememberSource through. activePlayer stays null until the first startPlayback and then
 * points at that player. Until then pause, resume and stopPlayback do nothing, and isPlaying
 * returns false.
 */
package audio.player;

import android.content.Context;

public class BgmPlayer extends BasePlayer {
	private LongSoundPlayer longPlayer;
	private BasePlayer activePlayer;

	public BgmPlayer(Context context) {
		this(context, true);
	}

	public BgmPlayer(Context context, boolean rememberSource) {
		super(context);
		this.longPlayer = new LongSoundPlayer(context, rememberSource);
	}

	@Override
	public void startPlayback(String name, boolean loop, PlayMode playMode) {
		this.longPlayer.startPlayback(name, loop, playMode);
		this.activePlayer = this.longPlayer;
	}

	public void loadSound(String name, int resourceId) {
		this.longPlayer.loadSound(name, resourceId);
	}

	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		this.longPlayer.setEnabled(value);
	}

	public void pause() {
		if (activePlayer == longPlayer) {
			longPlayer.pause();
		}
	}

	public void resume() {
		if (activePlayer == longPlayer) {
			longPlayer.resume();
		}
	}

	public void clearSource() {
		longPlayer.clearSource();
	}

	public boolean isPlaying() {
		return activePlayer == longPlayer && longPlayer.isPlaying();
	}

	public void stop() {
		stopPlayback(true);
	}

	/**
	 * Releases the underlying MediaPlayer; with clear it also forgets the current source, and
	 * LongSoundPlayer.resume returns at once while no source is set.
	 */
	public void stopPlayback(boolean clear) {
		if (activePlayer == longPlayer) {
			longPlayer.releasePlayer();
			if (clear) {
				longPlayer.clearSource();
			}
		}
	}

	/**
	 * releaseAll only releases while a source is still set, so it has to run before clearSource.
	 */
	public void release() {
		longPlayer.releaseAll();
		clearSource();
	}
}
