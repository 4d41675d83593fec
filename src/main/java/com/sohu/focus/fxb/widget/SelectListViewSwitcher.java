/*
 * RelativeLayout that stacks three full-size panels (loading, list and failure) and shows one
 * state at a time. init adds them in that order and starts on the loading panel. The show methods
 * switch visibility, and the list fades in when data arrives. The failure panel's reload button
 * forwards to the OnGetScoreClickListener set through setmListener, so the host owns retrying.
 * Callers fill the list through getSuccessView.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class SelectListViewSwitcher extends RelativeLayout {
	private ListView mSuccessView;
	private View mLoddingView;
	private View mFailedView;
	private Context mContext;

	private ImageView mFailedImage;
	private TextView mFailedTextTile;
	private LayoutParams mLayoutParams;
	private Animation displayanimation;
	private Animation dismissanimation;
	private OnGetScoreClickListener mListener;

	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public SelectListViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectListViewSwitcher(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The panels must exist before showOnLoddingView runs. The animations are created afterwards
	 * and are used only by showOnSuccessView.
	 */
	private void init(Context context) {
		this.mContext = context;
		mLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addLoddingView();
		addSuccessView();
		addFailedView();
		showOnLoddingView();
		displayanimation = new AlphaAnimation(0.1f, 1.0f);
		displayanimation.setDuration(500);
		dismissanimation = new AlphaAnimation(1.0f, 0.1f);
		dismissanimation.setDuration(500);
	}

	private void addFailedView() {
		mFailedView = LayoutInflater.from(getContext()).inflate(
				R.layout.lib_failed_view, null);
		mFailedView.setLayoutParams(mLayoutParams);
		mFailedImage = (ImageView) mFailedView
				.findViewById(R.id.failed_imageview);
		// The failure image starts invisible, and showOnFailedView(int, int) changes only its
		// drawable, not this visibility.
		mFailedImage.setVisibility(View.INVISIBLE);
		mFailedTextTile = (TextView) mFailedView
				.findViewById(R.id.default_refresh_tip1);
		mFailedTextTile.getPaint().setFakeBoldText(true);
		mFailedView.findViewById(R.id.reload).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onclick();
						}
					}
				});
		mFailedView.setVisibility(View.GONE);
		addView(mFailedView);
	}

	private void addLoddingView() {
		mLoddingView = LayoutInflater.from(getContext()).inflate(
				R.layout.lib_refresh_view, null);
		mLoddingView.setLayoutParams(mLayoutParams);
		mLoddingView.setVisibility(View.GONE);
		addView(mLoddingView);
	}

	private void addSuccessView() {
		// The inflated layout's root must be a ListView, or this cast throws a ClassCastException.
		mSuccessView = (ListView) LayoutInflater.from(getContext()).inflate(
				R.layout.lib_list_view, null);
		mSuccessView.setLayoutParams(mLayoutParams);
		mSuccessView.setVisibility(View.GONE);
		addView(mSuccessView);
	}

	/**
	 * Only title is used: 0 hides the title, and any other value is read as a string resource id.
	 * hint is ignored.
	 */
	public void setFailedText(int title, int hint) {
		if (title != 0) {
			mFailedTextTile.setVisibility(View.VISIBLE);
			mFailedTextTile.setText(title);
		} else {
			mFailedTextTile.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing if the loading panel is already visible. Otherwise it hides the failure panel
	 * but leaves the list's visibility unchanged.
	 */
	public void showOnLoddingView() {
		if (mLoddingView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.VISIBLE);
			mFailedView.setVisibility(View.GONE);
		}
	}

	public void showOnFailedView() {
		mLoddingView.setVisibility(View.GONE);

		mFailedView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.VISIBLE);
	}

	/**
	 * Skipped entirely while the failure panel is already showing, so the title is not replaced
	 * then. A null string hides the title instead of clearing it.
	 */
	public void showOnFailedView(String failTitleResId) {
		if (mFailedView.getVisibility() != View.VISIBLE) {

			if (failTitleResId != null) {
				mFailedTextTile.setVisibility(View.VISIBLE);
				mFailedTextTile.setText(failTitleResId);
			} else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses the same guard. An image id of 0 keeps the current drawable, and a title id of 0 hides
	 * the title.
	 */
	public void showOnFailedView(int imageResId, int failTitleResId) {
		if (mFailedView.getVisibility() != View.VISIBLE) {

			if (imageResId != 0) {
				mFailedImage.setImageResource(imageResId);
			}
			if (failTitleResId != 0) {
				mFailedTextTile.setVisibility(View.VISIBLE);
				mFailedTextTile.setText(failTitleResId);
			} else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides both other panels and fades the list in from 0.1 to full opacity over 500 ms.
	 */
	public void showOnSuccessView() {
		mFailedView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);

		mSuccessView.setVisibility(View.VISIBLE);

		mLoddingView.startAnimation(dismissanimation);
		mSuccessView.setAnimation(displayanimation);
	}

	public View getRefreshView() {
		return mLoddingView;
	}

	public ListView getSuccessView() {
		return mSuccessView;
	}

	/**
	 * Undoes the fake bold that addFailedView set on the failure title.
	 */
	public void cancelTextBold() {
		mFailedTextTile.getPaint().setFakeBoldText(false);
	}

	public interface OnGetScoreClickListener {
		public void onclick();
	}
}
