/*
 * Pairs a Bitmap with an optional display size and an alpha, and makes resized copies that are
 * shared through BitmapCache. A width or height of 0 means the bitmap's own dimension is used. The
 * cache key, when set, lets scaled and release find the bitmap's entry.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ScaledImage  {
    private int alpha = 255;
    private int fixedHeight;
	private int fixedWidth;
	private Bitmap bitmap;
    private String key;//for a cached image.

	/**
	 * Loads through BitmapCache, so BitmapCache.init must have run first; the key is the same
	 * decimal id string the cache uses.
	 */
	public ScaledImage(int resId) {
        key = resId + "";
        bitmap = BitmapCache.getInstance().getBitmap(resId);
	}
    private String sizeSuffix(int width, int height) {
        return "_" + width + "_" + height;
    }

    public static void resetKey(String key) {
        // no-op
    }

    public int getAlpha() {
        return alpha;
    }

    public int getBitmapHeight() {
        return bitmap.getHeight();
    }

    public int getBitmapWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        if (fixedHeight == 0) {
            return bitmap.getHeight();
        } else {
            return fixedHeight;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ScaledImage scaled(int newWidth, int newHeight) {
        // Sizes below 1 are raised to 1; the copy is cached under the key plus _width_height, for
        // example "42_64_32", and later requests for that size are served from the cache.
        newWidth = (newWidth < 1) ? 1 : newWidth;
        newHeight = (newHeight < 1) ? 1 : newHeight;

        String scaledKey = key + sizeSuffix(newWidth, newHeight);
        BitmapCache cache = BitmapCache.getInstance();
        if (cache.contains(scaledKey)) {
            return new ScaledImage(scaledKey, cache.get(scaledKey));
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // The two axes use separate factors, so a 100x50 bitmap scaled to 64x40 gets 0.64 and
            // 0.8, and the aspect ratio can change.
            float scaleW = (float) newWidth / width;
            float scaleH = (float) newHeight / height;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleW, scaleH);// スケールを設定

            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            if (cache.isCacheEnabled()) {
                cache.put(scaledKey, scaled);
            }

            return new ScaledImage(scaledKey, scaled);
        }

    }

    public int getWidth() {
        if (fixedWidth == 0) {
            return bitmap.getWidth();
        } else {
            return fixedWidth;
        }
    }

    public void release() {
        // Drops the reference only for a keyed image that the cache does not hold; cached bitmaps
        // stay referenced here, and nothing is recycled.
        if (bitmap != null && key != null){
            if (!BitmapCache.getInstance().contains(key)) {
                bitmap = null;
            }
        }
    }

    public ScaledImage setSize(int width, int height) {
        // Clamped to at least 1, so once set, a fixed size never falls back to the bitmap's own
        // size.
        height = height < 1 ? 1 : height;
        width = width < 1 ? 1 : width;
        fixedWidth = width;
        fixedHeight = height;
        return this;
    }

    public ScaledImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public ScaledImage(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void finalize() {
        release();
    }
}
