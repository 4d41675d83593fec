/*
 * Builds a form row from the LoginEditLayout styleable attributes: a gray left label, a
 * right-aligned edit text with a hint and input type, and an optional right text view with its own
 * background. The attributes are read in the constructor before the layout is inflated. initView
 * then applies them to the child views. The public methods let callers change the labels, read the
 * typed text and move focus into or out of the edit text.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class UserInfoEditLayout extends RelativeLayout {

	private EditText centerEt;

	private TextView leftTv;

	private TextView rightTv;

	private Context mContext;

	private boolean rightVisable = false;

	private int inputType = InputType.TYPE_CLASS_TEXT;

	private String leftText;
	
	private String centerHint;

	private String rightText;
	
	private int right_bg;

	public UserInfoEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.LoginEditLayout);
		// 属性下标：0 rightVisable, 1 leftText, 2 rightText, 3 centerHint, 4 inputType, 5 rightBg
		rightVisable = ta.getBoolean(0, false);
		leftText = ta.getString(1);
		rightText = ta.getString(2);
		centerHint = ta.getString(3);
		String type = ta.getString(4);
		right_bg = ta.getResourceId(5, 0);
		// "textPassword" maps to a masked text field and "phone" to a phone keypad; any other
		// value falls back to plain text, and a missing attribute keeps the field's default of
		// plain text.
		if (type != null) {
			if (type.equals("textPassword")) {
				inputType = InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD;
			} else if(type.equals("phone")) {
				inputType = InputType.TYPE_CLASS_PHONE;
			}else{
				inputType = InputType.TYPE_CLASS_TEXT;
			}
		}
		// The TypedArray is recycled once every value has been copied into fields, before the
		// layout is inflated.
		ta.recycle();
		mContext = context;
		View.inflate(context,
				R.layout.widget_userinfo_edit_layout, this);

		initView();
	}

	private void initView() {
		
		// Making the row itself focusable in touch mode gives focus somewhere to go when the edit
		// text clears its focus.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		leftTv = (TextView) findViewById(R.id.leftView);
		leftTv.setText(leftText);
		leftTv.setTextColor(getResources().getColor(R.color.fxb_text_gray));

		centerEt = (EditText) findViewById(R.id.edittext);
		centerEt.setInputType(inputType);
		centerEt.setHint(centerHint);

		// rightTv is looked up only when rightVisable is true, and setRightText and
		// setRightViewOnClickListener rely on it having been assigned.
		if (rightVisable) {
			rightTv = (TextView) findViewById(R.id.rightView);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(rightText);
			// A resource id of 0 means no rightBg was given, so the layout's own background is
			// kept.
			if(right_bg != 0){
				rightTv.setBackgroundResource(right_bg);
			}
		}
		
		centerEt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

	}

	public void setLeftText(String text) {
		if(text != null){
			leftTv.setText(text);
		}
	}
	
	public void setRightText(String text){
		if(text != null){
			rightTv.setText(text);
		}
	}

	public void setRightViewOnClickListener(OnClickListener listener) {
		rightTv.setOnClickListener(listener);
	}

	public String getText() {
		return centerEt.getText().toString();
	}

	public EditText getEditText() {
		return centerEt;
	}

	@Override
	public void clearFocus() {
		// Clears focus only from the edit text, not from the row itself.
		centerEt.clearFocus();
	}

	public void requestEditFocus() {
		centerEt.requestFocus();
	}
	
	public void requestLayoutFocus(){
		centerEt.clearFocus();
	}

}
