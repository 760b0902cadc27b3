// Stand-in for the mobile ad service's rewarded-ad listener, under the names the app overrides
// (no registry serves the ad SDK).
package com.google.android.gms.ads.x;

public interface d {
    void A0();

    /** The ad has loaded. */
    void D0();

    /** The viewer has earned the reward. */
    void E0(b_2 rewardItem);

    void G();

    void I();

    /** The ad failed to load, with the error code. */
    void t0(int errorCode);

    /** The ad has closed. */
    void y0();

    void z0();
}
