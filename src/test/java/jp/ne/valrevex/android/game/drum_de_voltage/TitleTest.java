/*
 * Launches the game through Host and checks the first screens. At launch one LinearLayout must
 * hold a banner ad and the game view, and the title scene's page must turn from 0 to 1 between
 * frames 340 and 360. On the title, next and prev keep the stage index between 0 and maxStage - 1,
 * both on a tap and while held. The mode buttons switch free mode, and start opens the how-to
 * scene. The how-to test records the text of one draw to show that free mode drops the third line.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import app.drum.IconRes;
import app.stage.HowToScene;
import app.stage.StageSelectScene;
import jp.ne.valrevex.util.andr_applet.CanvasPainter;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import com.google.android.gms.ads.AdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Guards launch, the title's choices and the how-to screen. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
    @Test
    public void launchShowsBannerAndGameThenTitleAfterSplash() {
        Host host = new Host();
        // IconRes.icon is used as the id of the root layout that holds the banner and the game
        // view.
        LinearLayout root = host.activity.findViewById(IconRes.icon);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof AdView);
        assertSame(host.game, root.getChildAt(1));
        TextWidget retry = host.get(host.game, "retryButton");
        // The retry button already holds the localized string at launch, before any result screen
        // shows it.
        assertEquals(host.activity.getString(R.string.retry), host.get(retry, "text"));

        StageSelectScene title = host.top();
        // After 340 frames the page is still 0; 20 more frames turn it to 1 while the same title
        // scene stays on top.
        host.frames(340);
        assertEquals(0, (int) host.get(title, "page"));
        host.frames(20);
        assertSame(title, host.top());
        assertEquals(1, (int) host.get(title, "page"));
        assertEquals(0, host.phase());
    }

    @Test
    public void titleStepsStagesInRangeSwitchesModeAndStarts() {
        Host host = new Host();
        host.skipSplash();
        StageSelectScene title = host.top();
        TextWidget next = host.get(title, "nextButton");
        TextWidget prev = host.get(title, "prevButton");
        // prev at index 0 stays at 0; it does not wrap to the last stage.
        host.tap(prev);
        assertEquals(0, (int) host.get(title, "stageIndex"));
        host.tap(next);
        host.tap(next);
        assertEquals(host.game.getMaxStage() - 1, (int) host.get(title, "stageIndex"));
        host.tap(prev);
        assertEquals(0, (int) host.get(title, "stageIndex"));

        // held: one step on the press, then one every 6 frames, never past the last stage
        host.game.setMaxStage(4);
        // With four stages and index 0, the press gives 1, the sixth held frame gives 2, the
        // twelfth gives 3, and 12 more frames stay at the last index 3.
        host.down(Host.centerX(next), Host.centerY(next));
        assertEquals(1, (int) host.get(title, "stageIndex"));
        host.frames(5);
        assertEquals(1, (int) host.get(title, "stageIndex"));
        host.frame();
        assertEquals(2, (int) host.get(title, "stageIndex"));
        host.frames(6);
        assertEquals(3, (int) host.get(title, "stageIndex"));
        host.frames(12);
        assertEquals(3, (int) host.get(title, "stageIndex"));
        host.up(Host.centerX(next), Host.centerY(next));
        host.frame();
        host.down(Host.centerX(prev), Host.centerY(prev));
        // Thirty held frames of prev step back past 0 and stop there.
        host.frames(30);
        host.up(Host.centerX(prev), Host.centerY(prev));
        assertEquals(0, (int) host.get(title, "stageIndex"));
        // One tap sets index 1 before the stage count is put back to 2, so start begins at stage
        // 1.
        host.tap(next);
        host.game.setMaxStage(2);

        host.tap(host.<TextWidget>get(title, "freeModeButton"));
        assertTrue(host.game.isFreeMode());
        host.tap(host.<TextWidget>get(title, "gameModeButton"));
        assertFalse(host.game.isFreeMode());

        // Start moves to phase 1 with the how-to scene on top and the chosen stage kept.
        host.tap(host.<TextWidget>get(title, "startButton"));
        assertEquals(1, host.phase());
        assertTrue(host.top() instanceof HowToScene);
        assertEquals(1, host.game.getStage());
    }

    @Test
    public void howToSkipsThirdLineInFreeModeAndItsStartBeginsTheStage() {
        Host host = new Host();
        host.skipSplash();
        host.tap(host.<TextWidget>get(host.top(), "startButton"));
        String third = host.activity.getString(R.string.exp3);
        assertTrue(drawnTexts(host).contains(third));
        host.game.setFreeMode(true);
        // drawnTexts runs onDraw directly, so the change of free mode shows in this draw without a
        // frame step.
        List<String> texts = drawnTexts(host);
        assertFalse(texts.contains(third));
        assertTrue(texts.contains(host.activity.getString(R.string.exp2)));

        // The how-to scene's own button is named _startButton; it begins play in phase 2 and
        // leaves no event queued.
        host.tap(host.<TextWidget>get(host.top(), "_startButton"));
        assertEquals(2, host.phase());
        assertFalse(host.game.getEventManager().isNotEmpty());
    }

    /** The texts one frame draws (the game's own painter on a canvas that records them). */
    private static List<String> drawnTexts(Host host) {
        List<String> texts = new ArrayList<>();
        CanvasPainter painter = host.game.getSKMGraphics();
        // The game's painter is pointed at a Canvas subclass that records each drawText string;
        // other drawing calls go to the base Canvas.
        painter.setCanvas(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        painter.setPaint(new Paint());
        // onDraw is called by reflection because the test calls it directly with the recording
        // painter instead of through a frame.
        ReflectionHelpers.callInstanceMethod(host.game, "onDraw", ClassParameter.from(CanvasPainter.class, painter));
        return texts;
    }
}
