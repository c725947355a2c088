/*
 * Abstract GameActor base that starts at position (0, 0) with flags 0 and exposes a class-wide
 * default size of 30 through a static getter.
 */
package jp.ne.valrevex.util.andr_applet.game;

public abstract class DefaultSizedObject extends GameActor {
	/**
	 * 基本のサイズ
	 */
	private static int defaultSize = 30;

	public static int getDefaultSize() {
		return defaultSize;
	}

	protected DefaultSizedObject() {
		super(0.0, 0.0, 0);
	}

}
