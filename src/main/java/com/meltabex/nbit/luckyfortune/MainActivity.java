/*
 * Runs the main screen: a tabbed ViewPager, a floating button menu that opens the user info,
 * settings and info screens, a coin counter in the app bar, a screenshot share button and text to
 * speech. Coins live under "coin" in the "pref_profile" preferences, which getCoin and setCoin
 * read and write. Tapping the coin area shows a notice dialog, and confirming it shows a progress
 * dialog and loads a rewarded video. rewardListener then shows the ad once it is loaded, adds a
 * random coin amount capped at 999 when the reward is earned, and speaks speechText when the ad
 * closes. The rewarded ad is paused, resumed and destroyed along with the activity.
 */
package com.meltabex.nbit.luckyfortune;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.meltabex.nbit.luckyfortune.fortunetabs.TabPagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements LifecycleObserver, View.OnClickListener {

    ViewPager viewPager;
    Button shareButton;

    Animation fabOpenAnim, fabCloseAnim;
    FloatingActionButton mainFab, userInfoFab, settingFab, infoFab;
    LinearLayout backgroundLayout;
    private LinearLayout coinLayout;
    /**
     * True while the three secondary buttons are open; toggleFabMenu flips it, and the background
     * tap listener resets it.
     */
    private boolean fabMenuOpen = false;

    public TextView coinText;
    private RewardedVideoAd rewardedAd;
    private ProgressDialog progressDialog;
    public TextToSpeech tts;
    /**
     * Spoken by speak after a rewarded ad closes; it starts empty.
     */
    private String speechText = "";

    /**
     * The dialog most recently built by showMessageDialog; both listeners below dismiss this
     * instance, so they can only run after it has been set.
     */
    NoticeDialog messageDialog;
    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ad flow continues in rewardListener: a load shows the ad, and a reward or close
            // dismisses the progress dialog.
            showProgressDialog();
            loadRewardedAd();
            messageDialog.dismiss();
        }
    };
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            messageDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

       //TabLayout 화면설정
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        // These clears hit "profile" and "setting" on every creation; the coin count and TTS
        // switch use "pref_profile" and "pref_setting", so they survive.
        SharedPreferences.Editor preferencesEditor = getApplicationContext().getSharedPreferences("profile", MODE_PRIVATE).edit();
        preferencesEditor.clear();
        preferencesEditor.apply();

        preferencesEditor = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE).edit();
        preferencesEditor.clear();
        preferencesEditor.apply();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(tabPagerAdapter);

        //공유버튼 설정하기
        shareButton = (Button) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot();
            }
        });

        //TabLayout 설정.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Builds the tabs from the adapter set above and keeps tab selection and paging in sync.
        tabLayout.setupWithViewPager(viewPager);

        // 애니메이션 설정
        fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        mainFab = (FloatingActionButton) findViewById(R.id.fab1);
        userInfoFab = (FloatingActionButton) findViewById(R.id.fab2);
        settingFab = (FloatingActionButton) findViewById(R.id.fab3);
        infoFab = (FloatingActionButton) findViewById(R.id.fab4);
        backgroundLayout = (LinearLayout) findViewById(R.id.main_ll_background) ;
        backgroundLayout.setClickable(false);


        // Plays the close animation so the secondary buttons start in the closed state that
        // fabMenuOpen=false describes.
        userInfoFab.startAnimation(fabCloseAnim);
        settingFab.startAnimation(fabCloseAnim);
        infoFab.startAnimation(fabCloseAnim);

         /* 리스너 등록 */
        mainFab.setOnClickListener(this);
        userInfoFab.setOnClickListener(this);
        settingFab.setOnClickListener(this);
        infoFab.setOnClickListener(this);

        // They stay unclickable while the menu is closed; toggleFabMenu turns clicks on and off
        // with the menu.
        userInfoFab.setClickable(false);
        settingFab.setClickable(false);
        infoFab.setClickable(false);

        MobileAds.initialize(this, getString(R.string.ads_id));


        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        // rewardListener is a field initializer, so it is already set when onCreate runs, even
        // though it is declared further down.
        rewardedAd.setRewardedVideoAdListener(rewardListener);
        progressDialog = new ProgressDialog(this);

        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // On success the voice language follows the device: Korean when the default
                // language code is "ko", English for any other; on ERROR no language is set.
                if (status != TextToSpeech.ERROR) {

                    if (Locale.getDefault().getLanguage().equals("ko")) {
                        tts.setLanguage(Locale.KOREAN);
                    } else {
                        tts.setLanguage(Locale.ENGLISH);

                    }
                }
            }
        });

        // Must run before the coin text is read: on a first launch it stores 10, whereas getCoin
        // would otherwise return its default of 5.
        initFirstLaunch();

        // ActionBar에 코인수 적용하기.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        coinText = (TextView) appBarLayout.findViewById(R.id.tv_coin);
        coinText.setText(String.valueOf(getCoin()));
        coinLayout = (LinearLayout) appBarLayout.findViewById(R.id.ll_coin);
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(getString(R.string.notice_reward2) + "\n" + getString(R.string.toast_reward));
            }
        });

        initSettings();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void initFirstLaunch(){
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("pref_profile", MODE_PRIVATE);
        // "isFirst" is true when the key is absent, so the 10-coin seed is written only once,
        // until "pref_profile" is cleared.
        if (preferences.getBoolean("isFirst", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirst", false);
            editor.putInt("coin", 10);
            editor.apply();
        }
    }

    private void rollReward(){
        // floor(random * 101) gives 0..100 inclusive, which is 101 equally likely values.
        int reward= (int)Math.floor(Math.random()* 101);

        final int[] rewardList = {1,2,3,4,5};
        int actualReward = 0;

        // Buckets over the 101 rolls: 0-3 (4 values) give 5 coins, 4-9 (6) give 4, 10-60 (51) give
        // 3, 61-80 (20) give 2, 81-100 (20) give 1; for example, a roll of 7 selects rewardList[3]
        // = 4.
        if (reward >=0 && reward<=3) actualReward = rewardList[4];
        else if (reward>=4 && reward<=9) actualReward = rewardList[3];
        else if (reward>=10 && reward<= 60) actualReward = rewardList[2];
        else if (reward>=61 && reward<=80) actualReward = rewardList[1];
        else if (reward>=81 && reward<=100) actualReward = rewardList[0];

        // Cap at 999: with 997 coins and a reward of 3, the sum 1000 is over the limit, so the
        // count is set to 999. The toast below still reports the full 3.
        if (getCoin() + actualReward > 999){
            setCoin(999);
            Toast.makeText(this, getString(R.string.toast_reward), Toast.LENGTH_SHORT).show();
        }else {
            int currentCoin = getCoin() + actualReward;
            setCoin(currentCoin);
        }

        // apply() updates the in-memory preferences at once, so getCoin already returns the new
        // count here.
        coinText.setText(String.valueOf(getCoin()));
        Toast.makeText(this, actualReward + getString(R.string.get_reward), Toast.LENGTH_SHORT).show();
    }

    private void initSettings(){

        SharedPreferences.Editor preferencesEditor = getSharedPreferences("pref_setting", MODE_PRIVATE).edit();

        if (preferencesEditor == null) {
            preferencesEditor.putBoolean("is_tts", true);
            preferencesEditor.apply();
        }

    }

    public void speak(String text){
        SharedPreferences preferences = getSharedPreferences("pref_setting", MODE_PRIVATE);
        // The key and the default of true match the switch in SettingActivity; with QUEUE_FLUSH,
        // new text cuts off any speech still playing.
        boolean isTts = preferences.getBoolean("is_tts", true);

        if (isTts) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Starts true and is updated only by onRequestPermissionsResult for request code 0.
     */
    boolean storagePermitted = true;
    public void shareScreenshot(){
        // Without the permission, the method requests it and returns, so the user has to tap share
        // again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            return;
        }
        if (!storagePermitted) return;

        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
        File folder = new File(folderPath);
        if (!folder.exists()){
            folder.mkdirs();
        }

        // The same Date is formatted three times, so the file that is written, the scanned path
        // and the shared file all get the same name.
        SimpleDateFormat format = new SimpleDateFormat ("yyyyMMddHHmmss");
        Date date = new Date();

    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.main_layout);
    // The drawing cache of main_layout is the bitmap that is saved as the screenshot.
    linearLayout.buildDrawingCache();
    Bitmap captureView = linearLayout.getDrawingCache();

        try {

        FileOutputStream fos = new FileOutputStream(folderPath +"/Capture" + format.format(date) +".jpeg");
    captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    captureView.recycle();

    // The media scanner broadcast adds the new file to the device's media store.
    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + folderPath + "/Capture" + format.format(date)+".jpeg")));
        Toast.makeText(getApplicationContext(), getString(R.string.toast_capture),Toast.LENGTH_SHORT).show();

        fos.flush();
        fos.close();
        linearLayout.destroyDrawingCache();

    } catch (FileNotFoundException e) {
        e.printStackTrace();
        return;
    } catch (IOException e) {
        e.printStackTrace();
        return;
    }

        File saveFile = new File(folderPath + "/Capture" + format.format(date) + ".jpeg");

        // getUriForFile throws IllegalArgumentException when this authority has no matching
        // FileProvider or the file lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(this, "com.example.luckyfortune.FileProvider", saveFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * Opening the menu also installs a background listener that closes it and sets fabMenuOpen to
     * false directly, without toggling. Closing through this method flips the flag at the end.
     */
    public void toggleFabMenu(){
        if (fabMenuOpen){

            userInfoFab.startAnimation(fabCloseAnim);
            settingFab.startAnimation(fabCloseAnim);
            infoFab.startAnimation(fabCloseAnim);
            userInfoFab.setClickable(false);
            settingFab.setClickable(false);
            infoFab.setClickable(false);
            backgroundLayout.setBackgroundResource(R.color.transparent);
            backgroundLayout.setClickable(false);
        }else {
            userInfoFab.startAnimation(fabOpenAnim);
            settingFab.startAnimation(fabOpenAnim);
            infoFab.startAnimation(fabOpenAnim);
            userInfoFab.setClickable(true);
            settingFab.setClickable(true);
            infoFab.setClickable(true);
            backgroundLayout.setBackgroundResource(R.color.half_transparent);
            backgroundLayout.setClickable(true);
            backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A guard, so a tap on the background while the menu is closed does nothing.
                    if(fabMenuOpen) {
                        userInfoFab.startAnimation(fabCloseAnim);
                        settingFab.startAnimation(fabCloseAnim);
                        infoFab.startAnimation(fabCloseAnim);
                        userInfoFab.setClickable(false);
                        settingFab.setClickable(false);
                        infoFab.setClickable(false);
                        backgroundLayout.setBackgroundResource(R.color.transparent);
                        backgroundLayout.setClickable(false);
                        fabMenuOpen = false;
                    }
                }
            });

        }
        // Flipped after either branch, so the flag matches the state that was just applied.
        fabMenuOpen = !fabMenuOpen;
    }

    public int getCoin(){
       SharedPreferences preferences = getApplicationContext().getSharedPreferences("pref_profile", MODE_PRIVATE);
        // Returns 5 when no "coin" value has been stored.
        return preferences.getInt("coin", 5);
    }

    public void loadRewardedAd() {
        rewardedAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }
    public void showProgressDialog(){
        // Handler() binds to the calling thread's looper, and a delay of 0 posts the dialog setup
        // to run after the current callback returns.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(getString(R.string.notice_wait));
                progressDialog.show();
            }
        }, 0);
    }
    public void dismissProgressDialog(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 0);
    }
    public void setCoin (int coin){
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("pref_profile", MODE_PRIVATE).edit();
        editor.putInt("coin", coin);
        // The write reaches memory at once and is saved to disk in the background.
        editor.apply();
    }
    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {
            // Only when isLoaded() is true does this call show() and hide the progress dialog.
            if (rewardedAd.isLoaded()){
                rewardedAd.show();
                dismissProgressDialog();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Calls the adapter's notifyDataSetChanged() before the coins are rolled and shown.
            viewPager.getAdapter().notifyDataSetChanged();
            rollReward();
        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // A toast is shown only for error code 3, but every failure dismisses the progress
            // dialog.
            if (errorCode == 3){
                Toast.makeText(getBaseContext() ,getString(R.string.err3_ads), Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Closing the ad always dismisses the progress dialog and then speaks speechText,
            // subject to the "is_tts" setting checked in speak.
            dismissProgressDialog();
            speak(speechText);
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

    public void showMessageDialog(String message){
        // Each call builds a new dialog and replaces the field that the confirm and cancel
        // listeners dismiss.
        messageDialog = new NoticeDialog(this, confirmListener, cancelListener, message );
        // Context.getDrawable(int) exists only from API 21, so older devices keep the dialog's
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            messageDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.round_corner1));
        }
        messageDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The secondary buttons are clickable only while the menu is open, so the toggleFabMenu
        // call in their cases always closes it before the next screen starts.
        switch (v.getId()){
            case R.id.fab1:
                toggleFabMenu();
                break;
            case R.id.fab2:
                toggleFabMenu();
                intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.fab3:
                toggleFabMenu();
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.fab4:
                toggleFabMenu();
                intent = new Intent(this, InfoActivity.class);
                startActivity(intent);
                break;
        }


    }

    @Override
    protected void onDestroy() {

        // The engine is stopped, shut down and nulled before the rewarded ad is destroyed and
        // super runs.
        if (tts !=null){
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        rewardedAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        rewardedAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardedAd.resume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){

            // Code 0 matches the request in shareScreenshot. Empty grantResults, as when the
            // request is cancelled, count as denied.
            case 0:
                if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    storagePermitted = true;
                }else {
                    storagePermitted = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_request_permission), Toast.LENGTH_LONG).show();
                }
        }

    }


}
