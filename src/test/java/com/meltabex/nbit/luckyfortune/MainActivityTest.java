/*
 * Exercises MainActivity through its views and dialogs, reading the balance both from the tv_coin
 * label and from getCoin(). Some tests seed the pref_profile preferences before start(). Tests
 * drain the main looper so that the rewarded ad, whose load is posted there, reaches its listener.
 * Started screens are read back one at a time from the activity's shadow, so each test that clicks
 * a button first takes away the profile screen opened at start.
 */
package com.meltabex.nbit.luckyfortune;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, coins from the rewarded ad, the floating menu and sharing. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * isFirst false keeps start() from treating this as a first launch, so the given balance is
     * the one it reads. commit() writes synchronously, before start() runs.
     */
    private void setCoins(int coins) {
        app.getSharedPreferences("pref_profile", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirst", false).putInt("coin", coins).commit();
    }

    private int shownCoins(MainActivity activity) {
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void startShowsTabsCoinsBannerAndOpensProfileWithoutName() {
        MainActivity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tab_text_1), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_text_4), tabs.getTabAt(3).getText().toString());
        // Robolectric clears preferences between tests, so this first launch starts with 10 coins.
        assertEquals(10, shownCoins(activity));
        // AdView.loadAd only sets a grey background, so a non-null background shows the banner was
        // requested.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertNotNull(activity.tts);
        // With no name saved, start-up opens the profile screen.
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The balance is kept across launches, and the first-launch grant is not made again.
        activity.setCoin(7);
        // The balance survives into a new launch.
        assertEquals(7, shownCoins(start()));
    }

    @Test
    public void watchingTheAdAddsOneToFiveCoins() {
        MainActivity activity = start();
        activity.findViewById(R.id.ll_coin).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog && notice.isShowing());
        shadowOf(getMainLooper()).idle();

        notice.findViewById(R.id.notice_ok).performClick();
        assertFalse(notice.isShowing());
        // Only one task runs here, so the wait dialog is checked before idle() below runs the
        // remaining queued work that ends in the reward.
        shadowOf(getMainLooper()).runOneTask();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());

        shadowOf(getMainLooper()).idle();
        int coins = shownCoins(activity);
        // A start balance of 10 plus a reward of 1 to 5 gives 11 to 15. The message shows the
        // actual value on failure.
        assertTrue("coins " + coins, coins >= 11 && coins <= 15);
        assertEquals(coins, activity.getCoin());
        assertFalse(wait.isShowing());
    }

    @Test
    public void cancelOnlyClosesTheNotice() {
        MainActivity activity = start();
        activity.findViewById(R.id.ll_coin).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.notice_cancel).performClick();
        shadowOf(getMainLooper()).idle();

        assertFalse(notice.isShowing());
        // The latest dialog is still the notice, so no wait dialog was opened.
        assertEquals(notice, ShadowDialog.getLatestDialog());
        assertEquals(10, activity.getCoin());
    }

    @Test
    public void rewardStopsAtTheCapOf999() {
        setCoins(999);
        MainActivity activity = start();
        // Loads the ad directly, skipping the notice; idle() then lets the posted load reach the
        // listener.
        activity.loadRewardedAd();
        shadowOf(getMainLooper()).idle();

        // A reward of 1 to 5 would give 1000 to 1004, yet the balance stays at 999 and the toast
        // still shows.
        assertEquals(999, activity.getCoin());
        assertEquals(999, shownCoins(activity));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_reward)));
    }

    @Test
    public void failedLoadHidesTheWaitDialogAndExplainsCode3() throws Exception {
        MainActivity activity = start();
        // The field is looked up by name, so renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("rewardListener");
        field.setAccessible(true);
        RewardedVideoAdListener listener = (RewardedVideoAdListener) field.get(activity);

        activity.showProgressDialog();
        shadowOf(getMainLooper()).idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        listener.onRewardedVideoAdFailedToLoad(2);
        shadowOf(getMainLooper()).idle();
        assertFalse(wait.isShowing());
        // Code 2 closes the wait dialog without a toast. The null toast also proves that start-up
        // showed none.
        assertNull(ShadowToast.getLatestToast());

        listener.onRewardedVideoAdFailedToLoad(3);
        shadowOf(getMainLooper()).idle();
        // Only code 3 gets an explaining toast, and the balance stays at 10.
        assertEquals(activity.getString(R.string.err3_ads), ShadowToast.getTextOfLatestToast());
        assertEquals(10, activity.getCoin());
    }

    @Test
    public void floatingMenuOpensClosesAndOpensScreens() {
        MainActivity activity = start();
        // Takes away the profile screen opened at start, so the next started activity is one that
        // a button opened.
        shadowOf(activity).getNextStartedActivity();
        View background = activity.findViewById(R.id.main_ll_background);
        View[] hidden = {activity.findViewById(R.id.fab2), activity.findViewById(R.id.fab3), activity.findViewById(R.id.fab4)};
        for (View fab : hidden) assertFalse(fab.isClickable());

        activity.findViewById(R.id.fab1).performClick();
        for (View fab : hidden) assertTrue(fab.isClickable());
        // Opening the menu also darkens the background with half_transparent; the cast expects a
        // ColorDrawable.
        assertEquals(activity.getColor(R.color.half_transparent), ((ColorDrawable) background.getBackground()).getColor());

        // A click on the darkened background closes the menu and makes the background itself
        // unclickable again.
        background.performClick();
        for (View fab : hidden) assertFalse(fab.isClickable());
        assertFalse(background.isClickable());

        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class, InfoActivity.class};
        // Buttons and screens pair by index: fab2 opens the profile, fab3 the settings and fab4
        // the info screen. Each of these clicks also closes the menu.
        for (int i = 0; i < hidden.length; i++) {
            activity.findViewById(R.id.fab1).performClick();
            hidden[i].performClick();
            assertFalse(hidden[i].isClickable());
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void shareSavesTheScreenAndOpensTheShareSheet() {
        // Permission is granted before start, so the click goes straight to saving and sharing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.share_btn).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.luckyfortune.FileProvider", uri.getAuthority());

        File folder = new File(android.os.Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        // Exactly one non-empty picture is saved, in a folder named after the app.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The scan request is the first broadcast sent, and its data path is the saved file's
        // path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());
    }

    @Test
    public void shareFirstAsksForStoragePermissionAndARefusalStopsLaterShares() {
        MainActivity activity = start();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.share_btn).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The share click starts one activity that is not the chooser, and nothing after it.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No folder is made before permission is given.
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).exists());

        // Request code 0 is passed by hand. A refusal shows the toast that asks for permission.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.toast_request_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.share_btn).performClick();
        // Even with permission now granted, a later share starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
