/*
 * Shows a commission rule text, passed in the "intent_rule_detail" argument, in a single text view
 * under a "佣金规则" title whose left button closes the screen.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

/**
 * 佣金联动规则-详情
 * 
 */

public class LinkageDetailFragment extends BaseFragment {

	private TextView bookTV;
	private String rule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_linkage_detail,
				container, false);
		// Must run before initView, which puts rule into the text view; with no arguments rule
		// stays null.
		initdata();
		initView(view);
		initTitle(view);
		setListener(view);
		return view;
	}

	private void initdata() {

		if (getArguments() != null) {
			rule = getArguments().getString("intent_rule_detail");

		}
	}

	/**
	 * Empty; the only click handling comes from the title's left button registered in
	 * initTitleView.
	 */
	private void setListener(View view) {

	}

	private void initView(View view) {
		bookTV = (TextView) view.findViewById(R.id.tv_content);
		bookTV.setText(rule);

	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText("佣金规则");
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;

		default:
			break;
		}
	}

}
