/*
 * Inflates a wallet row with a title, an amount or summary text and an arrow. initData and
 * setListener each return the view, so calls can be chained. A null title or a null listener hides
 * the matching view with INVISIBLE, so it still takes up its space and the row layout does not
 * shift.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class WalletItemView extends LinearLayout {
	private TextView walletitem_title;
	private TextView walletitem_all;
	private LinearLayout mLinear;
	private Context context;
	private ImageView arrow;
	public WalletItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as the root attaches the row's children to this LinearLayout, and
		// findViewById is then called on the view that inflate returns.
		mLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.mywalletitem, this);
		initView();
	}
	private void initView() {
		walletitem_title = (TextView) mLinear.findViewById(R.id.walletitem_title);
		walletitem_all = (TextView) mLinear.findViewById(R.id.walletitem_all);
		arrow = (ImageView) mLinear.findViewById(R.id.arrow);
		
	}
	public WalletItemView initData(String title,String all){
		if(null == title){
			walletitem_title.setVisibility(View.INVISIBLE);
		}else{
			walletitem_title.setText(title);
		}
		walletitem_all.setText(all);
		return this;
	}
	
	public WalletItemView setListener(OnClickListener listener){
		if(null == listener){
			arrow.setVisibility(View.INVISIBLE);
		}else{
			// A null listener only hides the arrow and leaves any click listener set earlier in
			// place.
			setOnClickListener(listener);
		}
		return this;
	}
	
}
