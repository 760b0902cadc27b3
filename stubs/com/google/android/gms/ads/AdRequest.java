// Stand-in for the mobile ad service's ad request (no registry serves the ad SDK).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // Carries nothing, unlike the SDK's request.
            return new AdRequest();
        }
    }
}
