// Stand-in for the mobile ad service's rewarded ad, under the names the app calls (no registry
// serves the ad SDK). A load fetches nothing: it finishes on the main looper after y(..) returns.
package com.google.android.gms.ads.x;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class c {

    private d listener;
    private boolean loaded;

    /** Sets the listener that hears the load, reward and close. */
    public void C(d listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit; the listener hears D0() once it has loaded. */
    public void y(String unitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.D0();
            }
        });
    }

    /** Whether an ad has loaded and not yet been shown. */
    public boolean x() {
        return loaded;
    }

    /** Shows the loaded ad: the viewer is rewarded, then the ad closes. */
    public void A() {
        loaded = false;
        listener.E0(new b_2());
        listener.y0();
    }

    /** Follows the activity's resume. */
    public void z(Context context) {
    }

    /** Follows the activity's pause. */
    public void D(Context context) {
    }

    /** Follows the activity's destroy. */
    public void B(Context context) {
    }
}
