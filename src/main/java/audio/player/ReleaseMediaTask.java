/*
 * Stops, resets and releases one MediaPlayer on a background thread while holding the lock shared
 * with PrepareMediaTask, so it cannot run while a player is being created. Any exception during
 * teardown is swallowed.
 */
package audio.player;

import android.media.MediaPlayer;
import android.os.AsyncTask;

class ReleaseMediaTask extends AsyncTask<Integer, Void, Integer> {
	private MediaPlayer mediaPlayer;
	private Object lock;

	public ReleaseMediaTask(MediaPlayer mediaPlayer, Object lock) {
		this.mediaPlayer = mediaPlayer;
		this.lock = lock;
	}

	protected Integer release(Integer... integer) {
		synchronized (lock) {
			try {
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.release();
			} catch (Exception e) {

			}
		}
		return null;
	}

	@Override
	protected Integer doInBackground(Integer... integers) {
		return release(integers);
	}
}
