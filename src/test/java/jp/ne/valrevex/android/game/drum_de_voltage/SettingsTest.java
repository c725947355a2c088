/*
 * Checks, through Host launches that share one preferences file, what the game saves between runs
 * and what its package check does. The first test turns sound off, runs the activity down,
 * launches again, and reads both the restored flags and the exported settings JSON, which must
 * leave out the listed account and bookkeeping keys. The second test marks a package that does not
 * match appGroup and appId. It then moves the p_ck time back to show that the phase stays 0 after
 * one day and is -10000 after four, where taps queue no events.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guards the saved settings and language and the package check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One day in milliseconds, used to move the stored p_ck time back.
     */
    private static final long DAY = 86400000L;

    @Test
    public void flagsAndLanguagePersistAndExportLeavesOutPrivateKeys() throws Exception {
        Locale system = Locale.getDefault();
        // A Japanese default locale should make the saved language ja; the finally puts the system
        // locale back for other tests.
        Locale.setDefault(Locale.JAPAN);
        try {
            Host first = new Host();
            first.game.getSoundPlayer().setEnabled(false);
            // The settings are read from the file only after the activity has been paused, stopped
            // and destroyed.
            first.controller.pause().stop().destroy();
            SharedPreferences prefs = prefs();
            assertFalse(prefs.getBoolean("isSoundEnabled", true));
            assertEquals("ja", prefs.getString("lang", null));
            prefs.edit().putString("user_id", "u").putString("drum_de_voltage_password", "p")
                    .putString("twitter_access_token", "t").putLong("p_ck", System.currentTimeMillis()).commit();

            Host second = new Host();
            assertFalse(second.game.getSoundPlayer().isEnabled());
            assertTrue(second.game.getBgmPlayer().isEnabled());
            JSONObject json = new JSONObject(second.game.getAllSettingDataString());
            assertEquals("ja", json.getString("lang"));
            assertEquals("false", json.getString("isSoundEnabled"));
            assertTrue(prefs.getBoolean("jkc", false));
            // run_count is 2 here, one count for each Host launched in this test.
            assertEquals(2, prefs.getInt("run_count", 0));
            for (String key : new String[] {"user_id", "drum_de_voltage_password", "twitter_access_token", "jkc", "p_ck", "run_count"}) {
                assertFalse(key, json.has(key));
            }
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void genuinePackageIsNeverMarkedAndACopyLocksAfterDays() {
        Host genuine = new Host();
        genuine.game.resetGame();
        assertFalse(prefs().contains("p_ck"));
        assertEquals(0, genuine.phase());

        // a package other than the one named by appGroup and appId is marked at its first reset
        long before = System.currentTimeMillis();
        genuine.game.setAppGroup("copy");
        genuine.game.resetGame();
        long mark = prefs().getLong("p_ck", 0);
        assertTrue(before <= mark && mark <= System.currentTimeMillis());

        // the lock waits 2 or 3 days from the mark
        prefs().edit().putLong("p_ck", System.currentTimeMillis() - DAY).commit();
        assertEquals(0, new Host().phase());
        // Four days and one second back is past the 2 to 3 day wait, so the next launch starts
        // locked.
        prefs().edit().putLong("p_ck", System.currentTimeMillis() - 4 * DAY - 1000).commit();
        Host copy = new Host();
        assertEquals(-10000, copy.phase());
        copy.frames(5);
        // A tap after a few frames must neither leave the phase nor queue an event.
        copy.tap(445, 250);
        assertEquals(-10000, copy.phase());
        assertFalse(copy.game.getEventManager().isNotEmpty());
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("drum_de_voltage_pref", Context.MODE_PRIVATE);
    }
}
