/*
 * Shows exactly one of four full-size state views stacked in this RelativeLayout: a no-data page,
 * a ListView for loaded content, a loading page and a failure page. init inflates all four, adds
 * them as children and then switches to the loading state. Each public show method makes one view
 * visible and hides the others it touches. The failure page's image and title can be set per call.
 * The no-data page's button is forwarded to an optional listener set through setmListener.
 */
package com.sohu.focus.lib.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * ListView可控制切换不同状态的视图
 * 
 * 
 */
public class ListMessageSwitcher extends RelativeLayout {

	/** 成功展示视图 */
	private ListView mSuccessView;

	/**
	 * Loading page; getRefreshView exposes it to callers.
	 */
	private View mLoddingView;

	/**
	 * 加载失败展示视图
	 */
	private View mFailedView;

	private Context mContext;

	private ImageView mFailedImage;

	private TextView mFailedTextTile;

	/**
	 * One shared MATCH_PARENT params object, so all four children fill this layout and overlap.
	 */
	protected RelativeLayout.LayoutParams mLayoutParams;

	/**
	 * Starts visible after inflation; the first showOnLoddingView call in init hides it.
	 */
	protected ViewGroup mNoDataView;
	private View mNoMoreDataFooter;
	/**
	 * May be null, in which case clicks on the no-data button are ignored.
	 */
	private OnGetScoreClickListener mListener;

	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public ListMessageSwitcher(Context context) {
		super(context);
		init(context);
	}

	public ListMessageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Must run before any show method, since each of them dereferences the views created here.
	 */
	private void init(Context context) {
		this.mContext = context;
		mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mNoMoreDataFooter = LayoutInflater.from(context).inflate(R.layout.layout_list_footer_end, null);

		// 初始化各状态视图
		addNoDataView();
		// Later children draw above earlier ones, so the failure page sits on top of the loading
		// page, the list and the no-data page.
		addSuccessView();
		addLoddingView();
		addFailedView();

		// 在初始化视图的时候显示load_layout视图
		showOnLoddingView();

	}

	/**
	 * 获取积分点击监听事件
	 * 
	 * 
	 */
	public interface OnGetScoreClickListener {
		void onclick();
	}

	/**
	 * 无数据视图
	 */
	protected void addNoDataView() {

		mNoDataView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.message_no_have, null);
		mNoDataView.setLayoutParams(mLayoutParams);

		// Findable only inside the message_no_have layout; the cast-free lookup assumes that id
		// exists there.
		View btn = mNoDataView.findViewById(R.id.btn_get_score);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onclick();
				}
			}
		});
		this.addView(mNoDataView);
	}

	private void addFailedView() {
		mFailedView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_failed_view, null);
		mFailedView.setLayoutParams(mLayoutParams);
		mFailedImage = (ImageView) mFailedView
				.findViewById(R.id.failed_imageview);
		mFailedTextTile = (TextView) mFailedView
				.findViewById(R.id.default_refresh_tip1);
		// Fake bold draws the failure title as bold text; cancelTextBold turns it off again.
		mFailedTextTile.getPaint().setFakeBoldText(true);
		mFailedView.setVisibility(View.GONE);
		this.addView(mFailedView);
	}

	/**
	 * 加载中视图
	 */
	private void addLoddingView() {
		mLoddingView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_loding_view, null);
		mLoddingView.setLayoutParams(mLayoutParams);
		mLoddingView.setVisibility(View.GONE);
		this.addView(mLoddingView);
	}

	/**
	 * 成功视图
	 */
	private void addSuccessView() {
		mSuccessView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.msglist_layout_success_view, null);
		mSuccessView.setLayoutParams(mLayoutParams);
		mSuccessView.setVisibility(View.GONE);
		
		this.addView(mSuccessView);
	}

	/**
	 * 设置失败标题
	 * 
	 */
	public void setFailedText(int titleText, int contentText) {
		// A zero resource id hides the title instead of setting text; only titleText affects the
		// view.
		if (titleText != 0) {
			mFailedTextTile.setVisibility(View.VISIBLE);
			mFailedTextTile.setText(titleText);
		} else {
			mFailedTextTile.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载中【即切换到加载中视图】
	 */
	public void showOnLoddingView() {
		// Touches only the loading, failed and no-data views; the list keeps whatever visibility
		// it had. Skipped when loading is already visible.
		if (mLoddingView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.VISIBLE);
			mFailedView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示无数据【即切换到无数据视图】
	 */
	public void showOnNoDataView() {
		// If the no-data page is already visible, the whole call is a no-op.
		if (mNoDataView.getVisibility() != View.VISIBLE) {
			mSuccessView.setVisibility(View.GONE);
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载失败【即切换到加载失败视图】
	 */
	public void showOnFailedView() {
		// Only resets the image to the default logo; the title keeps its last text and visibility.
		if (mFailedView.getVisibility() != View.VISIBLE) {
			mLoddingView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
			// Runs only when switching in, so an already visible failure page keeps its current
			// image.
			mFailedImage.setImageResource(R.drawable.logo_default);
		}
	}
	public void showOnFailedView(String failTitleResId) {
		if (mFailedView.getVisibility() != View.VISIBLE) {
			// Null hides the title. Because of the outer check, a call made while the failure page
			// is already showing leaves the title unchanged.
			if (failTitleResId != null) {
				mFailedTextTile.setVisibility(View.VISIBLE);
				mFailedTextTile.setText(failTitleResId);
			} else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mNoDataView.setVisibility(View.GONE);
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载失败【即切换到加载失败视图】
	 */
	public void showOnFailedView(int imageResId, int failTitleResId) {
		if (mFailedView.getVisibility() != View.VISIBLE) {
			// Zero keeps the previous image, while a zero title hides the title. For example, (0,
			// 0) shows the page with the last image and no title.
			if (imageResId != 0) {
				mFailedImage.setImageResource(imageResId);
			}
			if (failTitleResId != 0) {
				mFailedTextTile.setVisibility(View.VISIBLE);
				mFailedTextTile.setText(failTitleResId);
			} else {
				mFailedTextTile.setVisibility(View.GONE);
			}
			mNoDataView.setVisibility(View.GONE);
			mLoddingView.setVisibility(View.GONE);
			mFailedView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示成功布局【即切换到成功布局视图】
	 */
	public void showOnSuccessView() {
		// Unlike the other show methods, this has no early return, so it always reapplies all four
		// visibilities.
		mSuccessView.setVisibility(View.VISIBLE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	public View getRefreshView() {
		return mLoddingView;
	}

	public ListView getSuccessView() {
		return mSuccessView;
	}

	/**
	 * Affects every later title render until the view is rebuilt.
	 */
	public void cancelTextBold() {
		mFailedTextTile.getPaint().setFakeBoldText(false);

	}
}
