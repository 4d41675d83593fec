/*
 * Shows the wallet screen: a ring drawable with a total amount, plus one clickable row per reward
 * type loaded from the server. loadMyWalletData's success callback stores the list and calls
 * addChild, which rebuilds the rows. The item with typeId 99 sets mTotalMoney and starts both the
 * count-up timer and the ring fill animation, which share DURINFTIME so they finish together. The
 * timer turns isClickable off while it ticks, and a tap on the ring reloads only when it is back
 * on, after updateData has reset step. The pulse, style 1 and style 3 builders animate the same
 * drawable through mDrawable.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.MyWalletMode;
import com.sohu.focus.fxb.mode.MyWalletResponseModel;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CircularProgressDrawable;
import com.sohu.focus.fxb.widget.WalletItemView;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 我的钱包
 */
public class MyWalletFragment extends BaseFragment {

	private SoftReference<CircularProgressDrawable> mSoftReference;
	private int mTotalMoney;
	private ImageView mMyWalletImage;
	private TextView mywallet_total;
	private CircularProgressDrawable mDrawable;
	private TitleHelperUtils mTitleHelper;
	private String title;
	private boolean stopCount = false;
	private final int COUNTING = 0;
	private final int COUNTED = 1;
	/**
	 * Duration in ms of the count-up and of the style 1 and style 2 animations. It must stay
	 * declared above mCountDownTimer: instance fields initialize in textual order, and a later
	 * declaration would hand the timer 0.
	 */
	private long DURINFTIME = 1800;
	/**
	 * Requested tick interval in ms for the count-up timer.
	 */
	private long TICKTIME = 1;
	private LinearLayout wallet_layout;
	/**
	 * False while the count-up timer is ticking, so a tap on the ring cannot start a reload
	 * mid-count.
	 */
	private boolean isClickable = true;

	/**
	 * Holds the style 2 animation started for the latest non-zero total.
	 */
	Animator currentAnimation;

