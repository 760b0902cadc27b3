// Stand-in for the mobile ad service's entry point (no registry serves the ad SDK). It connects
// to nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** Starts the ad service with the app's ad id; the stand-in has nothing to start. */
    public static void initialize(Context context, String appId) {
    }

    /** Gives the rewarded ad. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, whereas the SDK returns a singleton.
        return new RewardedVideoAd();
    }
}
