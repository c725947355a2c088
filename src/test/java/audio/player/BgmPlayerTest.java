/*
 * Tests BgmPlayer under Robolectric with AsyncTask work held in a list and run only by
 * runBackground. This lets stop, pause and resume, or a second play, land while a player is still
 * being prepared. The first test plays and stops a loaded sound. The second checks what each call
 * does to a pending preparation by counting the players that end up playing.
 */
package audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.ne.valrevex.android.game.drum_de_voltage.R;

/**
 * Guards the long-sound player behind GameView's BgmPlayer: a loaded sound plays, and stop, pause
 * with resume, or a new request while the player is still being prepared in the background act on
 * that preparation. Background tasks wait in a queue until the test runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class BgmPlayerTest {
    private final List<Runnable> background = new ArrayList<>();
    private final List<MediaPlayer> created = new ArrayList<>();

    @Before
    public void setUp() {
        // Background work is queued in background instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Every source reports a 60 s duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Keeps each MediaPlayer made, for counting the ones playing and checking their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
    }

    private BgmPlayer loaded(boolean rememberSource) {
        BgmPlayer bgm = new BgmPlayer(RuntimeEnvironment.getApplication(), rememberSource);
        bgm.loadSound("opening", R.raw.opening);
        return bgm;
    }

    /**
     * Runs tasks in order, including any queued while running, then lets the main looper run what
     * they posted.
     */
    private void runBackground() {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int playing() {
        return (int) created.stream().filter(MediaPlayer::isPlaying).count();
    }

    @Test
    public void loadedSoundPlaysAndStopReleasesIt() {
        BgmPlayer bgm = loaded(false);
        bgm.play("opening", true);
        runBackground();
        assertTrue(bgm.isPlaying());
        bgm.stop();
        runBackground();
        assertFalse(bgm.isPlaying());
        // END is the state a MediaPlayer reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
    }

    @Test
    public void stopPauseOrNewRequestDuringPreparationActOnIt() {
        BgmPlayer bgm = loaded(true);
        bgm.play("opening", true);
        // Stop before the preparation runs: once it finishes, no player may be playing.
        bgm.stop();
        runBackground();
        assertEquals(0, playing());

        bgm.play("opening", true);
        bgm.pause();
        bgm.resume();
        runBackground();
        assertTrue(bgm.isPlaying());
        bgm.stop();
        runBackground();

        bgm.play("opening", true);
        // Two requests before preparation must leave exactly one player playing, not two.
        bgm.play("opening", true);
        runBackground();
        assertEquals(1, playing());
        assertTrue(bgm.isPlaying());
    }
}
