/*
 * Shows price options as a column of radio buttons inside a customer dialog, and sends the checked
 * option as a customer detail update when the dialog is confirmed. Callers first give the option
 * texts and the preselected id, then call addRadioBtn to build the buttons. The change listener
 * records the checked button's id and text in shared fields. dialogCallBack later reads those
 * fields to notify the registered callback and to send the update for the customer id set through
 * setCid.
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

public class CustomerDetailPriceDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks,CustomerDetailChangeImpl{

	private LayoutInflater inflater;
    private LinearLayout mLinear;
    private MyRadioGroup mRadioGroup;
    private String[] strings;
    private IDialogViewCallBack mIDialogViewCallBack;
    /**
     * Compared with each button's id in addRadioBtn to mark the preselected one, so it must be set
     * before addRadioBtn is called.
     */
    private long mSelectedId;
    private String  checkedText="";
    private Context context;
    /**
     * Holds the id of the last checked button and is sent as the price argument of the update. It
     * is a 1-based position, or 99 for the last option.
     */
    private int priceid;
  
	private long cid;
	private LinearLayout grayLine;

    public CustomerDetailPriceDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mLinear = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_radiogroup_layout, this);
        mRadioGroup = (MyRadioGroup) mLinear.findViewById(R.id.dialog_radiogroup);
        mRadioGroup.setGravity(Gravity.CENTER_VERTICAL);

        this.context = context;
        grayLine = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.grayline, null);
              
    }

    private void setListener() {
        mRadioGroup
                .setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(MyRadioGroup group,
                            int checkedId) {
                        RadioButton r = (RadioButton) group
                                .findViewById(checkedId);
                        priceid=checkedId;
                        checkedText = r.getText().toString();
                    }
                });
    }

    /**
     * Ids follow the option order. For example, three strings get ids 1, 2 and 99, so the last
     * option always sends 99 however many options there are.
     */
    public void addRadioBtn() {
    	if(strings == null || getStrings().length == 0)return;
        for (int i = 0; i < getStrings().length; i++) {
            MyRadioButton radio = new MyRadioButton(context, null);
            radio.setRadioText(strings[i]);
            // 最后一项的ID固定为99
            if(i == getStrings().length - 1)
            	radio.setRadioId(99);
            else
            	radio.setRadioId(i+1);
            if(radio.getRaidoId()==mSelectedId)
            {
            	radio.setRadioSelected(true);
            }else
            {
            	radio.setRadioSelected(false);
            }
           
            mRadioGroup.addView(radio);
        }
        // The listener is attached only after all buttons are in the group. Each call registers a
        // fresh listener.
        setListener();
    }

    public void setSelectedRadio(long id) {
        
        mSelectedId = id;
    }

    public void setIDialogViewCallBack(IDialogViewCallBack iDialogViewCallBack) {
        mIDialogViewCallBack = iDialogViewCallBack;
    }
    
	public String[] getStrings() {
		return strings;
	}

	public void setStrings(String[] strings) {
		this.strings = strings;
	}

	/**
	 * Only the buttons are removed. checkedText and priceid keep their last values, so a later
	 * confirm can still send them.
	 */
	public void clear()
	{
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
		// mIDialogViewCallBack must be set before confirming, as it is called without a null
		// check. If nothing was checked, nothing is reported or sent.
		if ("".equals(checkedText)) {
			return;
		}
		mIDialogViewCallBack.profileCallBack(checkedText,0);
		new CustomerDetail().update(context, getCid(), 0, priceid, 0, 0, "");	
		
	}
	
}
