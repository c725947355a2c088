/*
 * Each call locks the list on its own, so a sequence such as contains followed by add can
 * interleave with other threads. get turns any failure, such as an out-of-range index, into null,
 * while removeAt lets the exception through.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 
 * A list wrapper whose operations are synchronized.
 */
public class SyncList {
	private List items;
	
	
	public SyncList() {
		items = Collections.synchronizedList(new ArrayList()); 
	}
	

	public void insert(int index, Object item) {
		items.add(index, item);
	}
	
	public void add(Object item) {
		items.add(item);
	}
	
	public void clear() {
		items.clear();
	}
	
	public boolean contains(Object item) {
		return items.contains(item);
	}
	
	public Object get(int index) {
		Object rv;
		try {
			rv = items.get(index);
		}catch(Exception e) {
			return null;
		}
		return rv;
	}
	
	public int indexOf(Object item) {
		return items.indexOf(item);
	}
	
	public Object removeItem(Object item) {
		
		// Gives back the argument itself, not the stored element it matched.
		if ( items.remove(item) == true) {
			return item;
		}
		return null;
	}
	public Object removeAt(int index) {
		return items.remove(index);
	}
	
	public int size() {
		return items.size();
	}
}
