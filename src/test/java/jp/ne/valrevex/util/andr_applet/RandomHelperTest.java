/*
 * Checks three RandomHelper ranges by drawing 5000 values from each, requiring every value to be
 * in range and each possible value to appear, and checks that zero, negative or reversed bounds
 * return 0.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;
import java.util.function.IntSupplier;

import org.junit.Test;

/** Guards the random ranges the game draws from (RandomHelper over XorShiftRandom). */
public class RandomHelperTest {
    private final RandomHelper random = new RandomHelper();

    /** Draws often and checks that every value lies in [min, max) and each one comes up. */
    private static void assertCovers(int min, int max, IntSupplier draw) {
        BitSet seen = new BitSet();
        for (int i = 0; i < 5000; i++) {
            int value = draw.getAsInt();
            assertTrue(value + " not in [" + min + "," + max + ")", min <= value && value < max);
            // Bits are offset by min so that negative values fit: for [-3, 4) the seven values set
            // bits 0 to 6, and the cardinality must reach max - min.
            seen.set(value - min);
        }
        assertEquals(max - min, seen.cardinality());
    }

    @Test
    public void nextIntStaysBelowLimit() {
        assertCovers(0, 7, () -> random.nextInt(7));
        // A limit of 0 or below returns 0.
        assertEquals(0, random.nextInt(0));
        assertEquals(0, random.nextInt(-5));
    }

    @Test
    public void nextIntBetweenStaysInRange() {
        assertCovers(-3, 4, () -> random.nextIntBetween(-3, 4));
        assertEquals(0, random.nextIntBetween(5, 5));
        assertEquals(0, random.nextIntBetween(5, 2));
    }

    @Test
    public void nextSymmetricCentersOnZero() {
        // nextSymmetric(3) covers -2 to 2, values whose absolute value is below the argument; the
        // arguments 1 and 0 return 0 here.
        assertCovers(-2, 3, () -> random.nextSymmetric(3));
        assertEquals(0, random.nextSymmetric(1));
        assertEquals(0, random.nextSymmetric(0));
    }
}
