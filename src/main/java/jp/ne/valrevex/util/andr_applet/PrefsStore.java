/*
 * Wraps a private SharedPreferences file named after the given name plus a _pref suffix. Reads go
 * straight to the stored values. The put methods stage changes on one editor created on first use,
 * which commit writes synchronously and then drops; reads do not see staged values until then.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PrefsStore {
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;
  
  public PrefsStore(Context ctx, String pName) {
    prefs = ctx.getSharedPreferences(pName + "_pref", ctx.MODE_PRIVATE);
  }
  
  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public String getStringValue(String key) {
    // Works for any stored type through toString; a missing key gives null rather than a default.
    Map<String, ?> map = prefs.getAll();
    Object obj = map.get(key);
    if(obj == null){
        return null;
    }
    return obj.toString();
  }
  
  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }
  
  public String[] getKeys(String prefix) {
    Map<String, ?> keys = prefs.getAll();
    ArrayList<String> list = new ArrayList<String>();
    Iterator<?> iter = keys.entrySet().iterator();
    while( iter.hasNext() ){
      Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
      String key = entry.getKey();
      // A null or empty prefix matches every key.
      if( prefix == null || prefix.equals("") || key.startsWith(prefix) == true){
        list.add(key);
      }
    }
    int size = list.size();
    String[] keyArray = new String[size];
    for (int i = 0; i < size; i++) {
      keyArray[i] = list.get(i);
    }
    return keyArray;
  }
  
  public long getLong(String name, long defaultValue) {
      try {
        return this.prefs.getLong(name, defaultValue);
      } catch (Exception longError) {
        float value;
        try {
          value = this.prefs.getFloat(name, (float)defaultValue);
        } catch (Exception floatError) {
          throw longError;
        }
        return (long) value;
      }
  }
  
  public boolean isAvailable() {
    return true;
  }


  
  public void close() {
    
  }
  
  public void commit() {
    if (this.editor != null) {
      this.editor.commit();
      // Clearing the editor makes the next put start a fresh batch.
      this.editor = null;
    }
  }
  
  public void putBoolean(String key, boolean b) {
    // Each put reuses the pending editor, so several writes share one commit.
    if (this.editor == null) this.editor = this.prefs.edit();
    this.editor.putBoolean(key, b);
  }
  
  public void putInt(String name, int value) {
    if (this.editor == null) this.editor = this.prefs.edit();
    this.editor.putInt(name, value);
  }
  
  public void putLong(String key, long l) {
    if (this.editor == null) this.editor = this.prefs.edit();
    this.editor.putLong(key, l);
  }
  
  public void putString(String key, String s) {
    if (this.editor == null) this.editor = this.prefs.edit();
    this.editor.putString(key, s);
  }
  
  public String getString(String key, String defValue) {
    try {
    	return this.prefs.getString(key, defValue);
    } catch (ClassCastException cce) {
    	// the value is stored as an int: rewrite it as a string, through an editor of its own so
    	// that writes staged in the shared one wait for commit
    	int iValue = this.prefs.getInt(key,0);
    	SharedPreferences.Editor rewrite = this.prefs.edit();
    	rewrite.remove(key);
    	rewrite.putString(key,"" + iValue);
    	rewrite.commit(); 
    	// A stored int 5 comes back as "5", and later reads of the key find a string.
    	return "" + iValue;
    }
  }
}
