/*
 * Drives the helper f with a delegate that counts a() calls and with a TextAppearance subclass
 * that captures the font callback given to getFontAsync. One test applies an appearance through h
 * and reads it back through d() and e(). The other reads widths through f(String) and changes them
 * only with i(true) or the captured callback.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/** The text width helper f: applying a text appearance, and its width cache and dirty flag. */
@RunWith(RobolectricTestRunner.class)
public class TextWidthHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts a() calls. JUnit makes a new instance for each test, so each test starts at 0.
     */
    private int changes;
    private TextAppearanceFontCallback fontCallback;

    private final f.b_2 delegate = new f.b_2() {
        @Override
        public void a() {
            changes++;
        }

        @Override
        public int[] getState() {
            return new int[0];
        }

        @Override
        public boolean onStateChange(int[] state) {
            return false;
        }
    };

    /** A real appearance that keeps the font callback it is handed, to answer it later. */
    private TextAppearance appearance(int style) {
        // Keeps the callback and still calls super, so the real font lookup runs and the test can
        // replay its results later.
        return new TextAppearance(context, style) {
            @Override
            public void getFontAsync(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
                fontCallback = callback;
                super.getFontAsync(context, paint, callback);
            }
        };
    }

    @Test
    public void appliesTheAppearanceToItsPaintAndTellsTheDelegate() {
        f helper = new f(delegate);
        TextAppearance large = appearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Large);
        helper.h(large, context);

        assertSame(large, helper.d());
        assertEquals(large.textSize, helper.e().getTextSize(), 0f);
        assertEquals(1, changes);
        helper.h(large, context);
        // Applying the same appearance a second time leaves the count at 1.
        assertEquals(1, changes);
    }

    @Test
    public void widthIsCachedUntilMarkedDirtyAlsoByAFontCallback() {
        f helper = new f(delegate);
        helper.h(appearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Large), context);
        float shortWidth = helper.f("ab");
        // The longer text gets the width measured for "ab", so the first measurement is reused.
        assertEquals(shortWidth, helper.f("a much longer text"), 0f);

        helper.i(true);
        float longWidth = helper.f("a much longer text");
        assertNotEquals(shortWidth, longWidth, 0f);

        changes = 0;
        fontCallback.onFontRetrieved(helper.e().getTypeface(), true);
        // A true second argument keeps the width measured for the long text, so "ab" reads as
        // longWidth; a false one below makes "ab" measure as shortWidth again.
        assertEquals(longWidth, helper.f("ab"), 0f);
        fontCallback.onFontRetrieved(helper.e().getTypeface(), false);
        assertEquals(shortWidth, helper.f("ab"), 0f);
        fontCallback.onFontRetrievalFailed(1);
        assertEquals(longWidth, helper.f("a much longer text"), 0f);
        // The three font callbacks give two delegate calls.
        assertEquals(2, changes);
    }
}
