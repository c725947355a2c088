/*
 * Plays short sound effects through one SoundPool that allows five streams at once. loadSound maps
 * a name to the pool's sound id. startPlayback plays that sound and records the returned stream id
 * under the name, and stopSound and stopAll stop the recorded streams. PlayMode.STOP_PREVIOUS
 * stops that name's earlier streams before playing again; with other modes the streams overlap.
 */
package audio.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShortSoundPlayer extends BasePlayer {
	private SoundPool soundPool = null;
	private Map soundIds;
	/**
	 * Maps each name to an ArrayList of Integer stream ids started for it; startPlayback creates
	 * the list on the first play of a name.
	 */
	private Map streamIds;

	public ShortSoundPlayer(Context context) {
		super(context);
		this.soundPool = createSoundPool();
		this.soundIds = new HashMap();
		this.streamIds = new HashMap();
	}

	private SoundPool createSoundPool() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_GAME)
			.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
			.build();
		return new SoundPool.Builder()
			.setAudioAttributes(audioAttributes)
			.setMaxStreams(5)
			.build();

	}

	/**
	 * Stops each id while ignoring any failure, then empties the list so the same ids are not
	 * stopped again.
	 */
	private void stopStreams(ArrayList ids) {

		for (int i = ids.size() - 1; i >= 0; i--) {
			try {
				soundPool.stop(((Integer) ids.get(i)).intValue());
			} catch (Exception e) {
			}
		}
		ids.clear();
	}

	public void startPlayback(String name, boolean loop, PlayMode playMode) {
		if (!isReady()) {
			return;
		}
		if (!soundIds.containsKey(name)) {
			return;
		}
		int soundId = ((Integer) soundIds.get(name)).intValue();
		ArrayList ids = (ArrayList) streamIds.get(name);
		if (ids == null) {
			ids = new ArrayList();
			streamIds.put(name, ids);
		}

		if (playMode == PlayMode.STOP_PREVIOUS) {
			stopStreams(ids);
		}

		// A loop count of -1 repeats until stopped and 0 plays once. SoundPool returns 0 when it
		// could not start a stream, so nothing is recorded in that case.
		int streamID = soundPool.play(soundId, 1.0f, 1.0f, 0, loop ? -1 : 0, 1.0f);
		if (streamID != 0) {
			ids.add(Integer.valueOf(streamID));
		}
	}

	public void finalize() {
	}

	public boolean loadSound(String name, int resourceId) {
		int soundId = soundPool.load(getContext(), resourceId, 1);
		soundIds.put(name, soundId);
		return true;
	}

	public void stopSound(String name) {
		if (!soundIds.containsKey(name)) {
			return;
		}
		ArrayList ids = (ArrayList) streamIds.get(name);
		if (ids == null) {
			return;
		}
		stopStreams(ids);
	}

	public void stopAll() {
		Iterator i = soundIds.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			stopSound((String) e.getKey());
		}
	}
}
