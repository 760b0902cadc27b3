// Stand-in for the mobile ad service's rewarded-ad listener (no registry serves the ad SDK).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdOpened();

    /** The ad has loaded. */
    void onRewardedVideoAdLoaded();

    /** The viewer has earned the reward. */
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoStarted();

    void onRewardedVideoAdLeftApplication();

    /** The ad failed to load, with the error code. */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The ad has closed. */
    void onRewardedVideoAdClosed();

    void onRewardedVideoCompleted();
}
