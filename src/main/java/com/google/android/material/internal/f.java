package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Keeps a TextPaint set up from a text appearance and caches the measured text width. The delegate
 * is held through a WeakReference, so this helper does not keep it alive.
 */
public class f {

  private float c;
  private TextAppearance f_3;

  private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextAppearanceFontCallback b =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // When this flag is true, nothing is done here. h() sets the dirty flag and notifies the
          // delegate itself after applying the appearance.
          if (fontResolvedSynchronously) {
            return;
          }

          f.this.d = true;
          b_2 textDelegate = f.this.e.get();
          if (textDelegate != null) {
            textDelegate.a();
          }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
          // For any reason value, the width is marked dirty and the delegate is notified, as in
          // the other callback.
          f.this.d = true;
          b_2 textDelegate = f.this.e.get();
          if (textDelegate != null) {
            textDelegate.a();
          }
        }
      };
  /**
   * Starts dirty, so the first f() call measures.
   */
  private boolean d = true;
  private WeakReference<b_2> e = new WeakReference<>(null);

  public f(b_2 delegate) {
    g(delegate);
  }

  private float c(CharSequence text) {
    if (text == null) {
      return 0F;
    }
    return a.measureText(text, 0, text.length());
  }

  public TextAppearance d() {
    return f_3;
  }

  public TextPaint e() {
    return a;
  }

  /**
   * Returns the width of {@code text}. While the dirty flag is cleared (see {@link #i(boolean)}),
   * the cached width is returned instead of measuring again.
   */
  public float f(String text) {
    // The cache ignores the argument. While clean, a different string still returns the old width,
    // so callers must call i(true) when the text changes.
    if (!this.d) {
      return c;
    }
    c = c(text);
    d = false;
    return c;
  }

  public void g(b_2 delegate) {
    e = new WeakReference<>(delegate);
  }

  public void h(TextAppearance textAppearance, Context context) {
    // Passing the same reference again is a no-op and does not notify the delegate.
    if (this.f_3 == textAppearance) {
      return;
    }

    this.f_3 = textAppearance;
    if (textAppearance != null) {
      textAppearance.getFontAsync(context, a, b);
      b_2 textDelegate = e.get();
      if (textDelegate != null) {
        // Copies the delegate's drawable state into the paint between the two appearance calls, so
        // the second call sees the current state.
        a.drawableState = textDelegate.getState();
      }
      textAppearance.updateDrawState(context, a, b);
      d = true;
    }

    // The delegate is notified even when the appearance is cleared to null.
    b_2 delegate = e.get();
    if (delegate != null) {
      delegate.a();
      delegate.onStateChange(delegate.getState());
    }
  }

  public void i(boolean dirty) {
    this.d = dirty;
  }

  public void j(Context context) {
    // Requires a non-null appearance set through h() first.
    f_3.updateDrawState(context, a, b);
  }

  public interface b_2 {
    void a();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
