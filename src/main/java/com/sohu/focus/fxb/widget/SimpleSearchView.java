/*
 * Inflates widget_simple_search into this horizontal bar and connects the field's editor action
 * and the cancel button to one SearchListener, both going through hideKeyboard first. With no
 * listener set, either action only hides the keyboard. The field's text is read on demand through
 * getTemp rather than passed to the callbacks.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * Search bar: a text field whose keyboard search key starts a search (onSearch), and a cancel
 * button that leaves the input (onSearchBack). Both hide the keyboard. getTemp() gives the text
 * typed.
 */
public class SimpleSearchView extends LinearLayout {
    private EditText mEditText;
    private SearchListener mSearchListener;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.widget_simple_search, this);
        mEditText = (EditText) findViewById(R.id.simple_search_edit);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions come with a null event, hence the null check; for a real Enter key
                // only the down event counts, so one press calls onSearch once rather than for
                // both down and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    if (mSearchListener != null) {
                        mSearchListener.onSearch();
                    }
                    // True tells the editor the action was handled; other actions return false and
                    // keep their default behaviour.
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.simple_search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (mSearchListener != null) {
                    mSearchListener.onSearchBack();
                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies the window, and flag 0 hides the keyboard however it
        // was opened.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * The text in the search field.
     */
    public String getTemp() {
        // Returned as typed, untrimmed: an empty string when nothing was entered.
        return mEditText.getText().toString();
    }

    public void setmSearchListener(SearchListener searchListener) {
        // Replaces any earlier listener; null turns the callbacks off.
        mSearchListener = searchListener;
    }

    public interface SearchListener {
        /** The search key was pressed. */
        void onSearch();

        /** The cancel button was pressed. */
        void onSearchBack();
    }
}
