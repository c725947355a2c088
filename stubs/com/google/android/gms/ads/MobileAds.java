// Stand-in for the mobile ads SDK's entry point: there is no ad service here, so nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Initializes the (absent) service and reports the status to the listener at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** With no service there is nothing to apply the configuration to. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
