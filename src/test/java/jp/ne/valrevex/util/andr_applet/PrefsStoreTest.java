/*
 * Checks PrefsStore against the SharedPreferences file behind it, which the test also opens
 * directly. A store created with the name game uses the file game_pref. Writes stay staged until
 * commit, the typed getters convert whatever type is stored, and getKeys lists key names,
 * optionally filtered by a prefix.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Guards the settings store: staged writes, typed reads and key listing over SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsStore store = new PrefsStore(context, "game");
    /**
     * The test opens the same file itself to seed values behind the store and to check what a
     * commit wrote.
     */
    private final SharedPreferences file = context.getSharedPreferences("game_pref", Context.MODE_PRIVATE);

    @Test
    public void writesReachTheFileOnlyOnCommit() {
        assertTrue(store.isAvailable());
        store.putInt("count", 5);
        store.putBoolean("sound", true);
        // Before commit, the staged 5 is not visible even through the store, so the default 0
        // comes back.
        assertEquals(0, store.getInt("count", 0));
        store.commit();
        assertEquals(5, file.getInt("count", 0));
        assertTrue(store.getBoolean("sound", false));
        // After a commit the next write opens a new editor, and close keeps the store usable.
        store.close();
        store.putInt("count", 6);
        store.commit();
        assertEquals(6, store.getInt("count", 0));
    }

    @Test
    public void typedReadsConvertStoredValues() {
        // Values are written straight into the file, in types the store's getters must convert.
        file.edit().putInt("level", 12).putLong("time", 1L << 40).putFloat("ratio", 7.9f).putString("name", "x").commit();
        assertEquals("12", store.getStringValue("level"));
        assertNull(store.getStringValue("missing"));
        assertEquals(1L << 40, store.getLong("time", 0));
        // A float of 7.9 read as a long gives 7: the fraction is dropped, not rounded.
        assertEquals(7, store.getLong("ratio", 0));
        assertEquals(-1, store.getLong("missing", -1));
        assertFalse(store.getBoolean("missing", false));
        assertEquals("x", store.getString("name", null));
        assertEquals("d", store.getString("missing", "d"));
        // An int read as a string is rewritten as a string.
        assertEquals("12", store.getString("level", null));
        assertEquals("12", file.getString("level", null));
    }

    @Test
    public void keysFilterByPrefix() {
        file.edit().putInt("stage_1", 1).putInt("stage_2", 2).putBoolean("sound", true).commit();
        // Null and the empty prefix both list every key; key order is not fixed, so the arrays are
        // sorted before comparing.
        String[] all = store.getKeys(null);
        Arrays.sort(all);
        assertArrayEquals(new String[] {"sound", "stage_1", "stage_2"}, all);
        assertEquals(3, store.getKeys("").length);
        String[] stages = store.getKeys("stage_");
        Arrays.sort(stages);
        assertArrayEquals(new String[] {"stage_1", "stage_2"}, stages);
        // A prefix that no key has gives an empty array, not null.
        assertEquals(0, store.getKeys("none").length);
    }
}
