// Stand-in for the ads SDK's banner size; with no ad to show it carries nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** An adaptive banner size for the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored; the SDK sizes the banner to it.
        return new AdSize();
    }
}
