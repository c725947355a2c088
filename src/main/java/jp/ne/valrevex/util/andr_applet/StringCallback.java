/*
 * Callback that receives one string through accept.
 */
package jp.ne.valrevex.util.andr_applet;

public interface StringCallback {
	public void accept(String item);
}
