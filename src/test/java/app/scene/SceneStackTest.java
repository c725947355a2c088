/*
 * Tests SceneStack and BaseScene through Page, a scene that counts its updates, pointer downs and
 * destroys and records the page it sees while updating. The first test stacks two pages and checks
 * that only the top one acts and that a finished top is destroyed, popped and leaves the one below
 * resumed from frame 0. It also checks that destroyAll does not destroy a page twice. The second
 * checks when a pending page is applied.
 */
package app.scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.valrevex.android.game.drum_de_voltage.Host;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.game.GameButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the title, how-to and help screens rest on: SceneStack's order and BaseScene's pages. */
@RunWith(RobolectricTestRunner.class)
public class SceneStackTest {
    /** A scene with one shown and one hidden button that counts what reaches it. */
    static class Page extends BaseScene {
        final GameButton shown = new GameButton("shown");
        final GameButton hidden = new GameButton("hidden");
        int updates;
        int downs;
        int destroys;
        int pageSeen = -1;

        Page() {
            addTouchable(shown);
            addTouchable(hidden);
            // Hidden after being added, so the resume check can tell that only the visible button
            // comes back.
            hidden.setVisible(false);
        }

        @Override
        protected void onDraw(CanvasPainter g) {
        }

        @Override
        protected void onUpdate() {
            updates++;
            pageSeen = page;
        }

        @Override
        public boolean onPointerDown(double x, double y, int pointerId) {
            downs++;
            return true;
        }

        @Override
        public void destroy() {
            destroys++;
            super.destroy();
        }
    }

    @Before
    public void launch() {
        // Launches MainActivity through the Host harness before each test.
        new Host();
    }

    @Test
    public void onlyTheTopActsAndAFinishedTopIsPoppedResumingTheOneBelow() {
        SceneStack stack = new SceneStack();
        Page below = new Page();
        stack.push(below);
        // One update while it is alone, which is why below.updates is 1 at the later check.
        stack.onUpdate();
        Page top = new Page();
        stack.push(top);
        // Pushing a scene hides the buttons of the scene beneath.
        assertFalse(below.shown.isVisible());
        stack.onUpdate();
        assertTrue(stack.onPointerDown(1, 1, 0));
        assertEquals(1, below.updates);
        assertEquals(0, below.downs);
        assertEquals(1, top.updates);
        assertEquals(1, top.downs);

        // A finish takes the whole pass: the top is destroyed but onUpdate is not called, and the
        // stack reports it until popFinished removes it.
        top.finishRequested = true;
        stack.onUpdate();
        assertEquals("a finish takes the whole update", 1, top.updates);
        assertEquals(1, top.destroys);
        assertTrue(stack.hasFinished());
        stack.popFinished();
        assertFalse(stack.hasFinished());
        // After popFinished the shown button is visible again, the hidden one stays hidden and the
        // frame count restarts at 0.
        assertTrue(below.shown.isVisible());
        assertFalse(below.hidden.isVisible());
        assertEquals(0, below.frameCount);
        stack.onUpdate();
        assertEquals(2, below.updates);

        Page done = new Page();
        stack.push(done);
        // Destroyed before destroyAll, so a count of 1 shows destroyAll skips it.
        done.destroy();
        stack.destroyAll();
        assertEquals("not destroyed twice", 1, done.destroys);
        assertEquals(1, below.destroys);
        assertFalse(stack.isNotEmpty());
    }

    @Test
    public void pendingPageTakesEffectAtTheNextUpdateAndSetPageOrRestartDropsIt() {
        Page page = new Page();
        // Not applied yet: page stays 0 until update, which applies it before onUpdate, so
        // onUpdate already sees 2.
        page.setPendingPage(2);
        assertEquals(0, page.page);
        page.update();
        assertEquals(2, page.pageSeen);
        assertEquals(1, page.frameCount);

        page.setPendingPage(3);
        // setPage and restart each discard a pending page, so page stays 1 after both updates.
        page.setPage(1);
        page.update();
        assertEquals(1, page.page);
        page.setPendingPage(3);
        page.restart();
        page.update();
        assertEquals(1, page.page);
    }
}
