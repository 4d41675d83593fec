/*
 * Divides its height into equal slots, one per letter. onDraw and dispatchTouchEvent use the same
 * slot layout and share mChoose, the highlighted slot. Touches are handled in dispatchTouchEvent,
 * which takes every event of the gesture and reports a letter only when the slot under the finger
 * changes. setLetterString swaps the letters and clears the highlight.
 */
package com.sohu.focus.fxb.widget.grouplist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * Vertical index bar of letters (A-Z and # unless set otherwise). Touching or sliding over it
 * reports the letter under the finger, highlights it and shows it in the overlay TextView, which
 * is hidden again when the finger is lifted.
 */
public class SideBar extends View {
    /**
     * Order of the slots from top to bottom; "#" is last.
     */
    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /** The bar's background while touched. */
    private static final int COLOR_TOUCHED_BACKGROUND = Color.parseColor("#22000000");

    private String[] mLetters = DEFAULT_LETTERS;
    /**
     * Index of the highlighted letter, -1 for none; also compared with the new slot so the
     * listener fires only on a change.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text never grows beyond 12sp, however tall the slots are.
     */
    private final float mMaxTextSize;
    private final int mColorNormal;
    private final int mColorChosen;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        mColorNormal = getResources().getColor(R.color.fxb_text_gray);
        mColorChosen = getResources().getColor(R.color.fxb_text_red);
    }

    /**
     * The letters to show, top to bottom.
     */
    public void setLetterString(String[] letters) {
        mLetters = letters;
        // Cleared so an index into the old letters is not carried over to the new ones.
        mChoose = -1;
        invalidate();
    }

    /**
     * The overlay that shows the touched letter in large.
     */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no letters there is nothing to draw, and the slot height would divide by zero.
        if (mLetters.length == 0) {
            return;
        }
        int width = getWidth();
        // For example, a height of 540 px with the 27 default letters gives 20 px slots.
        float singleHeight = (float) getHeight() / mLetters.length;
        // The smaller of 12sp and 80% of a slot: a 20 px slot caps text at 16 px.
        mPaint.setTextSize(Math.min(mMaxTextSize, singleHeight * 0.8f));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? mColorChosen : mColorNormal);
            float x = width / 2f - mPaint.measureText(mLetters[i]) / 2f;
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyph on the slot's middle: with ascent -12 and descent 4, the first slot's middle
            // at 10 gives a baseline of 14.
            float y = singleHeight * i + singleHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int oldChoose = mChoose;
        // The touch's share of the height, scaled to the letter count: y 100 of 540 with 27
        // letters gives 5, "F". Casting truncates toward zero, so y -10 still gives 0, while y -30
        // gives -1.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            mChoose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(COLOR_TOUCHED_BACKGROUND);
            // Out-of-range slots change nothing, so sliding past either end keeps the last letter
            // highlighted.
            if (oldChoose != index && index >= 0 && index < mLetters.length) {
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(mLetters[index]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(mLetters[index]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                mChoose = index;
                invalidate();
            }
        }
        // Taking every event keeps the whole gesture, including moves outside the bar, coming to
        // this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
