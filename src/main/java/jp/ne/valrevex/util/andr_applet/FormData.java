/*
 * Keeps key/value pairs in a hash map wrapped by Collections.synchronizedMap; put, get and clear
 * pass straight to it, while keys copies the current keys into a new array in the map's iteration
 * order.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FormData {
	private Map fields;

	public FormData() {
		fields = Collections.synchronizedMap(new HashMap());
	}

	public void clear() {
		fields.clear();
	}

	public Object get(Object key) {
		return fields.get(key);
	}

	public Object[] keys() {
		int size = fields.size();
		Object[] res = new Object[size];
		int i = 0;
		Iterator it = fields.entrySet().iterator();
		// The i < size check keeps writes inside the array if entries were added after size was
		// read; if entries were removed, the trailing slots stay null.
		while (it.hasNext() && i < size) {
			res[i++] = ((Map.Entry) it.next()).getKey();
		}
		return res;
	}

	public void put(Object key, Object value) {
		fields.put(key, value);
	}
}
