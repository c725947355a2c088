package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Guards the pad's reading of a touch: the direction bits in 8-way mode and the angle in angle mode. */
@RunWith(RobolectricTestRunner.class)
public class DirectionalPadTest {
    @Test
    public void touchGivesDirectionOrAngleFromTheCentre() {
        // centre at (100, 100)
        DirectionalPad pad = new DirectionalPad(50, 50, 100);
        pad.contains(140, 140);
        // A touch 40 right of and 40 below the centre reads as 6; one 40 to the left reads as 8.
        assertEquals(6, pad.getDirection());
        pad.contains(60, 100);
        assertEquals(8, pad.getDirection());

        DirectionalPad angle = new DirectionalPad(50, 50, 100, 2);
        // y grows downward, so a touch below the centre gives π/2.
        assertEquals(Math.PI / 2, angle.updateAngle(100, 140), 1e-9);
        assertEquals(0, angle.updateAngle(140, 100), 1e-9);
        // In angle mode updateAngle leaves the direction at 0.
        assertEquals(0, angle.getDirection());
    }
}
