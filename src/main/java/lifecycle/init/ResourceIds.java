/*
 * Holds one static, writable default resource id that any code can read or change.
 */
package lifecycle.init;

public abstract class ResourceIds {
	public static int defaultResId = 2131230914;
}
