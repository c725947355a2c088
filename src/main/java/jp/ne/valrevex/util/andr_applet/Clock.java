/*
 * Captures the time once when built; currentTimeMillis returns that fixed instant on every call.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.Calendar;

public class Clock {
	
	private Calendar calendar;

	public Clock() {
		calendar = calendar.getInstance();
	}
	
	public long currentTimeMillis() {
		return calendar.getTimeInMillis();
	}

}
