package dispatch;

import jp.ne.valrevex.util.andr_applet.Action;

/**
 * Runs one event of a stage's event list; the events are Actions.
 */
public abstract class EventDispatch {
	/**
	 * A non-Action throws ClassCastException and null throws NullPointerException.
	 */
	public static void dispatch(Object event) {
		((Action) event).invoke();
	}
}
