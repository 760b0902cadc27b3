/*
 * Checks the profile, settings and info screens, each reached the way a user reaches it:
 * MainActivity opens its floating menu, a button is clicked, and the intent it starts is used to
 * build the screen. Values saved by a screen are then read through the pref_profile file or
 * through a second MainActivity.
 */
package com.meltabex.nbit.luckyfortune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the floating menu opens: profile, settings and info. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final SharedPreferences profile =
            RuntimeEnvironment.getApplication().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

    /** Opens the screen behind a floating menu button as MainActivity starts it. */
    private <T extends Activity> T open(Class<T> screen, int fab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes away the profile screen started on a first launch, so the next started activity is
        // the one this button opens.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.fab1).performClick();
        main.findViewById(fab).performClick();
        // Built from the captured intent, so the screen gets whatever extras MainActivity gave it.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private View button(Activity activity, CharSequence label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the label, ignoring case. get(0) takes the first match
        // in tree order and throws if nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void profileIsSavedRestoredAndReturnsToMain() {
        UserInfoActivity activity = open(UserInfoActivity.class, R.id.fab2);
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Lee");
        ((RadioGroup) activity.findViewById(R.id.radio_gender)).check(R.id.rb_man);
        ((RadioGroup) activity.findViewById(R.id.radio_married)).check(R.id.rb_married);
        ((DatePicker) activity.findViewById(R.id.birth_date)).updateDate(1990, 2, 7);
        button(activity, activity.getString(android.R.string.ok)).performClick();

        assertEquals("Lee", profile.getString("name", ""));
        assertEquals(activity.getString(R.string.man), profile.getString("gender_text", ""));
        assertEquals(activity.getString(R.string.married), profile.getString("married_text", ""));
        // DatePicker months count from 0, so updateDate(1990, 2, 7) is saved as 1990/3/7.
        assertEquals("1990/3/7", profile.getString("year", "") + "/" + profile.getString("month", "") + "/" + profile.getString("day", ""));
        // Saving finishes the screen and starts MainActivity again.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second open reads the saved values back into the views.
        UserInfoActivity again = open(UserInfoActivity.class, R.id.fab2);
        assertEquals("Lee", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
        assertEquals(R.id.rb_man, ((RadioGroup) again.findViewById(R.id.radio_gender)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_married, ((RadioGroup) again.findViewById(R.id.radio_married)).getCheckedRadioButtonId());
        DatePicker date = again.findViewById(R.id.birth_date);
        assertEquals(1990, date.getYear());
        // The saved month "3" comes back as zero-based month 2.
        assertEquals(2, date.getMonth());
        assertEquals(7, date.getDayOfMonth());
    }

    @Test
    public void profileRefusesBlankNameSavesOnFirstBackOnlyAndSwallowsEnter() {
        UserInfoActivity activity = open(UserInfoActivity.class, R.id.fab2);
        EditText name = activity.findViewById(R.id.edit_name);
        name.requestFocus();
        // Enter is consumed on both key down and key up, and no line break reaches the empty
        // field.
        assertTrue(name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertEquals("", name.getText().toString());

        button(activity, activity.getString(android.R.string.ok)).performClick();
        assertEquals(activity.getString(R.string.blank_name), ShadowToast.getTextOfLatestToast());
        // A blank name shows a toast and writes no name key at all.
        assertFalse(profile.contains("name"));

        name.setText("Lee");
        // Back also saves a name that is not blank.
        activity.onBackPressed();
        assertEquals("Lee", profile.getString("name", ""));

        UserInfoActivity again = open(UserInfoActivity.class, R.id.fab2);
        ((EditText) again.findViewById(R.id.edit_name)).setText("Park");
        again.onBackPressed();
        // Back in the reopened screen leaves the saved name unchanged.
        assertEquals("Lee", profile.getString("name", ""));
    }

    @Test
    public void settingsSwitchSilencesSpeechAndRateOpensTheStorePage() {
        SettingActivity settings = open(SettingActivity.class, R.id.fab3);
        assertNotNull(settings.findViewById(R.id.adView_setting).getBackground());
        Switch speech = settings.findViewById(R.id.set_tts);
        // Speech starts on, and one click turns it off.
        assertTrue(speech.isChecked());
        speech.performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.speak("hello");
        // The switch's choice reaches a new MainActivity, whose speak() then sends nothing to the
        // speech engine.
        assertNull(shadowOf(main.tts).getLastSpokenText());

        button(settings, settings.getString(R.string.rate_app)).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.meltabex.nbit.luckyfortune", store.getDataString());

        // From here on, Robolectric throws ActivityNotFoundException when no activity resolves an
        // intent. The test passes only if this click lets no exception escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(settings, settings.getString(R.string.rate_app)).performClick();
    }

    @Test
    public void infoOpensWithItsBanner() {
        InfoActivity info = open(InfoActivity.class, R.id.fab4);
        // A background shows that the banner's loadAd ran.
        assertNotNull(info.findViewById(R.id.adView_info).getBackground());
    }
}
