/*
 * Callback with no arguments and no result, run by calling invoke.
 */
package jp.ne.valrevex.util.andr_applet;

public interface Action {
	public void invoke();
}
