/*
 * Resolves string resources by name. An external setting can override the value first; otherwise
 * the name is looked up in the app package, with the id cached per key.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

public class ResourceTable {
    protected static String packageName;
    protected Resources resources;
    private Map cache;//<String>,<Integer>

    public static void setExtEnabled(boolean enabled) {
        extEnabled = enabled;
    }
    private static boolean extEnabled = true;

    public ResourceTable(Resources resources) {
        this.resources = resources;
        cache = new HashMap();
    }

    public static void setPackageName(String packName) {
        packageName = packName;
    }

    public String getStringById(int id) {
        return resources.getString(id);
    }

    public String getString(String key) {
        return resolveString(key, true);
    }

    public String resolveString(String key, boolean allowExternalResources) {
        // With both flags on, a setting named ext_ plus the key, such as ext_title for title,
        // takes precedence over the bundled string.
        if (extEnabled && allowExternalResources) {
            String value = AppServices.getGameHost().getSettingString("ext_" + key, null);
            if (value != null) {
                return value;
            }
        }
        if (cache.containsKey(key)) {
            int id = (Integer) cache.get(key);
            if (id == 0) {
                return "";
            } else {
                return resources.getString(id);
            }
        } else {
            // Hyphens become underscores before lookup, so "menu-start" searches for the resource
            // menu_start; packageName must be set beforehand.
            String k = key.replaceAll("-", "_");
            int id = resources.getIdentifier(k
                    , "string"
                    , packageName
            );
            // An id of 0 means not found; it is cached too, so a missing name returns an empty
            // string without another lookup.
            cache.put(key, id);
            if (id == 0) {
                return "";
            } else {
                return resources.getString(id);
            }
        }
    }
}
