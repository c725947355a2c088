/*
 * Base for the audio players: holds a Context and one enabled flag, and routes the play
 * convenience calls into the abstract startPlayback that each subclass implements. setEnabled and
 * setActive both write that flag, which isEnabled and isReady both read.
 */
package audio.player;

import android.content.Context;

public abstract class BasePlayer {
	public enum PlayMode {
		NORMAL,
		SINGLE,
		STOP_PREVIOUS
	}

	private boolean enabled;
	private Context context;

	BasePlayer(Context context) {
		this.context = context;
		this.enabled = true;
	}

	protected Context getContext() {
		return this.context;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isReady() {
		return this.enabled;
	}

	public abstract void startPlayback(String name, boolean loop, PlayMode playMode);

	/**
	 * Both helpers pass PlayMode.NORMAL, so only direct startPlayback calls choose another mode.
	 */
	public void playNormal(String name) {
		startPlayback(name, false, PlayMode.NORMAL);
	}

	public void play(String name, boolean loop) {
		startPlayback(name, loop, PlayMode.NORMAL);
	}

	public void finalize() {

	}

	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public void setActive(boolean value) {
		this.enabled = value;
	}
}
