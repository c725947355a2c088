// Stand-in for the ads SDK's banner size; with no ad to show it carries nothing.
package x0;

import android.content.Context;

public class h_2 {
    /** An adaptive banner size for the given width in dp. */
    public static h_2 a(Context context, int width) {
        return new h_2();
    }
}
