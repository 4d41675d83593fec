/*
 * Shows one customer's name, gender, phone and ID number as rows, and lets the user edit the name,
 * gender and ID number through dialogs. onCreateView reads the customer model from the arguments,
 * binds the four rows, wires the click listeners and fills the rows, in that order, because
 * setContent needs both the model and the views. onClick opens one lazily built dialog per
 * editable row. A confirmed value shows in its row at once and, when a model exists, is sent
 * through CustomerDetailEdit.update keyed by the model's cid. The phone row gets no listener and
 * no arrow, so it stays read-only.
 */
package com.sohu.focus.fxb.ui.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.mode.BaseDialogMode;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.utils.IdUtils;
import com.sohu.focus.fxb.utils.PublicArrayUtils;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.CustomerDetailEdit;
import com.sohu.focus.fxb.widget.CustomerDetailItemLayout;
import com.sohu.focus.fxb.widget.CustomerDialog;
import com.sohu.focus.fxb.widget.EditDialog;

import java.text.ParseException;

public class CustomerInfoFragment extends BaseFragment{

	/**
	 * Rows bound in initView; only intentName, intentsex and intentIP respond to clicks.
	 */
	private CustomerDetailItemLayout intentName,intentsex,intentPhone,intentIP;
	
	/**
	 * Created on the first click of the gender row and reused afterwards, so its listener is
	 * attached only once.
	 */
	private CustomerDialog mIntentSexDialog;
	
	/**
	 * Built lazily on the first click of their rows and reused for later clicks.
	 */
	private EditDialog nameDialog,IpDialog;
	
	/**
	 * Maps gender values to display names using the info_sex and public_value arrays; it renders
	 * the stored gender and also supplies the gender dialog's choices.
	 */
	private PublicArrayUtils mhouseSex;
	
	private CustomerDetailEdit mCustomerDetailEdit;
	
