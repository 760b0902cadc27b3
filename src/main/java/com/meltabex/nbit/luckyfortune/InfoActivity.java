/*
 * Shows the info screen and requests a banner ad for its AdView when the activity is created.
 */
package com.meltabex.nbit.luckyfortune;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class InfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // The cast requires the view with this id in activity_info to be an AdView.
        AdView adView = (AdView) findViewById(R.id.adView_info);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
