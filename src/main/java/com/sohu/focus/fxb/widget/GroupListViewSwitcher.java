/*
 * A RelativeLayout that switches between three stacked, full-size children: a loading view, a
 * pull-to-refresh list and a failure view. init inflates them in that order, so the failure view
 * is drawn on top, and then shows the loading view. The show methods only change visibility, and
 * the failure variants do nothing while the failure view is already visible. The failure view's
 * reload button calls the OnGetScoreClickListener set through setmListener, and showOnSuccessView
 * fades the loading view out and the list in over 500 ms.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

public class GroupListViewSwitcher extends RelativeLayout {
	private View mFailedView, mLoddingView;
	private PullToRefreshListView mSuccessView;
	private ImageView mFailedImage;
	private TextView mFailedTextTile, mFailedTextTile2;
	/**
	 * Two separate param objects are kept because addSuccessView puts margins on mSuccessParms; if
	 * the objects were shared, the loading and failure views would get those margins too.
	 */
	private LayoutParams mLayoutParams, mSuccessParms;
	private View reload;
	private OnGetScoreClickListener mListener;
	private Animation dismissanimation, displayanimation;
	private Context mContext;

	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public GroupListViewSwitcher(Context context) {
		super(context);
		init(context);
	}

	public GroupListViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The views must exist before showOnLoddingView reads their visibility. The addView order
	 * (loading, list, failed) also sets the drawing order, with the last view on top.
	 */
	private void init(Context context) {
		mContext = context;
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mSuccessParms = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addLoddingView();
		addSuccessView();
		addFailedView();
		showOnLoddingView();
		// Goes from 0.1 to 1.0 alpha over 500 ms and is used only by showOnSuccessView;
		// dismissanimation runs the same range in reverse.
		displayanimation = new AlphaAnimation(0.1f, 1.0f);
		displayanimation.setDuration(500);

		dismissanimation = new AlphaAnimation(1.0f, 0.1f);
		dismissanimation.setDuration(500);
	}

	private void addFailedView() {
		// The view is inflated with a null root, so the layout's root params are dropped, and the
		// full-size params have to be set here instead.
		mFailedView =  LayoutInflater.from(getContext()).inflate(
				R.layout.lib_failed_view, null);
		mFailedView.setLayoutParams(mLayoutParams);
		mFailedImage = (ImageView) mFailedView
				.findViewById(R.id.failed_imageview);
		mFailedTextTile = (TextView) mFailedView
				.findViewById(R.id.default_refresh_tip1);
		// The failure title is bold by default; cancelTextBold turns this off for all later
		// titles.
		mFailedTextTile.getPaint().setFakeBoldText(true);
		mFailedTextTile2 = (TextView) mFailedView
				.findViewById(R.id.default_refresh_tip2);
		reload = mFailedView.findViewById(R.id.reload);
		// mListener is read at click time, so setmListener can be called at any point after
		// construction; with no listener, the click does nothing.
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

	public void showNodataView() {
		// If the failure view is already showing, the call does nothing. The image and texts set
		// here stay on the view for later showOnFailedView calls, because those calls do not reset
		// them.
		if (mFailedView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
			mFailedImage
					.setImageResource(R.drawable.logo_default);
			// INVISIBLE hides the second tip but keeps its space in the layout.
			mFailedTextTile2.setVisibility(View.INVISIBLE);
			mFailedTextTile.setText("暂无数据");
		}
	}

	private void addLoddingView() {
		mLoddingView =  LayoutInflater.from(getContext()).inflate(
				R.layout.lib_refresh_view, null);

		mLoddingView.setLayoutParams(mLayoutParams);

		mLoddingView.setVisibility(View.GONE);
		addView(mLoddingView);
	}

	private void addSuccessView() {
		mSuccessView = (PullToRefreshListView) LayoutInflater.from(
				getContext()).inflate(R.layout.lib_pulltorefresh_view, null);
		// The margin_medium size, in pixels, goes on the left, top and right sides; the bottom
		// stays 0, so the list reaches the bottom edge.
		int marginsLength = mContext.getResources().getDimensionPixelSize(
				R.dimen.margin_medium);
		mSuccessParms.setMargins(
				marginsLength,
				marginsLength,
				marginsLength, 0);

		mSuccessView.setLayoutParams(mSuccessParms);
		mSuccessView.setVisibility(View.GONE);
		addView(mSuccessView);
	}

	/**
	 * A resource id of 0 means "none": a 0 title hides the title, and a 0 content leaves the
	 * second tip unchanged. Only the texts change; the failure view is not shown.
	 */
	public void setFailedText(int titleText, int contentText) {
		if (titleText != 0) {
			mFailedTextTile.setVisibility(View.VISIBLE);
			mFailedTextTile.setText(titleText);
		} else {
			mFailedTextTile.setVisibility(View.GONE);
		}
		if (contentText != 0) {
			mFailedTextTile2.setText(contentText);
		}
	}

	public void showOnLoddingView() {
		// This hides the failure view but leaves the list's visibility as it is.
		if (mLoddingView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.VISIBLE);
			mFailedView.setVisibility(View.GONE);
		}
	}

	public void showOnFailedView() {
		if (mFailedView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Despite its name, the parameter is the title text itself. A null value hides the title.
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
	 * An image id of 0 keeps the current image, and a title id of 0 hides the title.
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
	 * This method has no guard, so each call restarts both animations: the fade-out starts on the
	 * loading view right after it is set GONE, and the fade-in is attached to the list.
	 */
	public void showOnSuccessView() {
		mFailedView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
		mSuccessView.setVisibility(View.VISIBLE);
		mLoddingView.startAnimation(dismissanimation);
		mSuccessView.setAnimation(displayanimation);
	}

	/**
	 * Returns the loading view so callers can change its contents.
	 */
	public View getRefreshView() {
		return mLoddingView;
	}

	public PullToRefreshListView getSuccessView() {
		return mSuccessView;
	}

	public void cancelTextBold() {
		mFailedTextTile.getPaint().setFakeBoldText(false);
	}

	/**
	 * Callback for the reload button on the failure view.
	 */
	public interface OnGetScoreClickListener {
		public void onclick();
	}
}
