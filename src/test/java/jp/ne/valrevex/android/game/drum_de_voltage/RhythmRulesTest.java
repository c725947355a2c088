/*
 * Drives the running game through the Host harness to check three rules of play. One test makes a
 * frame run late and checks that the late note is placed forward by its lateness, while the next
 * note's due time still follows the beat schedule and not the late spawn. Another feeds
 * hand-written beat text through swapped-in Resources and reads the parsed tempos and beat arrays
 * by reflection. The last sets the pause and restart request flags and checks that each takes
 * effect only at the next frame.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.drum.NoteActor;
import app.drum.ResourceIds;
import app.stage.StageSelectScene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules under play: late-note placement, beat-file parsing and the loop's pause/reset flags. */
@RunWith(RobolectricTestRunner.class)
public class RhythmRulesTest {
    @Test
    public void lateNoteIsMovedOnBySpeedPerFrameLateAndLatenessDoesNotPileUp() {
        Host host = new Host();
        host.skipSplash();
        host.startStage();
        // Waiting for the first note means the beat timer has started before the timing steps
        // below.
        while (host.game.getEnemies().size() == 0) {
            host.timedFrame();
        }
        // stage 1: the second note is due at 1000 ms of the beat timer, the third at 2000 ms
        while (host.game.getTimer().getElapsed() < 700) {
            host.timedFrame();
        }
        // Sleeping 600 ms after the timer has reached at least 700 ms puts the next frame near
        // 1300 ms or later, so the note due at 1000 ms comes roughly 300 ms late, above the 250 ms
        // the assertion asks for.
        Host.sleep(600);
        host.frame();
        long late = spawnLateness(host, 1000);
        assertTrue("late by " + late, late >= 250);
        // the third is still due 2 beats after the second was due, not after it came
        spawnLateness(host, 2000);
    }

    /** Frames until a new note comes; checks it was placed speed px per frame of its lateness ahead. */
    private static long spawnLateness(Host host, long due) {
        // The count before the frames tells the loop which frame adds a note; the new note is then
        // read at index count.
        int count = host.game.getEnemies().size();
        long elapsed;
        do {
            // Elapsed is read before each frame, as PlayTest does, so the value kept is the one
            // from just before the frame that spawned the note.
            elapsed = host.game.getTimer().getElapsed();
            host.timedFrame();
        } while (host.game.getEnemies().size() == count);
        NoteActor note = (NoteActor) host.game.getEnemies().get(count);
        long late = elapsed - due;
        // from -32 (half its width off the left edge), then one frame of its own travel
        double x = -32 + NoteActor.getSpeed() * late / host.game.getRunMspf() + NoteActor.getSpeed();
        // Worked example: with late 300 ms, speed s and run mspf m, posX must be -32 + s*300/m +
        // s; the 1e-6 tolerance allows only floating-point rounding.
        assertEquals(x, host.<Double>get(note, "posX"), 1e-6);
        return late;
    }

    @Test
    public void beatFilesSkipCommentsAndBlanksAndAMissingStageStaysNull() {
        Host host = new Host();
        // Map keys are resource ids: the beat config under its real id, and the stage texts under
        // 1 and 3, the ids that getIdentifier below gives for d1 and d3.
        Map<Integer, String> raw = Map.of(
                ResourceIds.beatConfig, "# stages\n\nnum=3\ntempo1=2\ntempo3=1.5\n",
                1, "# kind gap\n0 2\n\n// not a beat\n1 0.5\n",
                3, "1 0\n");
        Resources real = host.activity.getResources();
        // A Resources subclass serves the map's text as UTF-8 bytes, so every id the load opens
        // must be a key of the map.
        Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                return new ByteArrayInputStream(raw.get(id).getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // Any other name gets 0, the platform's not-found id, so stage 2 has no beat file.
                return name.equals("d1") ? 1 : name.equals("d3") ? 3 : 0;
            }
        };
        // The game reaches its resources through its activity field, so a throwaway Activity that
        // returns the patched Resources is set in by reflection for this one load.
        ReflectionHelpers.setField(host.game, "activity", new Activity() {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public String getPackageName() {
                return host.activity.getPackageName();
            }
        });
        try {
            ReflectionHelpers.callInstanceMethod(host.game, "loadBeatData");
        } finally {
            // The finally puts the real activity back even if loading throws, so later use of host
            // sees the real resources.
            ReflectionHelpers.setField(host.game, "activity", host.activity);
        }
        assertEquals(3, host.game.getMaxStage());
        // tempo2 is never given, so its slot stays 0.
        assertArrayEquals(new double[] {2, 0, 1.5}, host.<double[]>get(host.game, "tempos"), 0);
        double[][] beats = host.get(host.game, "beatTimes");
        // Lines starting with # or //, and blank lines, are skipped; the remaining kind-and-gap
        // pairs of d1 are flattened in order.
        assertArrayEquals(new double[] {0, 2, 1, 0.5}, beats[0], 0);
        // A stage without a file keeps a null row, not an empty array.
        assertNull(beats[1]);
        assertArrayEquals(new double[] {1, 0}, beats[2], 0);
    }

    @Test
    public void loopTakesEachPauseRequestOnceAndARestartWhilePausedResumes() {
        Host host = new Host();
        // A reset while running, followed by one frame, must not switch the pause flag on.
        host.game.resetGame();
        host.frame();
        assertFalse("a reset while running does not pause", host.game.isPaused());

        // The request only sets a flag; the toggle happens in the next frame, and the later frames
        // must not toggle it again.
        host.game.requestPauseToggle();
        assertFalse(host.game.isPaused());
        host.frame();
        assertTrue(host.game.isPaused());
        host.frames(3);
        assertTrue(host.game.isPaused());

        StageSelectScene title = host.top();
        // A restart while paused builds a new title scene at the next frame, which still reports
        // paused; one more frame clears the pause.
        host.game.requestRestart();
        host.frame();
        assertNotSame(title, host.top());
        assertTrue(host.top() instanceof StageSelectScene);
        assertTrue(host.game.isPaused());
        host.frame();
        assertFalse(host.game.isPaused());
    }
}
