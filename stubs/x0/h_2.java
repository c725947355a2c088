// Stand-in for the ads SDK's banner size: the given width in dp and a fixed banner height.
package x0;

import android.content.Context;

public class h_2 {
    final int width;
    final int height;

    h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An adaptive banner size for the given width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2(width, 50);
    }
}
