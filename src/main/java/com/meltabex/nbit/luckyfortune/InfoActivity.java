package com.meltabex.nbit.luckyfortune;

import android.os.Bundle;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d;

public class InfoActivity extends androidx.appcompat.app.c {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Requests a banner ad for this screen's AdView as soon as it is created.
        AdView adView = (AdView) findViewById(R.id.adView_info);
        d adRequest = new d.a_2().d();
        adView.b(adRequest);
    }
}
