/*
 * Plays one long sound at a time through MediaPlayer, using raw resource ids registered by name
 * with loadSound. startPlayback releases any earlier player and starts a PrepareMediaTask, which
 * creates the MediaPlayer in the background and hands it back through setMediaPlayer.
 * ReleaseMediaTask tears players down away from the calling thread. Both tasks synchronize on the
 * shared lock object, so creating a player and releasing one never overlap. The paused flag,
 * prepareTask and currentSource let pause and resume act both on a ready player and on one that is
 * still being prepared.
 */
package audio.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class LongSoundPlayer extends BasePlayer {
	private MediaPlayer mediaPlayer;
	/**
	 * Maps a sound name to its Integer raw resource id; startPlayback returns at once for names
	 * that are not here.
	 */
	private Map sources;
	private String currentSource;
	private boolean rememberSource;
	private PrepareMediaTask prepareTask;
	private Object lock;
	private boolean paused;

	public LongSoundPlayer(Context context, boolean rememberSource) {
		super(context);

		this.rememberSource = rememberSource;
		this.sources = new HashMap();
		this.lock = new Object();
	}

	public void startPlayback(String source, boolean loop, PlayMode playMode) {

		if (!this.sources.containsKey(source)) {
			return;
		}

		if (rememberSource) {
			currentSource = source;
		}

		if (!isEnabled()) {
			return;
		}
		currentSource = source;

		// Any earlier player, or a preparation still pending, is released on a background task
		// before a new one is prepared.
		if (mediaPlayer != null || prepareTask != null) {
			releaseMediaPlayer(currentSource);
		}

		// Clears the pause state left by the previous sound before the new task starts.
		this.paused = false;
		this.prepareTask = new PrepareMediaTask(this, getContext(), ((Integer) sources.get(source)).intValue(), loop, lock);
		this.prepareTask.execute(new Integer[]{0});
	}

	/**
	 * Registers a raw resource under a name that startPlayback and play take.
	 */
	public void loadSound(String name, int resourceId) {
		sources.put(name, resourceId);
	}

	public void finalize() {
		releaseAll();
	}

	public void pause() {
		if (currentSource == null)
			return;
		pauseMedia(currentSource);
	}

	/**
	 * Sets paused even when no player exists yet, and passes the flag to a task that is still
	 * preparing so it pauses the player right after starting it.
	 */
	public void pauseMedia(String name) {
		this.paused = true;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.prepareTask != null) {
			try {
				this.prepareTask.setPaused(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public final void resume() {
		if (currentSource == null) {
			return;
		}
		// Nothing to do while no player exists or it is already playing, unless a task that is
		// still preparing was paused.
		if (mediaPlayer == null ? !paused || prepareTask == null : mediaPlayer.isPlaying()) {
			return;
		}
		if (paused) {
			paused = false;
			if (prepareTask == null) {
				mediaPlayer.start();
			} else {
				try {
					prepareTask.setPaused(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return;
		}
		// Reached when a player exists, is not playing and was not paused through pauseMedia; play
		// restarts currentSource with the player's current looping setting by way of
		// startPlayback.
		play(currentSource, mediaPlayer.isLooping());
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void clearSource() {
		currentSource = null;
	}

	/**
	 * Called from PrepareMediaTask's background work once the player exists. Clearing prepareTask
	 * marks preparation as done, and resume and pauseMedia use this to decide between the task and
	 * the player.
	 */
	public void setMediaPlayer(MediaPlayer value) {
		mediaPlayer = value;
		prepareTask = null;
	}

	public final void releasePlayer() {
		if (currentSource == null) {
			return;
		}
		releaseMediaPlayer(currentSource);
	}

	/**
	 * Cancels any pending preparation and hands an existing player to a ReleaseMediaTask. The
	 * field is cleared at once, so later calls see no player while the release runs in the
	 * background.
	 */
	public void releaseMediaPlayer(String name) {
		if (prepareTask != null) {
			try {
				this.prepareTask.cancel(true);
				this.prepareTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mediaPlayer != null) {
			new ReleaseMediaTask(mediaPlayer, lock).execute(new Integer[]{0});
			mediaPlayer = null;
		}
	}

	public void releaseAll() {
		releasePlayer();
	}
}
