/*
 * Maps one Bitmap to another; BitmapFilters.applyFilter applies it to a ScaledImage.
 */
package jp.ne.valrevex.util.andr_applet;

import android.graphics.Bitmap;

public interface BitmapFilter {
    public Bitmap filter(Bitmap img);
}
