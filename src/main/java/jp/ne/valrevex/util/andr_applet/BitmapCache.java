/*
 * Keeps process-wide bitmap storage in static maps: decoded resources keyed by their decimal
 * resource id, and other bitmaps keyed by caller strings such as the keys ScaledImage builds for
 * resized copies. init must run first, because it creates the maps that every other method reads,
 * and it also replaces the singleton. loadBitmap decodes through BitmapFactory without density
 * scaling and falls back to reading the raw resource stream. clear recycles every stored bitmap
 * before emptying both maps.
 */
package jp.ne.valrevex.util.andr_applet;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BitmapCache {
    private static BitmapCache instance;

    private static Resources resources;
    private static Map cache;//<String>,<Bitmap>
    private static Map tileCache;//<String>,<Bitmap[][]>
    private boolean cacheEnabled = true;

    /**
     * Recycles before dropping references, so any Bitmap obtained from this cache and still held
     * elsewhere is unusable after this call.
     */
    public static void clear() {
        for (Iterator i = cache.values().iterator();
             i.hasNext(); ) {
            Bitmap bi = (Bitmap) i.next();
            if (bi != null) {
                bi.recycle();
            }
        }
        cache.clear();
        for (Iterator i = tileCache.values().iterator();
             i.hasNext(); ) {
            Bitmap[][] tiles = (Bitmap[][]) i.next();
            if (tiles != null) {
                for (int y = tiles.length - 1; y >= 0; y--) {
                    for (int x = tiles[y].length - 1; x >= 0; x--) {
                        tiles[y][x].recycle();
                    }
                }
            }
        }
        tileCache.clear();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public static void init(Resources res) {
        cache = new HashMap();
        tileCache = new HashMap();

        clear();

        resources = res;
        instance = new BitmapCache();
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        return (Bitmap) cache.get(key);
    }

    public boolean contains(String key) {
        // True for a key in either map, while get reads only the single-bitmap map.
        return cache.containsKey(key) || tileCache.containsKey(key);
    }

    private BitmapCache() {
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public Bitmap getBitmap(int resId) {
        return loadBitmap(resId, cacheEnabled);
    }

    public Bitmap loadBitmap(int resId, boolean useCache) {
        Bitmap bitmap = null;
        // Resource 42 is stored under the key "42", and ScaledImage uses that same string as the
        // base of its keys.
        if (useCache && cache.containsKey(resId + "")) {
            bitmap = (Bitmap) cache.get("" + resId);
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = false;// no density scaling
            bitmap = BitmapFactory.decodeResource(resources, resId, opt);
            // When decodeResource yields null, the raw resource is decoded as a stream with the
            // same options, and an IOException on close is ignored.
            if (bitmap == null) {
                InputStream is = resources.openRawResource(resId);
                bitmap = BitmapFactory.decodeStream(is, null, opt);
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            // The result is stored even if both decodes failed, so a later cached call for that id
            // returns null without retrying.
            if (useCache) {
                cache.put(resId + "", bitmap);
            }
        }
        return bitmap;
    }
}
