// Stand-in for the mobile ad service's banner view (no registry serves the ad SDK). It fetches
// nothing: a requested banner shows as a plain grey band where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Unlike the SDK, requires no ad size or unit id.
        setBackgroundColor(Color.LTGRAY);
    }
}
