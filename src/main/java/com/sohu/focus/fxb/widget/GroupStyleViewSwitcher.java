/*
 * A RelativeLayout that stacks a full-size loading view, a house-style content layout and a
 * failure view, and switches their visibility. init inflates them in that order, so the failure
 * view is drawn on top, and then shows the loading view. The failure variants do nothing while the
 * failure view is already showing. The reload button calls the listener set through setmListener,
 * and showOnSuccessView cross-fades from loading to content over 500 ms.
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

import com.sohu.focus.fxb.R;

public class GroupStyleViewSwitcher extends RelativeLayout {
	private View mFailedView, mLoddingView;
	private RelativeLayout mSuccessView;
	private ImageView mFailedImage;
	private TextView mFailedTextTile;
	/**
	 * All three children share this one params object, so each fills the parent with no margins.
	 */
	private LayoutParams mLayoutParams;
	private OnGetScoreClickListener mListener;
	private Animation dismissanimation, displayanimation;
	private Context mContext;

	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public GroupStyleViewSwitcher(Context context) {
		super(context);
		init(context);
	}

	public GroupStyleViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The views must be added before showOnLoddingView reads their visibility, and the addView
	 * order sets the drawing order.
	 */
	private void init(Context context) {
		mContext = context;
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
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
		mFailedTextTile = (TextView) mFailedView
				.findViewById(R.id.default_refresh_tip1);
		mFailedTextTile.getPaint().setFakeBoldText(true);
		// The listener is read at click time, and a null listener makes the click do nothing.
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
		mSuccessView = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.fragment_house_style_main, null);
		mSuccessView.setLayoutParams(mLayoutParams);
		mSuccessView.setVisibility(View.GONE);
		addView(mSuccessView);
	}

	/**
	 * contentText is accepted but not used. A titleText of 0 hides the title.
	 */
	public void setFailedText(int titleText, int contentText) {
		if (titleText != 0) {
			mFailedTextTile.setVisibility(View.VISIBLE);
			mFailedTextTile.setText(titleText);
		} else {
			mFailedTextTile.setVisibility(View.GONE);
		}
	}

	public void showOnLoddingView() {
		if (mLoddingView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.VISIBLE);
			mFailedView.setVisibility(View.GONE);
		}
	}

	/**
	 * When this takes effect, it resets the image to the default logo but leaves the title as it
	 * was.
	 */
	public void showOnFailedView() {
		if (mFailedView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
			mFailedImage
					.setImageResource(R.drawable.logo_default);
		}

	}

	/**
	 * The parameter is the title text itself, and null hides the title.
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
	 * This method has no guard, so each call restarts the fade-out on the loading view and the
	 * fade-in on the content layout.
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

	public RelativeLayout getSuccessView() {
		return mSuccessView;
	}

	/**
	 * Undoes the bold set in addFailedView for all later failure titles.
	 */
	public void cancelTextBold() {
		mFailedTextTile.getPaint().setFakeBoldText(false);
	}


	public interface OnGetScoreClickListener {
		public void onclick();
	}
}
