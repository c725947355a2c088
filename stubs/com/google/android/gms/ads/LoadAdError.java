// Stand-in for the ads SDK's load error.
package com.google.android.gms.ads;

/**
 * Empty, unlike the SDK error, which has a code and a message.
 */
public class LoadAdError {
}
