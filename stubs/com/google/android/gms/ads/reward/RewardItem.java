// Stand-in for the mobile ad service's reward item (no registry serves the ad SDK). The app reads
// nothing from it.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's reward type and amount.
 */
public class RewardItem {
}
