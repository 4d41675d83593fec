/*
 * Lets the user pick one house layout from a list of labels shown as radio buttons. The caller
 * sets the labels, the preset selection and the customer id, then calls addRadioBtn to build the
 * buttons and attach the check listener. Checking a button stores its text and id; when the dialog
 * confirms, dialogCallBack reports the text and posts the layout id as a customer-detail change.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;

public class CustomerDetailHouseTypeDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks,CustomerDetailChangeImpl {
	private LinearLayout mLinear;
	private Context context;
	private MyRadioGroup mRadioGroup;
	/**
	 * Id of the option to pre-select. It must be set before addRadioBtn, which compares it with
	 * each button's id.
	 */
	private long mSelectedId;
	private String[] strings;
	private String checkedText = "";
	private LinearLayout grayLine;
	private IDialogViewCallBack mIDialogViewCallBack;
	private long cid;
	private int layoutId;
	public CustomerDetailHouseTypeDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinear = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_radiogroup_layout, this);
		mRadioGroup = (MyRadioGroup) mLinear.findViewById(R.id.dialog_radiogroup);
		mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);
		this.context = context;
		grayLine = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.grayline, null);
	}

	private void setListener() {
		mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
				RadioButton r = (RadioButton) group.findViewById(checkedId);
				checkedText = r.getText().toString();
				layoutId = r.getId();
			}
		});
	}

	/**
     * add radio button
     */
	public void addRadioBtn() {
		// Buttons are appended, so call clear first when rebuilding or the old options remain. A
		// null or empty label array adds no buttons but still attaches the listener.
		if (strings != null && getStrings().length != 0) {
			// For four labels the ids are 1, 2, 3 and 99.
			for (int i = 0; i < getStrings().length; i++) {
				MyRadioButton radio = new MyRadioButton(context, null);
				radio.setRadioText(strings[i]);
				// the last option gets the fixed id 99
				if (i == getStrings().length - 1) {
					radio.setRadioId(99);
				} else {
					radio.setRadioId(i + 1);
				}
				if (radio.getRaidoId() == mSelectedId) {
					radio.setRadioSelected(true);
				} else {
					radio.setRadioSelected(false);
				}
				mRadioGroup.addView(radio);
			}
		}
		setListener();
	}

	public void setSelectedId(long id) {
		this.mSelectedId = id;
	}

	public void setIDialogViewCallBack(IDialogViewCallBack iDialogViewCallBack) {
		this.mIDialogViewCallBack = iDialogViewCallBack;
	}

	public String[] getStrings() {
		return strings;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	public void clear() {
		mRadioGroup.removeAllViews();
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}
	
	@Override
	public void dialogCallBack(String data) {
		// If nothing was checked, nothing is reported or sent.
		if (mIDialogViewCallBack != null && checkedText.length() > 0) {
			mIDialogViewCallBack.profileCallBack(checkedText,2);
			// Only layoutId is sent; the other numeric fields go as 0 and the identity as an empty
			// string.
			new CustomerDetail().update(context, cid,0,0,0,layoutId,"");
		}
	}

}
