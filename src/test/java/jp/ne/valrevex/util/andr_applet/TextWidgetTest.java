/*
 * Checks that TextWidget.unifyWidths gives every listed button the larger of a default width and
 * the widest content width, with null entries allowed. It also checks that a GameButton's hit area
 * covers its content plus padding and moves with the draw offset. Hiding, disabling or clearing
 * active turns the area off. The helper sets content sizes directly, so each expected size follows
 * from these numbers plus padding.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.valrevex.util.andr_applet.game.GameButton;

/** Guards button widths and hit tests (TextWidget through the game's GameButton). */
@RunWith(RobolectricTestRunner.class)
public class TextWidgetTest {

    private static GameButton button(int width) {
        GameButton button = new GameButton("Retry");
        button.contentWidth = width;
        button.contentHeight = 20;
        return button;
    }

    @Test
    public void unifyWidthsPicksWidestOrDefault() {
        GameButton narrow = button(80);
        GameButton wide = button(120);
        // The widest content width, 120, beats the default of 100, so it is returned and written
        // back to both buttons; the null entry causes no error.
        assertEquals(120, TextWidget.unifyWidths(100, narrow, null, wide));
        assertEquals(120, narrow.contentWidth);
        assertEquals(120, wide.contentWidth);
        // Both widths are now 120, but the default of 200 is larger, so it wins and is written
        // back to both.
        assertEquals(200, TextWidget.unifyWidths(200, narrow, wide));
        assertEquals(200, narrow.contentWidth);
        assertEquals(200, wide.contentWidth);
    }

    @Test
    public void hitTestCoversTextAndPadding() {
        // Padding is 16 by 8, so the area is x 100..192 and y 50..86.
        GameButton button = button(60);
        button.setPosition(100, 50);
        assertFalse(button.hitTest(99, 60, false, false));
        assertFalse(button.hitTest(193, 60, false, false));
        assertFalse(button.hitTest(150, 49, false, false));
        assertFalse(button.hitTest(150, 87, false, false));
        // Width 60 plus 16 on each side gives 92, and height 20 plus 8 on each side gives 36, so
        // the far edges at 192 and 86 still count as inside.
        assertEquals(92, button.getWidth());
        assertEquals(36, button.getHeight());
        // A direct hitTest reports the hit without pressing the button, whereas contains both
        // tests the point and marks the button pressed.
        assertTrue(button.hitTest(192, 86, true, true));
        assertFalse(button.isPressed());
        assertTrue(button.contains(100, 50));
        assertTrue(button.isPressed());
        // The offset the content is drawn at moves the area with it.
        button.drawOffsetX = 10;
        assertFalse(button.contains(100, 50));
        assertTrue(button.contains(110, 50));
    }

    @Test
    public void hiddenOrDisabledButtonsAreNotHit() {
        GameButton button = button(60);
        button.setPosition(100, 50);
        // Pressing first lets the check after re-showing prove that hiding released the press.
        button.contains(150, 60);
        button.setVisible(false);
        assertFalse(button.contains(150, 60));
        // This hitTest call still finds the point inside a hidden button; only contains refuses
        // it.
        assertTrue(button.hitTest(150, 60, false, true));
        button.setVisible(true);
        assertFalse(button.isPressed());
        button.setEnabled(false);
        assertFalse(button.contains(150, 60));
        assertTrue(button.hitTest(150, 60, false, true));
        button.setEnabled(true);
        button.active = false;
        // With active cleared, even hitTest refuses the point.
        assertFalse(button.hitTest(150, 60, true, true));
    }
}