	/**
	 * Null when the fragment has no arguments or nothing is stored under the key; then the rows
	 * start empty and edits change only the display, never the server.
	 */
	private CustomerMode mCustomerMode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_info, container, false);
		// initData must run before setContent, which reads mCustomerMode and mhouseSex, and
		// initView must run before setListener and setContent, which dereference the rows.
		initData();
		initView(view);
		initTitle(view);
		setListener();
		setContent() ;
		return view;
	}

    private void initData(){
        Bundle bundle  = getArguments();
        if(bundle!=null){
            mCustomerMode = bundle.getParcelable("intent_recommod_mode");
        }
        mhouseSex = new PublicArrayUtils(mContext,R.array.info_sex,R.array.public_value);
        mCustomerDetailEdit = new CustomerDetailEdit();
    }
	
	private void setListener(){
		intentName.setOnClickListener(this);
		intentsex.setOnClickListener(this);
		intentIP.setOnClickListener(this);
	}
	
	private void initView(View view){
		intentName = (CustomerDetailItemLayout) view.findViewById(R.id.intentName);
		intentsex = (CustomerDetailItemLayout) view.findViewById(R.id.intentsex);
		intentPhone = (CustomerDetailItemLayout) view.findViewById(R.id.intentPhone);
		intentIP = (CustomerDetailItemLayout) view.findViewById(R.id.intentIP);
		// Arrows mark the three editable rows; intentPhone gets none.
		intentName.showRightArrow();
		intentsex.showRightArrow();
		intentIP.showRightArrow();
		// Hides the divider under the ID row, the last of the four rows.
		intentIP.setLineViewVisible(false);
	}
	
	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText("\u5ba2\u6237\u4fe1\u606f");
			// The title's left view reports its click to onClick as title_left, which closes the
			// screen.
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.INVISIBLE);
		}
	}
	
	private void setContent(){
		if(mCustomerMode!=null){
			intentName.setContent(R.string.customer_detail_name, mCustomerMode.getName());
			// getGender is translated through mhouseSex so the row shows a name rather than the
			// raw value.
			intentsex.setContent(R.string.customer_detail_sex, mhouseSex.getName(mCustomerMode.getGender()));
			intentPhone.setContent(R.string.customer_detail_phone, mCustomerMode.getPhone());
			// A null ID number falls back to an empty string; name and phone are passed as
			// returned.
			intentIP.setContent(R.string.customer_detail_ip, mCustomerMode.getIdentityId() != null ? mCustomerMode.getIdentityId() : "");
		}else{
			intentName.setContent(R.string.customer_detail_name, "");
			intentsex.setContent(R.string.customer_detail_sex, "");
			intentPhone.setContent(R.string.customer_detail_phone, "");
			intentIP.setContent(R.string.customer_detail_ip, "");
		}
	}
	
 
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.intentName:
			if(nameDialog == null){						
				nameDialog = new EditDialog(mContext,
						"\u59d3\u540d",
						"\u8bf7\u8f93\u5165\u59d3\u540d",
						"\u8bf7\u8f93\u5165\u6709\u6548\u7684\u59d3\u540d");
				// Caps name input at 10 characters.
				nameDialog.setEditmax(10);
				nameDialog.setOnBtnClickListener(new EditDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(String namestr) {
						// Empty input only shows a toast; the row and the server are left
						// untouched.
						if (TextUtils.isEmpty(namestr)) {
							showToast("\u8bf7\u8f93\u5165\u59d3\u540d");
						}else {
							intentName.setContent(R.string.customer_detail_name,namestr);
							if(mCustomerMode!=null){
								// The new name goes in the 13th argument; every other integer slot
								// gets Constants.IGOREMARK_INTEGER and the other string slot gets
								// an empty string.
								mCustomerDetailEdit.update(mContext, mCustomerMode.getCid(), Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, "", Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER,Constants.IGOREMARK_INTEGER, namestr,false);
							}
						}
					}
				});
			}
			nameDialog.show();
			break;
		case R.id.intentsex:
			if(mIntentSexDialog==null){
				mIntentSexDialog = new CustomerDialog(mContext, mhouseSex.getList());
				mIntentSexDialog.setOnBtnClickListener(new CustomerDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(BaseDialogMode mBaseDialogMode) {
						// The row shows the chosen item's name, while the server receives its id
						// in the 11th argument.
						intentsex.setContent(R.string.customer_detail_sex, mBaseDialogMode.getName());
						if(mCustomerMode!=null){
							mCustomerDetailEdit.update(mContext, mCustomerMode.getCid(), Constants.IGOREMARK_INTEGER , Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER,Constants.IGOREMARK_INTEGER, "", Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, mBaseDialogMode.getId(), 
									Constants.IGOREMARK_INTEGER, "",false);
						}
					}
				});
				// Title and prompt text are set once, when the dialog is created.
				mIntentSexDialog.setDesc("\u6027\u522b","\u8bf7\u9009\u62e9\u4e00\u4e2a\u6027\u522b");
			}
			mIntentSexDialog.show();
			break;
		case R.id.intentIP:
			if(IpDialog == null){
				IpDialog = new EditDialog(mContext,
						"\u8eab\u4efd\u8bc1\u53f7",
						"\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7", 
						"\u8bf7\u8f93\u5165\u6709\u6548\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
				IpDialog.setOnBtnClickListener(new EditDialog.OnBtnClickListener() {
					@Override
					public void onbtnOk(String ipstr) {
						try {
							// IDCardValidate returns an empty string for a valid number; any other
							// result counts as invalid and shows a toast instead.
							if ("".equals(IdUtils.getInstance().IDCardValidate(ipstr))) {
								intentIP.setContent(R.string.customer_detail_ip,ipstr);
								if(mCustomerMode!=null){
									// The ID number goes in the 7th argument, the string slot that
									// the name and gender edits leave empty.
									mCustomerDetailEdit.update(mContext, mCustomerMode.getCid(), Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, ipstr, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER,Constants.IGOREMARK_INTEGER, Constants.IGOREMARK_INTEGER, "",false);
								}
							}else {
								showToast("\u8bf7\u6b63\u786e\u7684\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7\uff01");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
			}
			IpDialog.show();
			break;

		default:
			break;
		}
	}
}
