package cast;

import jp.ne.valrevex.util.andr_applet.GameEntity;

/**
 * Type check for entries of the untyped UI and overlay lists: each must be a GameEntity.
 */
public abstract class CastCheck {
	/**
	 * Throws ClassCastException for a non-GameEntity. Null passes, as Class.cast allows it.
	 */
	public static void check(Object entry) {
		GameEntity.class.cast(entry);
	}
}
