// Stand-in for the mobile ad service's entry point, under the name the app calls it by (no
// registry serves the ad SDK). It connects to nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.x.c;

public class k {

    /** Starts the ad service with the app's ad id; the stand-in has nothing to start. */
    public static void b(Context context, String appId) {
    }

    /** Gives the rewarded ad. */
    public static c a(Context context) {
        return new c();
    }
}
