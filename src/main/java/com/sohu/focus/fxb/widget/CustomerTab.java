/*
 * Wraps the customer detail item layout: a horizontal strip of three fixed tabs, a name line,
 * intended-house and budget texts, and a star row. setContext fills these from a RecommendMode and
 * shows the content area. showNodataView swaps the content area for the empty view. Taps on the
 * content area go to the OnClickAboardListener. Tab taps go to the callback passed to
 * setTabOnclick.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.RecommendMode;
import com.sohu.focus.fxb.utils.CommonUtil;

public class CustomerTab extends LinearLayout {

	private MyHorizontalScrollView mMyHorizontalScrollView;
	private RecommendNameLayout mRecommendNameLayout;
	private CustomerLeve mCustomerLeve;
	private TextView groupName;
	private TextView budget;
	private LinearLayout mparent_ll;
	private OnClickAboardListener mOnClickAboardListener;
	private LinearLayout ll_nodata;

	private String[] tabNameArr = { "抢", "公海", "400电话" };
	private Context mContext;

	/**
	 * Inflates nothing, so every child view stays null and the other methods need the two-argument
	 * constructor.
	 */
	public CustomerTab(Context context) {
		super(context);
	}

	public CustomerTab(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mContext = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.customer_detail_item, this);
		mMyHorizontalScrollView = (MyHorizontalScrollView) view.findViewById(R.id.myScollView);
		mRecommendNameLayout = (RecommendNameLayout) view.findViewById(R.id.recommendNameLayout);
		mCustomerLeve = (CustomerLeve) view.findViewById(R.id.customer_leve);
		groupName = (TextView) view.findViewById(R.id.goupname);
		budget = (TextView) view.findViewById(R.id.budget);
		mparent_ll = (LinearLayout) view.findViewById(R.id.parent_ll);
		ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
		// The three labels are handed to the scroll view once here. reSetTab and changeTabSate
		// then act on those tabs.
		mMyHorizontalScrollView.setTabArr(tabNameArr);
		mparent_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener is set.
				if (mOnClickAboardListener != null) {
					mOnClickAboardListener.setOnClickAboard(v);
				}
			}
		});
	}

	/**
	 * 显示 无数据时 显示的空白View
	 */
	public void showNodataView() {
		ll_nodata.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the content area's space in the layout, unlike the GONE used for the
		// empty view in setContext.
		mparent_ll.setVisibility(View.INVISIBLE);
	}

	public void setTabOnclick(MyHorizontalScrollView.OnMyHorizonViewCallsBack mOnMyHorizonViewCallsBack) {
		mMyHorizontalScrollView.setOnMyHorizonViewCallsBack(mOnMyHorizonViewCallsBack);

	}

	/**
	 * 初始化 内容
	 */
	public void setContext(RecommendMode mRecommendMode) {
		// A null mode changes nothing, so the empty view is not shown automatically. Callers use
		// showNodataView for that.
		if (mRecommendMode != null) {
			ll_nodata.setVisibility(View.GONE);
			mparent_ll.setVisibility(View.VISIBLE);
			mRecommendNameLayout.setmContent(mRecommendMode.getName(),
					mRecommendMode.getGender(), mRecommendMode.getCityName(),
					mRecommendMode.getDistrictName());

			groupName.setText(CommonUtil.pareStr(mContext,R.string.customer_goupname,
							mRecommendMode.getIntentHouseName()));
			budget.setText(CommonUtil.pareStr(mContext,R.string.customer_budget,mRecommendMode.getIntentPrice()));
			// CustomerLeve caps the star count at 5.
			mCustomerLeve.changeImageView(mRecommendMode.getStar());
		}
	}

	public void reSetTab() {
		mMyHorizontalScrollView.reInitState();

	}

	public void changeTabSate(int position) {
		mMyHorizontalScrollView.changeTextView(position);
	}

	public interface OnClickAboardListener {
		void setOnClickAboard(View view);
	}

	public void setOnClickAboardListener(OnClickAboardListener mOnClickAboardListener) {
		this.mOnClickAboardListener = mOnClickAboardListener;
	}
	
}
