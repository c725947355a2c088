/*
 * Filters an image's bitmap into a new keyless ScaledImage that keeps the source image's display
 * width and height.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public abstract class BitmapFilters {
    public static ScaledImage applyFilter(ScaledImage sImage, BitmapFilter filter) {
        Bitmap bmp = filter.filter(sImage.getBitmap());
        ScaledImage sImg = new ScaledImage(bmp);
        sImg.setSize(sImage.getWidth(), sImage.getHeight());
        return sImg;
    }
}
