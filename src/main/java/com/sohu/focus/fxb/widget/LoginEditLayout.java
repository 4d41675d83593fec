/*
 * Builds a row with a left label, a centre EditText and an optional right text button, all set
 * from the LoginEditLayout styleable. The constructor reads every attribute before inflating, then
 * initView binds the children and applies the values. After that, the public methods only change
 * text, focus or the right view, and the right view is reachable only when the right-visible
 * attribute was true.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * 登录输入框.
 */
public class LoginEditLayout extends RelativeLayout {

	private TextView  leftTv;
	private EditText  centerEt;
	private TextView  rightTv;
	/**
	 * These defaults apply when the matching attribute is missing.
	 */
	private boolean   rightVisable=false;
	private int       inputType=InputType.TYPE_CLASS_TEXT;
	private String    leftText;
	private String    rightText;
	private String    centerHint;
	private Context   mContext;
	private int right_bg;

	public LoginEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The indices follow the styleable order read below: 0 right visible, 1 left text, 2 right
		// text, 3 hint, 4 input type name, 5 right background.
		TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.LoginEditLayout);
		rightVisable=ta.getBoolean(0, false);
		leftText=ta.getString(1);
		rightText=ta.getString(2);
		centerHint=ta.getString(3);
		String type=ta.getString(4);
		right_bg=ta.getResourceId(5, 0);
		// "textPassword" gives a masked text field, "phone" gives the phone keypad, and any other
		// string gives plain text. A missing attribute keeps the default.
		if(type!=null){
			if(type.equals("textPassword")){
				inputType=InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}else if(type.equals("phone")) {
				inputType=InputType.TYPE_CLASS_PHONE;
			}else{
				inputType=InputType.TYPE_CLASS_TEXT;
			}
		}
		ta.recycle();
		mContext=context;
		// Passing this as the root attaches the layout's children to this view; it must come
		// before the findViewById calls in initView.
		inflate(context,R.layout.widget_login_edit_layout,this); 
		initView();
	}
	private void initView() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		leftTv=(TextView)findViewById(R.id.leftView);
		leftTv.setText(leftText);
		leftTv.setTextColor(getResources().getColor(R.color.fxb_text_comm));
		centerEt=(EditText)findViewById(R.id.edittext);
		centerEt.setInputType(inputType);
		centerEt.setHint(centerHint);
		// rightTv is assigned only here. The right-view setters require the right-visible
		// attribute to be true, and a right background id of 0 keeps the layout's own background.
		if(rightVisable) {
			rightTv=(TextView)findViewById(R.id.rightView);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(rightText);
			if(right_bg!=0){
				rightTv.setBackgroundResource(right_bg);
			}
		}
	}
	/**
	 * A null string is ignored and the current label is kept.
	 */
	public void setLeftText(String str){
		if(str!=null){
			leftTv.setText(str);
		}
	}
	public void setRightText(String str){
		if(str!=null){
			rightTv.setText(str);
		}
	}
	/**
	  * 设置右边的按钮点击事件.
	  *
	  * @param l
	 */
	public void setRightViewOnClickListener(OnClickListener l){
		rightTv.setOnClickListener(l);
	}
	public void setRightViewBg(int bg){
		rightTv.setBackgroundResource(bg);
	}
	/**
	  * 设置右边的按钮是否可以点击.
	  *
	  * @param b
	 */
	public void setRightViewClickable(boolean b){
		rightTv.setClickable(b);
	}
	public String getText(){
		return centerEt.getText().toString();
	}
	public EditText getEditText(){
		return centerEt;
	}
	
	@Override
	public void clearFocus(){
		centerEt.clearFocus();
	}
	public void requestEditFocus(){
		centerEt.requestFocus();
	}
	/**
	 * Has the same effect as clearFocus: only the EditText loses focus.
	 */
	public void requestLayoutFocus(){
		centerEt.clearFocus();
	}
}
