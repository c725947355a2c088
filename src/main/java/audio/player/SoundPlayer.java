/*
 * Sound-effect front that forwards playback, loading and stopping to its own ShortSoundPlayer.
 * setEnabled and setActive both set the flag on this object and on the inner player, whose isReady
 * check then gates playback.
 */
package audio.player;

import android.content.Context;

public class SoundPlayer extends BasePlayer {
	private ShortSoundPlayer player;

	public SoundPlayer(Context context) {
		super(context);
		this.player = new ShortSoundPlayer(context);
	}

	public void startPlayback(String name, boolean loop, PlayMode playMode) {
		this.player.startPlayback(name, loop, playMode);
	}

	@Override
	public void setEnabled(boolean enabled) {
		setActive(enabled);
	}

	public void setActive(boolean enabled) {
		super.setActive(enabled);
		this.player.setActive(enabled);
	}


	public boolean loadSound(String name, int resourceId) {
		return this.player.loadSound(name, resourceId);
	}

	public void stopSound(String name) {
		this.player.stopSound(name);
	}

	public void stopAll() {
		this.player.stopAll();
	}
}
