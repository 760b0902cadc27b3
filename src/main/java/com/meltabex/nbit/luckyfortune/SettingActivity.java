/*
 * Settings screen with a switch that reads and writes the "is_tts" flag in "pref_setting", the
 * flag MainActivity.speak checks before speaking. It also has a handler that opens the app's store
 * listing and shows a banner ad.
 */
package com.meltabex.nbit.luckyfortune;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class SettingActivity extends AppCompatActivity {

    private Switch ttsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ttsSwitch = (Switch) findViewById(R.id.set_tts);

        SharedPreferences preferences = getSharedPreferences("pref_setting", MODE_PRIVATE);
        // The default of true matches MainActivity.speak, so with the key absent the switch shows
        // checked and speech stays on.
        boolean isTts = preferences.getBoolean("is_tts", true);

        ttsSwitch.setChecked(isTts);
        // The listener is set after setChecked, so showing the stored value does not write it
        // back.
        ttsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferences = getSharedPreferences("pref_setting", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Each toggle is saved at once, and the next call to MainActivity.speak sees it.
                editor.putBoolean("is_tts", isChecked);
                editor.apply();

            }
        });

        // The cast requires the view with this id in activity_setting to be an AdView.
        AdView adView = (AdView) findViewById(R.id.adView_setting);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    public void onRateApp(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store listing for this package. Without a handler,
        // startActivity throws ActivityNotFoundException. That is caught below, and the tap
        // then does nothing.
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
