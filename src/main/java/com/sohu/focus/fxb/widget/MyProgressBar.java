/*
 * A progress dialog inflated from lib_progress_bar and handed out per Activity by getInstance. The
 * view is inflated in the constructor but attached in onCreate, which Dialog runs on the first
 * show. Pressing back both cancels the dialog and finishes the Activity that owns it.
 */
package com.sohu.focus.fxb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * 自定义带文字的进度条
 */
public class MyProgressBar extends Dialog {
	/**
	 * One dialog is shared. Later getInstance calls return it while the same Activity is passed
	 * in, and replace it when another Activity is passed in.
	 */
	private static MyProgressBar instance;
	private TextView tv_content;
	private ProgressBar progressBar1;
	private Activity context;
	private View view;

	public static MyProgressBar getInstance(Activity context) {
		if (instance == null || instance.context != context) {
			instance = new MyProgressBar(context);
		}
		return instance;
	}

	public MyProgressBar(Context context) {
		super(context);
		// Casts the Context, so it must be an Activity; onBackPressed calls finish on it.
		this.context =  (Activity) context;
		view = LayoutInflater.from(context).inflate(
				R.layout.lib_progress_bar, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
		// Touches outside the dialog cancel it without finishing the Activity, unlike the back
		// key.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		progressBar1.setVisibility(View.VISIBLE);
		super.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super has canceled the dialog, so back closes the dialog and its screen
		// together.
		context.finish();
	}

}
