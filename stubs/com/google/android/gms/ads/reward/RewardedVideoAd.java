// Stand-in for the mobile ad service's rewarded ad (no registry serves the ad SDK). A load
// fetches nothing: it finishes on the main looper after loadAd(..) returns.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;

    /** Sets the listener that hears the load, reward and close. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the unit; the listener hears onRewardedVideoAdLoaded() once it has loaded. */
    public void loadAd(String unitId, AdRequest request) {
        // Ignores both arguments and never fails, so onRewardedVideoAdFailedToLoad is never
        // called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    /** Whether an ad has loaded and not yet been shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad: the viewer is rewarded, then the ad closes. */
    public void show() {
        // Unlike the SDK, sends no opened, started or completed callback.
        loaded = false;
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    /** Follows the activity's resume. */
    public void resume(Context context) {
    }

    /** Follows the activity's pause. */
    public void pause(Context context) {
    }

    /** Follows the activity's destroy. */
    public void destroy(Context context) {
    }
}
