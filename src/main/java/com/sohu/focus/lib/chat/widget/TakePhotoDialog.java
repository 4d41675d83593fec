/*
 * Bottom-anchored dialog offering "take photo", "pick from device" and "cancel" choices. The
 * constructor inflates the content view and wires each button to onClick. onCreate then applies
 * the window styling and attaches that view. onClick reports the chosen option to the registered
 * listener and closes the dialog.
 */
package com.sohu.focus.lib.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * 底部拍照弹框
 * 
 * 
 */
public class TakePhotoDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mContentView;
	private TextView mBtnTakePhoto;
	private TextView mTvNativePhoto;
	private OnBtnClickListener mOnBtnClickListener;
	private Button mCancel;
	public void setOnBtnClickListener(OnBtnClickListener onClickListener){
		this.mOnBtnClickListener=onClickListener;
	}

	public TakePhotoDialog(Context context) {
		super(context);
		mContext=context;
		initView();
	}
	
	/**
	 * Runs from the constructor, so the views exist before onCreate attaches them.
	 */
	private void initView(){
		mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.chat_takephoto_dialog, null);
		mBtnTakePhoto=(TextView) mContentView.findViewById(R.id.tv_take_photo);
		
		mTvNativePhoto = (TextView) mContentView.findViewById(R.id.tv_native_photo);
		
		mCancel = (Button) mContentView.findViewById(R.id.cancel);
		
		
		mBtnTakePhoto.setOnClickListener(this);
		mTvNativePhoto.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使dialog占满宽度
		Window window = this.getWindow();
		// requestFeature must precede setContentView below, or Android throws when the feature is
		// requested.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.FocusPopupAnim); // 添加动画
		window.setBackgroundDrawableResource(R.color.transparent);

		DisplayMetrics dm = new DisplayMetrics();
		mContentView.getResources().getDisplayMetrics();
		this.setContentView(mContentView);
		// Applied after the content is set, this makes the window span the full screen width and
		// fit its content height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}
	public interface OnBtnClickListener{
		void onTakePhoto();
		void onNativePhoto();
	}

	/**
	 * Cancel matches neither id, so it only dismisses. A null listener still lets every button
	 * close the dialog.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_take_photo){
			if(mOnBtnClickListener!=null){
				mOnBtnClickListener.onTakePhoto();
			}
			
		}else if(v.getId()==R.id.tv_native_photo){
			if(mOnBtnClickListener!=null){
				mOnBtnClickListener.onNativePhoto();
			}
			
		}
		dismiss();
	}
}
