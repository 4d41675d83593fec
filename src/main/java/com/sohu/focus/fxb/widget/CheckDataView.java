/*
 * Shows a full-screen popup in which the user picks a start date and an end date, then reports the
 * choice to a SelectTimeListener. Tapping either date field opens a lazily built
 * SlideDateTimePicker that writes the picked date into that field. The confirm button checks that
 * both fields no longer show their placeholder texts before passing them on, while a separate view
 * reports the flag true with empty strings. Touching the dimmed backdrop dismisses the popup
 * through a gesture detector.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.ToastUtil;
import com.sohu.focus.fxb.widget.timepicker.SlideDateTimeListener;
import com.sohu.focus.fxb.widget.timepicker.SlideDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckDataView {
	private SlideDateTimePicker startDateTime;
	private SlideDateTimePicker endDateTimes;

	private Context mContext;
	private View view;
	private TextView startData;
	private TextView endStart;
	/**
	 * Formats picked dates as a four-digit year, month and day joined by dashes, which is the same
	 * text later sent to the listener.
	 */
	private SimpleDateFormat sFormat;
	private SelectTimeListener mSelectTimeListener;
	private FragmentManager mFragmentManager;
	private GestureDetector mMyOnGesture;

	/**
	 * Placeholder text read from resources; while a date field still shows it, that date counts as
	 * not chosen.
	 */
	private String startDefStr;

	private String endDefStr;

	public PopupWindow mPopWin;

	public PopupWindow getPopupWindow() {
		return mPopWin;
	}

	/**
	 * Anchors the popup below titleView with no offset; the constructor has already built it.
	 */
	public void showPopupWindow(View titleView) {
		mPopWin.showAsDropDown(titleView, 0, 0);
	}

	public CheckDataView(Context incontext, FragmentManager FragmentManager) {
		this.mContext = incontext;
		startDefStr = mContext.getString(R.string.start_string);
		endDefStr = mContext.getString(R.string.end_string);
		this.mFragmentManager = FragmentManager;
		sFormat = new SimpleDateFormat("yyyy-MM-dd");
		view = View.inflate(incontext, R.layout.check_data, null);
		this.mPopWin = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopWin.setOutsideTouchable(true);
		// Colour 0 is fully transparent, so the popup itself adds no visible background.
		ColorDrawable dw = new ColorDrawable(0);
		mPopWin.setBackgroundDrawable(dw);
		mPopWin.setAnimationStyle(R.style.popupAnimation);
		// 设置弹出窗体可获取焦点
		mPopWin.setFocusable(true);
		mMyOnGesture = new GestureDetector(incontext, new MyOnGestureListener());
		initView(view);

	}

	private void initView(View view) {
		startData = (TextView) view.findViewById(R.id.date_start);
		endStart = (TextView) view.findViewById(R.id.date_end);
		view.findViewById(R.id.data).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is used here without a null check, so setSelectTimeListener must be
				// called before this view can be tapped.
				mSelectTimeListener.getInfo(true, "","");
				mPopWin.dismiss();
			}
		});

		View viewBg = view.findViewById(R.id.v_bg);
		// Alpha 80 of 255 makes the backdrop semi-transparent; every touch on it is consumed and
		// fed to the gesture detector, whose onDown closes the popup.
		viewBg.getBackground().setAlpha(80);
		viewBg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mMyOnGesture.onTouchEvent(event);
				return true;
			}
		});
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens while no listener is set; otherwise a toast names the first
				// field still showing its placeholder, and only when both are filled are the
				// trimmed texts sent with the flag false.
				if (mSelectTimeListener != null) {
					if (startDefStr.equals(startData.getText().toString().trim())){
						ToastUtil.toast("请输入开始时间");
					} else if (endDefStr.equals(endStart.getText().toString().trim())) {
						ToastUtil.toast("请输入结束时间");
					} else {
						mSelectTimeListener.getInfo(false,startData.getText().toString().trim(),
								endStart.getText().toString().trim());
						mPopWin.dismiss();
					}
				}
			}
		});
		startData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStartTime();
            }
        });
		endStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEndTime();
            }
        });
	}

	private void getStartTime() {
		// The picker is built once and reused, so its initial date is the moment of the first tap,
		// not of later ones.
		if (startDateTime == null) {
			startDateTime = new SlideDateTimePicker.Builder(mFragmentManager).setListener(new SlideDateTimeListener() {
				@Override
				public void onDateTimeSet(Date date) {
					startData.setText(sFormat.format(date));
				}

				@Override
				public void onDateTimeCancel() {
					super.onDateTimeCancel();
				}
			}).setInitialDate(new Date()).build();
		}
		startDateTime.show();

	}

	private void getEndTime() {
		if (endDateTimes == null) {
			endDateTimes = new SlideDateTimePicker.Builder(mFragmentManager).setListener(new SlideDateTimeListener() {
				@Override
				public void onDateTimeSet(Date date) {
					endStart.setText(sFormat.format(date));
				}

				@Override
				public void onDateTimeCancel() {
					super.onDateTimeCancel();
				}
			}).setInitialDate(new Date()).build();
		}
		endDateTimes.show();
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Dismisses on the first touch-down; returning false leaves the rest of the gesture
			// unhandled.
			if (mPopWin != null) {
				mPopWin.dismiss();
			}
			return false;
		}
	}

	public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
		this.mSelectTimeListener = selectTimeListener;
	}
}
