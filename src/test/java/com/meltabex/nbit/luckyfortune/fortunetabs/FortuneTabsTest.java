/*
 * Checks each of the four pager tabs through its draw button. Results are read from the labels,
 * the balance from getCoin() and tv_coin, and speech from the tts shadow. The start balance of 10
 * lets costs be read straight off: the fortune costs 2, and the number, colour and food draws cost
 * 1 each. Restoring is checked by starting a second MainActivity on the same page, which reads the
 * saved preferences back.
 */
package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltabex.nbit.luckyfortune.MainActivity;
import com.meltabex.nbit.luckyfortune.NoticeDialog;
import com.meltabex.nbit.luckyfortune.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four tabs: what each draw costs, shows, saves, restores and speaks, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class FortuneTabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences profile = app.getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

    @Before
    public void savedProfile() {
        // Saves a name, gender and marital status before every test; Robolectric clears them again
        // afterwards.
        profile.edit().putString("name", "Kim").putString("gender_text", "Man")
                .putString("married_text", "Single").commit();
    }

    private MainActivity start(int page) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Lets the page change and any posted work settle before the test clicks.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String spoken(MainActivity activity) {
        return shadowOf(activity.tts).getLastSpokenText();
    }

    @Test
    public void fortuneCostsTwoCoinsAndIsSavedShownAndSpoken() {
        MainActivity activity = start(0);
        activity.findViewById(R.id.rewardBtn).performClick();

        String message = text(activity, R.id.result);
        // With the saved Man and Single profile, the candidates are result_single_man,
        // result_public and a weekday line.
        List<String> candidates = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.result_single_man)));
        candidates.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.result_public)));
        // The weekday for today's date, formatted in the default locale and followed by the
        // dayOfWeek string.
        candidates.add(new SimpleDateFormat("EE").format(new Date()) + activity.getString(R.string.dayOfWeek));
        assertTrue(message, candidates.contains(message));
        // The start balance of 10, less the fortune's price of 2, gives 8.
        assertEquals(8, activity.getCoin());
        assertEquals("8", text(activity, R.id.tv_coin));
        assertEquals(message, spoken(activity));

        String date = text(activity, R.id.last_date1);
        // A fresh start on the same page shows the saved result and its date.
        MainActivity next = start(0);
        assertEquals(message, text(next, R.id.result));
        assertEquals(date, text(next, R.id.last_date1));
    }

    @Test
    public void tooFewCoinsOpenTheNoticeAndChargeNothing() {
        // Same pref_profile file as the profile. isFirst false lets the balance of 1 stand through
        // start().
        profile.edit().putBoolean("isFirst", false).putInt("coin", 1).commit();
        MainActivity activity = start(0);
        activity.findViewById(R.id.rewardBtn).performClick();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NoticeDialog && notice.isShowing());
        assertEquals(activity.getString(R.string.notice_reward), ((TextView) notice.findViewById(R.id.tv_notice_coin)).getText().toString());
        // 1 coin is below the fortune's price of 2, so the balance is untouched and no result is
        // saved.
        assertEquals(1, activity.getCoin());
        assertEquals("", profile.getString("result", ""));
    }

    @Test
    public void birthdayMessageShowsOnceOnTheSavedBirthday() {
        Date today = new Date();
        // The patterns M and d give unpadded numbers such as 3 and 7, the same shape the profile
        // screen saves.
        profile.edit().putString("year", "1990").putString("month", new SimpleDateFormat("M").format(today))
                .putString("day", new SimpleDateFormat("d").format(today)).commit();
        MainActivity activity = start(0);

        activity.findViewById(R.id.rewardBtn).performClick();
        assertEquals(activity.getString(R.string.happy_birthday), text(activity, R.id.result));
        activity.findViewById(R.id.rewardBtn).performClick();
        // The birthday message shows once, and a second draw on the same day gives an ordinary
        // fortune.
        assertNotEquals(activity.getString(R.string.happy_birthday), text(activity, R.id.result));
    }

    private void drawNumbers(MainActivity activity, String min, String max, String count) {
        ((EditText) activity.findViewById(R.id.edit_min)).setText(min);
        ((EditText) activity.findViewById(R.id.edit_max)).setText(max);
        ((EditText) activity.findViewById(R.id.edit_count)).setText(count);
        activity.findViewById(R.id.rewardBtn_number).performClick();
    }

    @Test
    public void numbersAreDistinctAscendingInRangeAndRestored() {
        MainActivity activity = start(1);
        drawNumbers(activity, "1", "45", "6");

        String shown = text(activity, R.id.result_number);
        // The numbers are shown joined by ", ", and parseInt throws if anything else is in the
        // label.
        int[] numbers = Arrays.stream(shown.split(", ")).mapToInt(Integer::parseInt).toArray();
        assertEquals(6, numbers.length);
        for (int i = 0; i < numbers.length; i++) {
            // Each number lies in 1..45 and is larger than the one before it, so all six are
            // distinct.
            assertTrue(shown, numbers[i] >= 1 && numbers[i] <= 45 && (i == 0 || numbers[i - 1] < numbers[i]));
        }
        // The number draw costs one coin, so 10 becomes 9.
        assertEquals(9, activity.getCoin());
        assertEquals(shown, spoken(activity));

        MainActivity next = start(1);
        assertEquals(shown, text(next, R.id.result_number));
        // The max and count inputs come back too.
        assertEquals("45", text(next, R.id.edit_max));
        assertEquals("6", text(next, R.id.edit_count));
    }

    @Test
    public void numberInputChecksChargeNothing() {
        MainActivity activity = start(1);
        drawNumbers(activity, "", "45", "6");
        // An empty min moves focus to that field.
        assertTrue(activity.findViewById(R.id.edit_min).hasFocus());

        drawNumbers(activity, "1", "45", "0");
        assertEquals(activity.getString(R.string.notice_number3), ShadowToast.getTextOfLatestToast());
        drawNumbers(activity, "9", "3", "1");
        // A min of 9 above a max of 3 gets notice_number2.
        assertEquals(activity.getString(R.string.notice_number2), ShadowToast.getTextOfLatestToast());
        // The range 1..3 holds only 3 numbers, fewer than 5, so notice_number1 shows and focus
        // moves to the count.
        drawNumbers(activity, "1", "3", "5");
        assertEquals(activity.getString(R.string.notice_number1), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.edit_count).hasFocus());

        // No refused input costs a coin or saves a result.
        assertEquals(10, activity.getCoin());
        assertEquals("", profile.getString("result_number", ""));
    }

    @Test
    public void luckyColourIsShownInItsColourSavedAndSpoken() {
        MainActivity activity = start(2);
        activity.findViewById(R.id.rewardBtn_color).performClick();

        TextView name = activity.findViewById(R.id.result_color_text);
        String entry = null;
        for (String candidate : activity.getResources().getStringArray(R.array.colorPalette)) {
            // Palette entries read "name,colour", and the entry whose name matches the shown text
            // is kept.
            if (candidate.startsWith(name.getText() + ",")) entry = candidate;
        }
        // The part after the first comma is parsed, and the name text must be drawn in that
        // colour.
        int colour = Color.parseColor(entry.substring(entry.indexOf(',') + 1));
        assertEquals(colour, name.getCurrentTextColor());
        assertEquals(9, activity.getCoin());
        assertEquals(name.getText().toString(), spoken(activity));

        // A new start restores both the name and its colour.
        TextView restored = start(2).findViewById(R.id.result_color_text);
        assertEquals(name.getText().toString(), restored.getText().toString());
        assertEquals(colour, restored.getCurrentTextColor());
    }

    @Test
    public void foodIsFromTheListSavedSpokenAndRestored() {
        MainActivity activity = start(3);
        activity.findViewById(R.id.rewardBtn_food).performClick();

        String food = text(activity, R.id.result_food_text);
        // The food must be one of the result_food entries.
        assertTrue(food, Arrays.asList(activity.getResources().getStringArray(R.array.result_food)).contains(food));
        assertEquals(9, activity.getCoin());
        assertEquals(food, spoken(activity));
        // A new start on the food page shows the same food.
        assertEquals(food, text(start(3), R.id.result_food_text));
    }
}
