/*
 * Background task that creates a MediaPlayer for one raw resource, sets looping, hands the player
 * to the owning LongSoundPlayer and starts it. All of this runs under the lock shared with
 * ReleaseMediaTask.
 */
package audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

class PrepareMediaTask extends AsyncTask<Integer, Void, Integer> {
	private LongSoundPlayer owner;
	private Context context;
	private int resId;
	private boolean looping;
	private Object lock;
	private volatile boolean paused;

	public PrepareMediaTask(LongSoundPlayer owner, Context context, int resId, boolean looping, Object lock) {
		this.owner = owner;
		this.context = context;
		this.resId = resId;
		this.looping = looping;
		this.lock = lock;
	}

	protected Integer prepare(Integer... integer) {
		synchronized (lock) {
			MediaPlayer mediaPlayer = MediaPlayer.create(context, resId);
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(looping);
				// A task cancelled during creation returns before setMediaPlayer, so the owner
				// never receives this player and it is torn down here.
				if (isCancelled()) {
					try {
						mediaPlayer.stop();
						mediaPlayer.reset();
						mediaPlayer.release();
					} catch (Exception e) {

					}
					return null;
				}
				owner.setMediaPlayer(mediaPlayer);
				try {
					mediaPlayer.start();
					// Applies a pause requested while preparing: the player is started and then
					// paused at once.
					if (paused) {
						mediaPlayer.pause();
					}
				} catch (Exception e) {

				}
			}
		}
		return null;
	}

	@Override
	protected Integer doInBackground(Integer... integers) {
		return prepare(integers);
	}

	public void setPaused(boolean value) {
		paused = value;
	}
}
