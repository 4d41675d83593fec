/*
 * One row of the customer detail screen: a text view with a divider. Its text comes from
 * CommonUtil.pareStr. When the keys attribute is set, every match of keys in that text is drawn in
 * the attribute colour.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomerDetailItemLayout extends LinearLayout {
	private TextView mview;
	private View lineView;
	private String keys;
	private int textColor;
	private Context mContext;

	public CustomerDetailItemLayout(Context context) {
		super(context);
	}

	public CustomerDetailItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LoginTipsTextView);
		// Index 0 is the highlight pattern and index 1 is its colour, which defaults to 0 when the
		// attribute is absent.
		keys = ta.getString(0);
		textColor = ta.getColor(1, 0);
		mContext = context;
		ta.recycle();
		mContext = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.customer_detail_item_text, this);
		mview = (TextView) view.findViewById(R.id.contemt);
		lineView = (View) view.findViewById(R.id.divider);
	}

	public void setContent(int key, String value) {
		String valueStr = CommonUtil.pareStr(mContext, key, value);
		if (!TextUtils.isEmpty(keys)) {
			SpannableString ss = changeViewColor(valueStr, keys);
			mview.setText(ss);
		} else {
			mview.setText(valueStr);
		}
	}

	/**
	 * Takes a colour resource id and resolves it here; it does not take a colour value.
	 */
	public void setLineViewBg(int c) {
		lineView.setBackgroundColor(mContext.getResources().getColor(c));
	}
	public void setLineViewVisible(boolean is) {
		if(is){
			lineView.setVisibility(View.VISIBLE);
		}else{
			lineView.setVisibility(View.GONE);
		}
	}

	private SpannableString test(SpannableString parentStr, int start, int keylent) {
		parentStr.setSpan(new ForegroundColorSpan(textColor), start, start + keylent, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return parentStr;

	}

	public SpannableString changeViewColor(String parentStr, String key) {
		SpannableString ss = new SpannableString(parentStr);
		if (TextUtils.isEmpty(parentStr))
			return ss;
		if (parentStr.matches(key)) {
		}
		// keys is compiled as a regular expression. Each span starts at a match and covers
		// key.length() characters, so key "VIP" in "VIP-VIP" gives spans 0-3 and 4-7.
		Pattern p = Pattern.compile(key);
		Matcher m = p.matcher(parentStr);
		while (m.find()) {
			ss = test(ss, m.start(), key.length());
		}
		return ss;
	}
	public void showRightArrow() {
		// The one-argument constructor never inflates the layout, so mview can be null here.
		if(mview!=null){
			CommonUtil.setTextDrawable(mContext, mview, R.drawable.rightarrow_gray, 2);
		}
	}
	
	
}
