/*
 * Shows a dialog holding a date picker and a 24-hour time picker, then passes the confirmed
 * moment, or a cancel, to a listener. Builder collects the fragment manager, listener and start
 * date. show() creates a fresh DateTimeDialogFragment and gives it a back reference, and the
 * fragment calls the private onDateTimeSet or onDateTimeCancel from its buttons and its cancel
 * callback. The dialog opens at the picker's mInitialDate, which a confirm overwrites, so the next
 * show() of the same picker starts at the last confirmed value.
 */
package com.sohu.focus.fxb.widget.timepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and a time in a dialog and reports them to a {@link SlideDateTimeListener}:
 * onDateTimeSet on confirm, onDateTimeCancel on cancel or back. Built with {@link Builder}. The
 * dialog opens at the initial date, and after a confirm at the date last chosen.
 */
public class SlideDateTimePicker {
    private static final String TAG = "slideDateTimePicker";

    private final FragmentManager mFragmentManager;
    private final SlideDateTimeListener mListener;
    /**
     * Null means the dialog opens at the current time.
     */
    private Date mInitialDate;

    private SlideDateTimePicker(FragmentManager fragmentManager, SlideDateTimeListener listener, Date initialDate) {
        mFragmentManager = fragmentManager;
        mListener = listener;
        mInitialDate = initialDate;
    }

    /**
     * Every call builds a new fragment. The back reference is set before show() so that
     * onCreateDialog, which runs later, finds the start date.
     */
    public void show() {
        DateTimeDialogFragment fragment = new DateTimeDialogFragment();
        fragment.picker = this;
        fragment.show(mFragmentManager, TAG);
    }

    /**
     * Stores the date before telling the listener, so a show() made from inside the listener
     * already opens at it.
     */
    private void onDateTimeSet(Date date) {
        mInitialDate = date;
        if (mListener != null) {
            mListener.onDateTimeSet(date);
        }
    }

    private void onDateTimeCancel() {
        if (mListener != null) {
            mListener.onDateTimeCancel();
        }
    }

    /**
     * The dialog itself: a date picker above a 24-hour time picker, with confirm and cancel. The
     * picker is not kept when the system recreates the fragment; such a dialog reports nowhere.
     */
    public static class DateTimeDialogFragment extends DialogFragment {
        SlideDateTimePicker picker;
        private DatePicker mDatePicker;
        private TimePicker mTimePicker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Starts from now; only the year, month, day, hour and minute are copied into the
            // pickers.
            Calendar calendar = Calendar.getInstance();
            if (picker != null && picker.mInitialDate != null) {
                calendar.setTime(picker.mInitialDate);
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            mDatePicker = new DatePicker(getActivity());
            // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
            // unchanged; no change listener is given because the values are only read on confirm.
            mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            mTimePicker = new TimePicker(getActivity());
            mTimePicker.setIs24HourView(true);
            // HOUR_OF_DAY runs from 0 to 23, which matches the 24-hour view set above.
            mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            layout.addView(mDatePicker);
            layout.addView(mTimePicker);
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(layout);

            return new AlertDialog.Builder(getActivity())
                    .setView(scrollView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar chosen = Calendar.getInstance();
                            // clear() zeroes the seconds and milliseconds that getInstance() took
                            // from the clock, so the reported Date carries only the chosen minute;
                            // without it, two confirms of the same choice would give different
                            // Dates.
                            chosen.clear();
                            chosen.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                                    mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
                            // picker is null after the system recreates the fragment, so the
                            // choice is dropped in that case.
                            if (picker != null) {
                                picker.onDateTimeSet(chosen.getTime());
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (picker != null) {
                                picker.onDateTimeCancel();
                            }
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null) {
                picker.onDateTimeCancel();
            }
        }
    }

    /**
     * Every setter is optional: without a listener, choices go nowhere, and without an initial
     * date, the dialog opens at the current time.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(fragmentManager, listener, initialDate);
        }
    }
}
