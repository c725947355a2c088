// Stand-in for the mobile ads SDK's entry point: there is no ad service here, so nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

import D0.b_2;
import D0.c_2;
import x0.t_2;

public class MobileAds {
    /** Initializes the (absent) service and reports the status to the listener at once. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }

    /** Takes the request configuration; with no service there is nothing to apply it to. */
    public static void b(t_2 requestConfiguration) {
    }
}
