/*
 * Takes a customer's ID card number. A text watcher keeps the current text in temp and shows a
 * clear icon on the right of the field whenever the text is not empty; a touch on that icon
 * empties the field. When the dialog confirms, dialogCallBack hides the keyboard and checks the
 * number with IdUtils. It then either posts the number and reports it with type code 4, or shows
 * an error toast and reports an empty value.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;
import com.sohu.focus.fxb.utils.IdUtils;

import java.text.ParseException;

public class CustomerDetailIDNumberDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks, TextWatcher,CustomerDetailChangeImpl{
	private long cid;
	private Context context;
	private LinearLayout mLinear;
	private EditText mEditText;
	private Drawable imgCloseButton;
	/**
	 * The latest text seen by the watcher. It stays null until the first edit, and that is the
	 * only case dialogCallBack treats as empty input.
	 */
	private CharSequence temp;
	private IDialogViewCallBack mIDialogViewCallBack;
	private String identityId;
	
	public IDialogViewCallBack getIDialogViewCallBack() {
		return mIDialogViewCallBack;
	}

	public void setIDialogViewCallBack(IDialogViewCallBack iDialogViewCallBack) {
		this.mIDialogViewCallBack = iDialogViewCallBack;
	}

	public CustomerDetailIDNumberDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cdetail_dialog_id_layout, this);
		mEditText = (EditText) mLinear.findViewById(R.id.cdetail_id_edittext);
		imgCloseButton =getResources().getDrawable(R.drawable.group_search_chancle);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here,
		// once, to its intrinsic size.
		imgCloseButton.setBounds(0, 0,imgCloseButton.getIntrinsicWidth(), imgCloseButton.getIntrinsicHeight());
		setImgCloseButtonVisiable(false);
		setListener();
		
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setListener() {
		mEditText.addTextChangedListener(this);
		mEditText.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mEditText.getCompoundDrawables()[2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// Index 2 is the right drawable, which is present only while the icon
						// shows. A lift counts as a tap on the icon when x lies in the icon-wide
						// strip inside the right padding: width 600, right padding 20 and icon 40
						// give x > 540.
						boolean isInnerClose = (event.getX() > (mEditText.getWidth()
								- mEditText.getPaddingRight() - imgCloseButton
								.getIntrinsicWidth()));
						if (isInnerClose) {
							mEditText.setText("");
							setImgCloseButtonVisiable(false);
						}
					}
				}

				// Returning false lets the EditText handle the touch as well, so focus and the
				// cursor still work.
				return false;
			}
		});
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}


	

	
	
	@Override
	public void dialogCallBack(String data) {
		if (mIDialogViewCallBack != null) {
			if (temp!=null) {
				identityId=temp.toString();
				InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
				}
				try {
					// An empty string from IDCardValidate counts as valid, and only then is the
					// number posted and reported.
					if ("".equals(IdUtils.getInstance().IDCardValidate(identityId))) {
						new CustomerDetailChangeImpl.CustomerDetail().update(context, getCid(),0, 0, 0, 0,identityId);
						mIDialogViewCallBack.profileCallBack(temp.toString(),4);
						
					}else {
						Toast.makeText(context, "请正确的输入身份证号！", Toast.LENGTH_SHORT).show();
						mIDialogViewCallBack.profileCallBack("",4);
					}
					// Runs for both outcomes, so the field is emptied after a valid or a rejected
					// entry; a ParseException skips it and leaves the text in place.
					mEditText.setText("");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}else {
				Toast.makeText(context, "身份证号不能为空", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.temp=s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		this.temp = s;
		int len = temp.toString().length();
		if (len > 0) {
			setImgCloseButtonVisiable(true);
		} else {
			setImgCloseButtonVisiable(false);
		}
	}

	public void setImgCloseButtonVisiable(boolean visiable) {
		Drawable drawable = visiable ? imgCloseButton:null;
		mEditText.setCompoundDrawables(mEditText.getCompoundDrawables()[0],
				mEditText.getCompoundDrawables()[1],
				drawable,
				mEditText.getCompoundDrawables()[3]);

	}
}