	private ArrayList<MyWalletMode> mMyWalletModeArray;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mywallet, null);
		// Order matters: initView creates mMyWalletImage and wallet_layout, which setListener and
		// the rows built after loading rely on.
		initView(view);
		initTitle(view);
		setListener();
		loadMyWalletData();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		this.mTitleHelper = mTitleHelper;
		mTitleHelper.setLeftText("我的钱包");
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		// A tap on the left title reaches onClick, which finishes the host activity.
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	@SuppressLint("InlinedApi")
	private void initView(View view) {

		try {
			this.wallet_layout = (LinearLayout) view.findViewById(R.id.wallet_layout);
			this.mMyWalletImage = (ImageView) view.findViewById(R.id.mywallet_drawable);
			// Ring width and colors come from resources; a missing one throws
			// Resources.NotFoundException, caught below, which stops setup at that point.
			mDrawable = new CircularProgressDrawable.Builder()
					.setRingWidth(getResources().getDimensionPixelSize(R.dimen.margin_xsmall))
					.setOutlineColor(getResources().getColor(android.R.color.transparent))
					.setRingColor(getResources().getColor(android.R.color.holo_green_light))
					.setCenterColor(getResources().getColor(R.color.theme_color_red)).create();
			mywallet_total = (TextView) view.findViewById(R.id.mywallet_total);
			// The ImageView gets the drawable through this soft reference, which style 2 also
			// animates; mDrawable holds a strong reference to the same instance.
			mSoftReference = new SoftReference<CircularProgressDrawable>(mDrawable);
			mMyWalletImage.setImageDrawable(mSoftReference.get());
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private void setListener() {
		mMyWalletImage.setOnClickListener(this);
	}

	/**
	 * Resets step so the count restarts from 0. With a null list there is nothing to clear, and
	 * the data is loaded again.
	 */
	private void updateData() {
		try {
			step = 0;
			if (mMyWalletModeArray != null) {
				mMyWalletModeArray.clear();
			}
			loadMyWalletData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@SuppressLint("NewApi")
	private void addChild() {
		try {
			// Clearing first means a reload replaces the rows instead of appending to them.
			wallet_layout.removeAllViews();
			wallet_layout.removeAllViewsInLayout();
			if (mMyWalletModeArray != null) {
				for (int i = 0; i < mMyWalletModeArray.size(); i++) {
					final MyWalletMode mode = mMyWalletModeArray.get(i);
					// title is a field; an item whose typeId is not listed here is skipped.
					switch (mode.getTypeId()) {
					case 1:
						title = "带看奖励";
						break;
					case 2:
						title = "购卡奖励";
						break;
					case 3:
						title = "邀请奖励";
						break;
					case 4:
						title = "成交佣金";
						break;
					case 5:
						title = "阶梯佣金";
						break;
					case 6:
						title = "首套奖励";
						break;
					case 99:
						// Type 99 carries the total amount shown in the ring
						mTotalMoney = mode.getTotal();
						// The timer starts even for a zero total; then it only toggles isClickable
						// and finally shows "+0".
						mCountDownTimer.start();
						if (mTotalMoney != 0) {
							// The ring fill runs only for a non-zero total, over the same 1800 ms
							// as the counter.
							currentAnimation = prepareStyle2Animation();
							currentAnimation.start();
						}
						break;
					default:
						continue;
					}

					if (mode.getTypeId() != 99) {
						// Captured per row because the title field is overwritten by later items
						// before any click can happen.
						final String itemTitle = title;
						wallet_layout
								.addView(new WalletItemView(mContext, null)
										.initData(title.trim(), mode.getTotal() != 0 ? "+" + mode.getTotal() + "" : "0")
										.setListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The detail screen receives the row title and the
												// typeId as "tag".
												Bundle b = new Bundle();
												b.putString("title", itemTitle);
												b.putInt("tag", mode.getTypeId());
												goToOthers(WalletDetailActivity.class, b);
											}
										}));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.title_left) {
				mContext.finish();
			}
			if (v.getId() == R.id.mywallet_drawable) {
				if (isClickable) {
					updateData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    // Counts the displayed total up from 0 while the ring animation runs
    private CountDownTimer mCountDownTimer = new CountDownTimer(DURINFTIME,TICKTIME) {  
		  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	// Set on every tick, so the ring stays non-clickable until onFinish.
        	isClickable = false;
        	if (mTotalMoney != 0) {
				// Each tick adds mTotalMoney / 1800 to step; with a total of 900 that is 0.5 per
				// tick, shown through df as "+0.5", "+1", "+1.5". The sum depends on how many
				// ticks are delivered, so onFinish writes the exact integer total.
				step = step + ((double)mTotalMoney / DURINFTIME);
				mywallet_total.setText("+" + df.format(step));
			}
        }  
        
        @Override
        public void onFinish() {
        	isClickable = true;
        	// Restores taps and replaces the stepped value with the exact total.
        	mywallet_total.setText("+" + mTotalMoney + "");
        } 
    };  


	/**
	 * 加载钱包数据
	 */
	private void loadMyWalletData() {
		try {
			// The URL comes from ParamManage.myWallet, and the response is parsed into
			// MyWalletResponseModel.
			Request<MyWalletResponseModel> request = new Request<MyWalletResponseModel>(mContext)
					.clazz(MyWalletResponseModel.class).url(ParamManage.myWallet(mContext));
			request.listener(new ResponseListener<MyWalletResponseModel>() {

				// Cached responses are not shown.
				@Override
				public void loadFromCache(MyWalletResponseModel cacheResponse, long dateModified) {
				}

				@Override
				public void loadFinish(MyWalletResponseModel Response, long dateModified) {
					// A null data list leaves the current rows and total as they are.
					if (Response.getData() != null) {
						mMyWalletModeArray = Response.getData();
						addChild();
					}
				}

				// Errors are ignored; the screen keeps whatever it showed before.
				@Override
				public void loadError(FocusResponseError.CODE errorCode) {

				}
			}).exec();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates an animation that bounces the inner circle scale three times in
	 * sequence.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Animator preparePulseAnimation() {
		AnimatorSet animation = new AnimatorSet();
		// With CycleInterpolator(1), each bounce swings from its start up to its end value, then
		// the same distance below its start, and ends at its start within 300 ms. The three play
		// one after another, 900 ms in total.
		Animator firstBounce = ObjectAnimator.ofFloat(mDrawable, "circleScale", mDrawable.getCircleScale(), 0.88f);
		firstBounce.setDuration(300);
		firstBounce.setInterpolator(new CycleInterpolator(1));

		Animator secondBounce = ObjectAnimator.ofFloat(mDrawable, "circleScale", 0.75f, 0.83f);
		secondBounce.setDuration(300);
		secondBounce.setInterpolator(new CycleInterpolator(1));

		Animator thirdBounce = ObjectAnimator.ofFloat(mDrawable, "circleScale", 0.75f, 0.80f);
		thirdBounce.setDuration(300);
		thirdBounce.setInterpolator(new CycleInterpolator(1));

		animation.playSequentially(firstBounce, secondBounce, thirdBounce);

		return animation;
	}

	/**
	 * Creates an animation that grows the inner circle while the ring runs in
	 * indeterminate mode of the {@link CircularProgressDrawable}.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Animator prepareStyle1Animation() {
		AnimatorSet animation = new AnimatorSet();

		// Progress runs from 0 to 3600 while indeterminate mode is on.
		Animator indeterminateAnimation = ObjectAnimator.ofFloat(mDrawable, "progress", 0f, 3600f);
		indeterminateAnimation.setDuration(DURINFTIME);
		Animator innerCircleAnimation = ObjectAnimator.ofFloat(mDrawable, "circleScale", 0.0f, 0.75f);
		innerCircleAnimation.setDuration(DURINFTIME);
		innerCircleAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				mDrawable.setIndeterminate(true);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// When the circle finishes, the indeterminate run is stopped and progress is reset
				// to 0, leaving an empty ring.
				indeterminateAnimation.end();
				mDrawable.setIndeterminate(false);
				mDrawable.setProgress(0.0f);
			}
		});
		animation.playTogether(innerCircleAnimation, indeterminateAnimation);

		return animation;
	}

	/**
	 * Creates an animation that makes use of an animated progress and the
	 * changing of the ring color.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Animator prepareStyle2Animation() {
		AnimatorSet animation = new AnimatorSet();

		// Simply animating the progress will make the ring fill itself in the
		// set amount of time, in forward direction.
		ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(mSoftReference.get(), "progress", 0.0f, 1.0f);
		progressAnimation.setDuration(DURINFTIME);
		progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		progressAnimation.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});

		// Animate the ring color; start and end use the same color.
		ObjectAnimator colorAnimator = ObjectAnimator.ofInt(mSoftReference.get(), "ringColor",
				getResources().getColor(R.color.achi_b_count),
				getResources().getColor(R.color.achi_b_count));
		colorAnimator.setEvaluator(new ArgbEvaluator());
		colorAnimator.setDuration(DURINFTIME);

		// Both run together over DURINFTIME, matching the count-up timer.
		animation.playTogether(progressAnimation, colorAnimator);

		return animation;
	}

	/**
	 * Creates an animation that contracts the ring and inner circle, then
	 * brings them back after a delay.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Animator prepareStyle3Animation() {
		AnimatorSet animation = new AnimatorSet();

		// We first animate the progress from 0.75 to 0, to have the ring contract
		// to a single point, together with the inner circle.
		ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(mDrawable, "progress", 0.75f, 0f);
		progressAnimation.setDuration(1200);
		// AnticipateInterpolator first moves slightly the other way, above 0.75, before
		// contracting.
		progressAnimation.setInterpolator(new AnticipateInterpolator());
		Animator innerCircleAnimation = ObjectAnimator.ofFloat(mDrawable, "circleScale", 0.75f, 0.0f);
		innerCircleAnimation.setDuration(1200);
		innerCircleAnimation.setInterpolator(new AnticipateInterpolator());

		// After a delay, bring the ring and the inner circle back to 0.75.
		ObjectAnimator invertedProgress = ObjectAnimator.ofFloat(mDrawable, "progress", 0.0f, 0.75f);
		invertedProgress.setDuration(1200);
		invertedProgress.setStartDelay(3200);
		// OvershootInterpolator runs past 0.75 and settles back to it.
		invertedProgress.setInterpolator(new OvershootInterpolator());
		Animator invertedCircle = ObjectAnimator.ofFloat(mDrawable, "circleScale", 0.0f, 0.75f);
		invertedCircle.setDuration(1200);
		invertedCircle.setStartDelay(3200);
		invertedCircle.setInterpolator(new OvershootInterpolator());

		// All four start at once, so the start delays set the timeline: contract from 0 to 1200
		// ms, hold until 3200 ms, return from 3200 to 4400 ms.
		animation.playTogether(progressAnimation, innerCircleAnimation, invertedProgress, invertedCircle);

		return animation;
	}
	
	/**
	 * Running count-up value; the timer adds to it and updateData resets it to 0.
	 */
	double step = 0;
	
	/**
	 * Formats step with at most one decimal and no trailing zero, e.g. 12.0 as "12" and 12.25 as
	 * "12.2".
	 */
	DecimalFormat df = new DecimalFormat("#.#");  

}
