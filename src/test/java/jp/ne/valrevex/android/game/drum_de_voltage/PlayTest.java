package jp.ne.valrevex.android.game.drum_de_voltage;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.drum.DoubleNote;
import app.drum.NoteActor;
import app.drum.SingleNote;
import app.stage.StageSelectScene;
import jp.ne.valrevex.util.andr_applet.TextWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guards play, the stage's end with its buttons and the pause button and menu. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /** One note as the test saw it: the beat timer before the frame it came in, and its last x. */
    static final class Seen {
        final NoteActor note;
        final long elapsed;
        /**
         * Wall time when the test first saw the note, used to check the first note's delay from
         * stage start.
         */
        final long wall = System.currentTimeMillis();
        /**
         * Frozen at the note's last frame on screen once it is gone.
         */
        int lastX;
        boolean gone;
        boolean struck;

        Seen(NoteActor note, long elapsed) {
            this.note = note;
            this.elapsed = elapsed;
        }
    }

    @Test
    public void notesComeInBeatOrderAtTempoAndMatchingStrikeRemovesThem() {
        Host host = new Host();
        host.skipSplash();
        host.startStage();
        long start = System.currentTimeMillis();
        // Every note is struck, the first one (index 0) on the wrong icon, until the stage leaves
        // phase 2.
        List<Seen> notes = play(host, true, 0, Integer.MAX_VALUE);

        // d1: kinds 0 0 1 1 0 1 0 1, gaps 2 2 2 2 1 2 2 beats, at tempo 2 beats a second
        int[] kinds = {0, 0, 1, 1, 0, 1, 0, 1};
        // At 2 beats a second a gap of 2 beats is 1000 ms, so notes are due at 0, 1000, 2000,
        // 3000, 4000, 4500, 5500, 6500 ms.
        double[] gaps = {2, 2, 2, 2, 1, 2, 2};
        assertEquals(kinds.length, notes.size());
        assertTrue(notes.get(0).wall - start >= 2000);
        double due = 0;
        for (int i = 0; i < kinds.length; i++) {
            Seen seen = notes.get(i);
            assertEquals(kinds[i] == 1 ? DoubleNote.class : SingleNote.class, seen.note.getClass());
            // elapsed is read before the frame the note came in, so it must be at or after due,
            // with 250 ms of slack.
            assertTrue("note " + i + " at " + seen.elapsed + " ms, due " + due,
                    due <= seen.elapsed && seen.elapsed < due + 250);
            // The last note has no gap after it.
            due += i < gaps.length ? gaps[i] * 1000 / 2 : 0;
            assertTrue(seen.gone);
        }
        // the first was struck with the other icon: it went on through the player and cost one life
        assertTrue(notes.get(0).lastX > host.game.getDrawWidth());
        for (int i = 1; i < kinds.length; i++) {
            // Struck notes were removed within 20 px past the rhythm line.
            assertTrue("note " + i + " left at " + notes.get(i).lastX, notes.get(i).lastX < host.game.getRhythmX() + 20);
        }
        // From 10 lives, the one wrong strike costs one.
        assertEquals(9, host.game.getMine().getLife());

        Host free = new Host();
        free.skipSplash();
        free.tap(free.<TextWidget>get(free.top(), "freeModeButton"));
        free.startStage();
        // Free mode, no strikes, until the first note is 100 px past the line: free mode costs no
        // life.
        play(free, false, -1, host.game.getRhythmX() + 100);
        assertEquals(10, free.game.getMine().getLife());
    }

    @Test
    public void stageEndsInClearEndingOrGameOverAndItsButtonsAct() {
        Host host = new Host();
        host.skipSplash();
        host.startStage();
        // No strikes, so all 8 notes are missed: 10 - 8 leaves 2 lives, still a clear.
        play(host, false, -1, Integer.MAX_VALUE);
        assertEquals(3, host.phase());
        assertEquals(2, host.game.getMine().getLife());
        for (String button : new String[] {"nextButton", "retryButton", "resultResetButton", "shareButton"}) {
            assertTrue(button, host.<TextWidget>get(host.game, button).isVisible());
        }
        assertPose(host, "bonusSprite");
        assertTrue(share(host).contains(host.activity.getString(R.string.tweet_text_clear_game).replace("%s", "1")));
        // a local file goes out as a content URI that the receiver may read
        host.game.share("shot", new File(host.activity.getFilesDir(), "shot.png").getPath(), "image/png", null);
        Intent sent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("content", sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // next keeps the life left: two more misses end the game
        host.tap(host.<TextWidget>get(host.game, "nextButton"));
        // Back in phase 2 at the next stage.
        assertEquals(2, host.phase());
        assertEquals(1, host.game.getStage());
        play(host, false, -1, Integer.MAX_VALUE);
        assertEquals(5, host.phase());
        assertEquals(0, host.game.getMine().getLife());
        assertFalse(host.<TextWidget>get(host.game, "nextButton").isVisible());
        assertPose(host, "hitSprite");
        assertTrue(share(host).contains(host.activity.getString(R.string.tweet_text_not_clear).replace("%s", "2")));

        // retry: the same stage with full life; clearing the last stage is the ending
        host.tap(host.<TextWidget>get(host.game, "retryButton"));
        assertEquals(2, host.phase());
        assertEquals(1, host.game.getStage());
        assertEquals(10, host.game.getMine().getLife());
        // Every note struck, and this is the last stage, so phase 4 rather than 3.
        play(host, true, -1, Integer.MAX_VALUE);
        assertEquals(4, host.phase());
        assertFalse(host.<TextWidget>get(host.game, "nextButton").isVisible());
        assertTrue(host.<TextWidget>get(host.game, "retryButton").isVisible());

        host.tap(host.<TextWidget>get(host.game, "resultResetButton"));
        // Phase 0 with the title scene on top.
        assertEquals(0, host.phase());
        assertTrue(host.top() instanceof StageSelectScene);
    }

    @Test
    public void pauseButtonPausesAndResumesAndMenuResetRestarts() {
        Host host = new Host();
        host.skipSplash();
        host.startStage();
        TextWidget pause = host.get(host.game, "pauseButton");
        TextWidget reset = host.get(host.game, "resetButton");
        assertTrue(pause.isVisible());
        assertFalse(reset.isVisible());
        host.tap(pause);
        assertTrue(host.game.isPaused());
        assertTrue(reset.isVisible());
        // Frames while paused must not advance the game's frameCount.
        int frame = host.get(host.game, "frameCount");
        host.frames(10);
        assertEquals(frame, (int) host.get(host.game, "frameCount"));

        host.tap(pause);
        assertFalse(host.game.isPaused());
        assertFalse(reset.isVisible());
        assertTrue(frame < (int) host.get(host.game, "frameCount"));

        host.tap(pause);
        host.tap(reset);
        // The reset takes effect on the next frame, which also ends the pause.
        host.frame();
        assertFalse(host.game.isPaused());
        assertEquals(0, host.phase());
        assertTrue(host.top() instanceof StageSelectScene);
    }

    /** The player shows the named pose. */
    private static void assertPose(Host host, String sprite) {
        Object mine = host.game.getMine();
        // Same object, not equal: the current sprite must be the named one.
        assertSame(host.get(mine, sprite), host.get(mine, "currentSprite"));
    }

    /** The text of the share button's ACTION_SEND. */
    private static String share(Host host) {
        host.tap(host.<TextWidget>get(host.game, "shareButton"));
        // Each share tap must start exactly one ACTION_SEND.
        Intent sent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Plays phase 2 at the game's pace until it ends or the first note passes untilX. With strike,
     * each note is tapped once when it nears the line, on the icon its kind asks for (the right one
     * for a single note) but on the other one for the note numbered wrong.
     */
    static List<Seen> play(Host host, boolean strike, int wrong, int untilX) {
        List<Seen> seen = new ArrayList<>();
        // A stage that never ends fails after 40 s instead of hanging.
        long end = System.currentTimeMillis() + 40000;
        // untilX is checked only against the first note seen.
        while (host.phase() == 2 && (seen.isEmpty() || seen.get(0).lastX < untilX)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Read before the frame, so a note that comes in is stamped no later than its frame
            // began.
            long elapsed = host.game.getTimer().getElapsed();
            host.timedFrame();
            for (Seen s : seen) {
                // gone is recomputed every frame; lastX keeps the final position once the note
                // leaves.
                s.gone = host.game.getEnemies().indexOf(s.note) < 0;
                if (!s.gone) {
                    s.lastX = s.note.getDrawX();
                }
            }
            for (int i = 0; i < host.game.getEnemies().size(); i++) {
                NoteActor note = (NoteActor) host.game.getEnemies().get(i);
                // Matched by identity, so each note is recorded once.
                if (seen.stream().noneMatch(s -> s.note == note)) {
                    Seen s = new Seen(note, elapsed);
                    s.lastX = note.getDrawX();
                    seen.add(s);
                }
            }
            for (int i = 0; strike && i < seen.size(); i++) {
                Seen s = seen.get(i);
                // Struck once, as soon as it is 30 px short of the line or closer.
                if (!s.gone && !s.struck && s.lastX >= host.game.getRhythmX() - 30) {
                    s.struck = true;
                    // Flips the icon for note wrong: a single note numbered wrong goes to
                    // leftIcon.
                    boolean right = (s.note instanceof SingleNote) != (i == wrong);
                    TextWidget icon = host.get(host.game, right ? "rightIcon" : "leftIcon");
                    // Down and up with no frame between, as one tap.
                    host.down(Host.centerX(icon), Host.centerY(icon));
                    host.up(Host.centerX(icon), Host.centerY(icon));
                }
            }
        }
        return seen;
    }
}
