/*
 * Compound view that inflates a two-text layout into itself; setContent fills the first and second
 * text. Only the constructor taking an AttributeSet inflates the layout, so setContent works only
 * on views built through it.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class BuildInfoLayout extends LinearLayout{

	private TextView tvFirst;
	private TextView tvTwo;
	private Context context;
	
	public BuildInfoLayout(Context context) {
		super(context);
	}
	
	public BuildInfoLayout(Context context , AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private void initView(){
		View view = View.inflate(context, R.layout.build_detail_avg, this);
		tvFirst = (TextView) view.findViewById(R.id.tv_first);
		tvTwo = (TextView) view.findViewById(R.id.tv_two);
	}
	
	public void setContent(String key1 ,String key2){
		tvFirst.setText(key1);
		tvTwo.setText(key2);
	}
}
