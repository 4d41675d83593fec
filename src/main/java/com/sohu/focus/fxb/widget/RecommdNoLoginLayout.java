/*
 * Prompt shown to a user who is not logged in, built by inflating the recommod_nologin layout into
 * this LinearLayout. Its button starts login through AppointmentFilter, and the LoginTipsTextView
 * key-click callback opens RegistActivity.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.build.RegistActivity;

public class RecommdNoLoginLayout extends LinearLayout{
	
	private Context mContext;
	private TextView btnText;
	private LoginTipsTextView lt;
	/**
	 * Used when the view is inflated from XML; only this constructor builds the children and
	 * listeners.
	 */
	public RecommdNoLoginLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init();
	}
	
	/**
	 * An instance made this way gets no children or listeners, because init is not called.
	 */
	public RecommdNoLoginLayout(Context context) {
		super(context);
		mContext = context;
	}
	private void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.recommod_nologin, this);
		btnText = (TextView) view.findViewById(R.id.btn_text);
		lt = (LoginTipsTextView) view.findViewById(R.id.lt);
		btnText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppointmentFilter.getInstance(mContext).login();
			}
		});
		lt.setOnClickKeyListenner(new LoginTipsTextView.OnClickKeyListenner() {
			@Override
			public void setOnClickKeyListenner() {
				Intent mIntent = new Intent(mContext,RegistActivity.class);
				// The activity is started from whatever context the view was created with.
				mContext.startActivity(mIntent);
			}
		});
	}
}
