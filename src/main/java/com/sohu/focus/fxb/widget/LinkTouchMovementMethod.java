/*
 * Tracks the TouchableSpan that a touch started on through one gesture. onTouchEvent keeps that
 * span in mPressedSpan across events: a down event sets it, marks it pressed and selects its text;
 * a move off it clears it; any other action, such as up or cancel, hands the event to
 * LinkMovementMethod only if the span is still held. getPressedSpan turns the touch point into a
 * text offset.
 */
package com.sohu.focus.fxb.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that shows a {@link TouchableSpan} as pressed while a finger is on it. The
 * click itself is still handled by LinkMovementMethod when the finger is lifted.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Null when the touch began off every span or has since left the one it began on.
     */
    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            // Moving off the span releases it, so lifting the finger elsewhere clicks nothing.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                // LinkMovementMethod finds the span at the lift point itself, so a click happens
                // only if the finger stayed on the span it pressed.
                super.onTouchEvent(textView, spannable, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // Redraws on each event so updateDrawState picks up the changed pressed state.
        textView.invalidate();
        // Every event is reported as handled, even when no span was hit.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        // View coordinates become layout coordinates: padding is removed and scroll added, e.g.
        // touch x 120, left padding 20, scrollX 0 gives 100.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // Equal start and end return spans covering that offset; when several overlap, the first
        // one returned is used.
        TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
