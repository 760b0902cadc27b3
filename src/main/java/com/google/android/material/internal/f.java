/*
 * Applies a TextAppearance to a shared TextPaint and caches the measured width of text drawn with
 * that paint, notifying a weakly held delegate when the look changes. h stores the appearance,
 * starts an async font load, copies the delegate's drawable state into the paint, updates the draw
 * state, marks the width dirty and then calls the delegate's a() and onStateChange. The font
 * callback marks the width dirty again and calls a() when a font arrives asynchronously or fails
 * to load. f(String) measures with the paint only while the dirty flag is set, and reuses the
 * stored width otherwise.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class f {

  private float textWidth;
  private TextAppearance textAppearance;

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final TextAppearanceFontCallback fontCallback =
      new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          // A synchronously resolved font needs no work here: inside h, the dirty flag is set and
          // the delegate notified after getFontAsync and updateDrawState return.
          if (fontResolvedSynchronously) {
            return;
          }

          f.this.textWidthDirty = true;
          b_2 textDelegate = f.this.delegateReference.get();
          if (textDelegate != null) {
            textDelegate.a();
          }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
          f.this.textWidthDirty = true;
          b_2 textDelegate = f.this.delegateReference.get();
          if (textDelegate != null) {
            textDelegate.a();
          }
        }
      };
  private boolean textWidthDirty = true;
  /**
   * A weak reference, so this helper does not keep the delegate alive; it starts empty, and every
   * use checks get() for null.
   */
  private WeakReference<b_2> delegateReference = new WeakReference<>(null);

  public f(b_2 delegate) {
    g(delegate);
  }

  private float calculateTextWidth(CharSequence text) {
    // Null text measures as 0 and still clears the dirty flag in f(String).
    if (text == null) {
      return 0F;
    }
    return textPaint.measureText(text, 0, text.length());
  }

  public TextAppearance d() {
    return textAppearance;
  }

  public TextPaint e() {
    return textPaint;
  }

  /**
   * Returns the width of {@code text}. While the dirty flag is cleared (see {@link #i(boolean)}),
   * the cached width is returned instead of measuring again.
   */
  public float f(String text) {
    if (!this.textWidthDirty) {
      return textWidth;
    }
    textWidth = calculateTextWidth(text);
    textWidthDirty = false;
    return textWidth;
  }

  public void g(b_2 delegate) {
    delegateReference = new WeakReference<>(delegate);
  }

  public void h(TextAppearance textAppearance, Context context) {
    // Compared by reference: passing the same instance again returns without notifying the
    // delegate.
    if (this.textAppearance == textAppearance) {
      return;
    }

    this.textAppearance = textAppearance;
    // A null appearance is stored and the delegate is still notified, but the dirty flag is left
    // as it was.
    if (textAppearance != null) {
      textAppearance.getFontAsync(context, textPaint, fontCallback);
      b_2 textDelegate = delegateReference.get();
      if (textDelegate != null) {
        // Copied before updateDrawState so the paint carries the delegate's current state when the
        // appearance is applied.
        textPaint.drawableState = textDelegate.getState();
      }
      textAppearance.updateDrawState(context, textPaint, fontCallback);
      textWidthDirty = true;
    }

    b_2 delegate = delegateReference.get();
    if (delegate != null) {
      delegate.a();
      delegate.onStateChange(delegate.getState());
    }
  }

  public void i(boolean dirty) {
    this.textWidthDirty = dirty;
  }

  /**
   * Precondition: h must have stored a non-null appearance, or this call throws
   * NullPointerException.
   */
  public void j(Context context) {
    textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  /**
   * Callbacks used by f: a() is called on every appearance or font change, getState supplies the
   * drawable state copied into the paint, and onStateChange is called from h with that same state.
   */
  public interface b_2 {
    void a();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
