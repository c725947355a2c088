/*
 * Checks ResourceTable's string lookup by name against the app's resources. The package name is
 * set before each test, and the ext_ switch and game host are reset after it, because they are set
 * through static calls and would carry over into other tests. One test counts getIdentifier calls
 * to show that names are cached whether or not they are found. The other installs a RhythmGame as
 * host to show that a saved ext_ setting overrides the resource while the switch is on.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.drum.RhythmGame;

/** Guards string lookups by name: cache, dash mapping, missing names and the host's ext_ override. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {
    private final Resources app = RuntimeEnvironment.getApplication().getResources();
    private int lookups;

    @Before
    public void setUp() {
        ResourceTable.setPackageName("jp.ne.valrevex.android.game.drum_de_voltage");
    }

    @After
    public void tearDown() {
        ResourceTable.setExtEnabled(true);
        AppServices.setGameHost(null);
    }

    @Test
    public void namesAreLookedUpOnceAndCached() {
        ResourceTable.setExtEnabled(false);
        // A Resources subclass counts getIdentifier calls, so the test sees each real lookup the
        // table makes.
        Resources counting = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                lookups++;
                return super.getIdentifier(name, defType, defPackage);
            }
        };
        ResourceTable table = new ResourceTable(counting);
        assertEquals("Drum de Voltage", table.getString("app_name"));
        assertEquals("Drum de Voltage", table.getString("app_name"));
        assertEquals(1, lookups);
        // game-mode resolves to the Game Mode string, so a dash in the name is read as an
        // underscore.
        assertEquals("Game Mode", table.getString("game-mode"));
        assertEquals("", table.getString("no_such_name"));
        assertEquals("", table.getString("no_such_name"));
        // Three lookups so far: one each for app_name, game-mode and no_such_name, so a missing
        // name is cached as empty too.
        assertEquals(3, lookups);
    }

    @Test
    public void hostExtValueOverridesUntilDisabled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RhythmGame host = new RhythmGame(activity);
        host.setAppId("rt");
        // The override is stored in the host's settings under ext_ plus the name, and
        // closeSettings runs after each write, before the table reads it.
        host.setSettingString("ext_app_name", "Mine");
        host.closeSettings();
        AppServices.setGameHost(host);
        ResourceTable.setExtEnabled(true);
        ResourceTable table = new ResourceTable(app);

        assertEquals("Mine", table.getString("app_name"));
        // resolveString with false skips the override and returns the resource value.
        assertEquals("Drum de Voltage", table.resolveString("app_name", false));
        assertEquals("Game Mode", table.getString("game_mode"));
        // The override is read again on every call, not cached.
        host.setSettingString("ext_app_name", "Yours");
        host.closeSettings();
        assertEquals("Yours", table.getString("app_name"));
        ResourceTable.setExtEnabled(false);
        assertEquals("Drum de Voltage", table.getString("app_name"));
    }
}
