/*
 * Wraps a XorShiftRandom and turns its raw values into ints for three ranges, using the remainder
 * of each raw value.
 */
package jp.ne.valrevex.util.andr_applet;

import app.util.XorShiftRandom;

public class RandomHelper {

	protected XorShiftRandom random;

	public RandomHelper() {
		random = new XorShiftRandom();
	}


    /**
     * limitまでのﾗﾝﾀﾞﾑな値を整数として返す
     * 
     * @param limit
     * @return limitまでのﾗﾝﾀﾞﾑな整数
     */
    public int nextInt(int limit) {
        // A zero or negative limit returns 0 instead of dividing by zero in the remainder.
        if (limit <= 0) {
            return 0;
        } else {
            return (int)(random.nextValue() % limit);
        }
    }

    /**
     * 最小値と最大値の間のﾗﾝﾀﾞﾑな値を整数として返す
     * 
     * @param min 最小値
     * @param max 最大値
     * @return 最小値と最大値の間のﾗﾝﾀﾞﾑな整数値
     */
    public int nextIntBetween(int min, int max) {
        // An empty or reversed range returns 0, not min; for example, min 5 and max 5 gives 0.
        if (max <= min) {
            return 0;
        } else {
            // With min 3 and max 7 this is 3 + value % 4, so a non-negative raw value gives 3 to
            // 6, and max itself is never reached.
            return(int) (min + random.nextValue() % (max - min));
        }
    }

    /**
     * 0を中心としたﾗﾝﾀﾞﾑな整数値を返す
     * 
     * @param limit
     *            値幅の上下限値
     * @return 0を中心としたlimit未満の幅のﾗﾝﾀﾞﾑな整数値
     */
    public int nextSymmetric(int limit) {
        if (limit <= 0) {
            return 0;
        }
        // With limit 3 this is value % 5 - 2, so a non-negative raw value gives -2 to 2, which are
        // the five integers strictly inside ±limit.
        return(int) (random.nextValue() % (limit * 2 - 1) - limit + 1L);
    }
}
