/*
 * Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
 */
package jp.ne.valrevex.util.andr_applet;

public abstract class NumberUtil {
	public static int toInt(double value) {
		return (int) value;
	}
}
