/*
 * Pseudo-random generator that shifts and XORs four state words on each nextValue call; only the
 * fourth is seeded, from the given int or from the current time in milliseconds cut to an int.
 */
package app.util;

import java.util.Date;

public class XorShiftRandom {
    private long stateX = 123456789;
    private long stateY = 362436069;
    private long stateZ = 521288629;
    private long stateW;

    /**
     * コンストラクター
     */
    public XorShiftRandom() {
        this((int) (new Date().getTime()));
    }

    /**
     * コンストラクター
     *
     * @param seed 乱数設定値
     */
    public XorShiftRandom(final int seed) {
        this.stateW = seed;
    }

    public long nextValue() {
        int t = (int) (stateX ^ (stateX << 11));
        stateX = stateY;
        stateY = stateZ;
        stateZ = stateW;
        stateW = ((int) stateW ^ ((int) stateW >>> 19)) ^ (t ^ (t >>> 8));
        // stateW always holds an int-range value, so negating it cannot overflow and results run
        // from 0 up to 2^31.
        return stateW < 0 ? -stateW : stateW;
    }

}
