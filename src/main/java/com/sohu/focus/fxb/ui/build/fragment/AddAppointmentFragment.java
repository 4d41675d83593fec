/*
 * Form for booking an appointment for a customer: a name, a phone number and a project picked from
 * a dialog, with an option to fill name and phone from the device contacts. Arguments read in
 * initData prefill the form and decide which controls can be edited. onClick routes the back
 * button, the contact picker, the project dialog and submit. Submit validates the fields, checks
 * for a stored access token and posts the reservation. The response either reports success to the
 * application, handles an invalid token or shows the server's message.
 */
package com.sohu.focus.fxb.ui.build.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.GroupListDialog;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

public class AddAppointmentFragment extends BaseFragment {

	private EditText nameET, phoneET;
	private TextView groupNameTV;
	private TextView contractTV;
	private Button mSubmit;
	/**
	 * groupid comes from the arguments, 0 if absent. Its string form in groupIdStr is what gets
	 * posted unless the project dialog replaces it.
	 */
	private long groupid, cityId;
	private String groupName, groupIdStr;
	private String name, phone, mPhoneTemp;
	private GroupListDialog groupListDialog;
	private int mode;// 表示从哪里过来的
	/**
	 * type is "1", "2" or something else, taken from the arguments; "2" locks the phone field.
	 */
	private String type, mCid;
	private SimpleProgressDialog mProgressDialog;
	private String phoneStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_addappointment,
				container, false);

		// initData runs before initView so phoneStr, name and type are ready for prefilling;
		// setListener needs the views found by initView.
		initData();
		initView(view);
		initTitle(view);
		setListener(view);
		return view;
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mode = bundle.getInt("appoinment_mode");
			groupid = bundle.getLong("group_groupId", 0L);
			groupName = bundle.getString("intent_group_name");
			phoneStr = bundle.getString("intent_phone");
			name = bundle.getString("intent_name");
			mPhoneTemp = phoneStr;
			mCid = bundle.getString("intent_cid");
			// A missing or empty cid is posted as "" rather than null.
			if (CommonUtil.isEmpty(mCid))
				mCid = "";
			// With no group argument this becomes "0".
			groupIdStr = String.valueOf(groupid);
			type = bundle.getString("appointment_type");
		}
	}

	/**
	 * Posts the reservation behind a progress dialog, which both callbacks dismiss.
	 */
	private void postDataService(String userName, String phone,
			String houseIds, final String type, String cid) {
		mProgressDialog = new SimpleProgressDialog(mContext,
				R.style.myProgressdialog);
		mProgressDialog.show();
		new Request<BaseResponse>(mContext)
				.url(UrlManage.GROUP_RESERVE)
				.cache(false)
				.clazz(BaseResponse.class)
				.method(1)
				.postContent(
						ParamManage.postReserve(mContext, userName, phone,
								houseIds, type, cid))
				.listener(new ResponseListener<BaseResponse>() {

					@Override
					public void loadFromCache(BaseResponse cacheResponse,
							long dataTime) {

					}

					@Override
					public void loadFinish(BaseResponse response, long dataTime) {
						// 0 means success: the application is told with an empty BindReslut and
						// mode, and the screen closes. 2000 is treated as an invalid access token.
						if (response.getErrorCode() == 0) {
							BindReslut result = new BindReslut();
							MyApplication.getInstance()
									.onBindAndAppoinmentSuccess(result, mode);
							finishCurrent();
						} else if (response.getErrorCode() == 2000) {
							AppointmentFilter.getInstance(mContext)
									.doInvalidAceessToken();
							finishCurrent();
						} else {
							showToast(response.getErrorMessage());
						}
						mProgressDialog.dismiss();
					}

					@Override
					public void loadError(FocusResponseError.CODE errorCode) {
						mProgressDialog.dismiss();
						showToast(mContext
								.getString(R.string.public_new_error));
					}
				}).exec();
	}

	private void setListener(View view) {
		contractTV.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// A group passed in is fixed: its name is shown without the picker icon and the label gets
		// no click listener.
		if (!TextUtils.isEmpty(groupName)) {
			groupNameTV.setText(groupName);
			groupNameTV.setCompoundDrawables(null, null, null, null);
		} else
			groupNameTV.setOnClickListener(this);
	}

	private void initView(View view) {
		contractTV = (TextView) view.findViewById(R.id.contract);
		nameET = (EditText) view.findViewById(R.id.et_name);
		phoneET = (EditText) view.findViewById(R.id.et_phone);
		mSubmit = (Button) view.findViewById(R.id.submit);
		groupNameTV = (TextView) view.findViewById(R.id.tv_groupname);
		if (!TextUtils.isEmpty(phoneStr))
			phoneET.setText(phoneStr);
		if (!TextUtils.isEmpty(name))
			nameET.setText(name);
		// For type "2" the phone number came from the server, so it can't be edited or replaced
		// from contacts.
		if ("2".equals(type)) {// 来自发预约请求的
			phoneET.setEnabled(false);
			contractTV.setVisibility(View.GONE);
		}
	}

    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		if (mTitleHelper != null) {
			mTitleHelper.setLeftText("添加预约");
			mTitleHelper.setLeftOnClickLisenter(this);
			mTitleHelper.setRightVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;
		case R.id.contract:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 4 is the one matched in onActivityResult.
			startActivityForResult(intent, 4);
			break;
		case R.id.tv_groupname:
			if (groupListDialog == null) {
				groupListDialog = new GroupListDialog(mContext);
				groupListDialog
						.setOnBtnClickListener(new GroupListDialog.OnBtnClickListener() {

							@Override
							public void onbtnOk(String groupInfoStr) {
								// Expects "_focus_" between id and name, and each part loses its
								// last character, e.g. "12x_focus_Aby" gives id "12" and name
								// "Ab". Text without the marker leaves the selection unchanged.
								if (!TextUtils.isEmpty(groupInfoStr)
										&& groupInfoStr.contains("_focus_")) {
									groupIdStr = groupInfoStr.split("_focus_")[0];
									groupIdStr = groupIdStr.substring(0,
											groupIdStr.length() - 1);

									groupName = groupInfoStr.split("_focus_")[1];
									groupName = groupName.substring(0,
											groupName.length() - 1);

									groupNameTV.setText(groupName);
								}

							}
						});
			}
			groupListDialog.show();
			break;
		case R.id.submit:
			// invaliData returns nonzero when a field fails, and has already shown a toast
			// explaining which.
			if (invaliData() == 0) {
				String token = PreferenceManager.getInstance(mContext)
						.getStringData("access_token", "");
				if (TextUtils.isEmpty(token)) {
					showToast("重新登陆");
					finishCurrent();
					return;
				}
				// Only "1" and "2" are sent as given; null, empty or any other type is posted as
				// "".
				if (type != null && !"".equals(type)
						&& "1".equals(type)) {
					postDataService(nameET.getText().toString().trim(),
							phoneET.getText().toString().trim(), groupIdStr,
							type, mCid);
				} else if (type != null && !"".equals(type)
						&& "2".equals(type)) {
					postDataService(nameET.getText().toString().trim(),
							phoneET.getText().toString().trim(), groupIdStr,
							type, mCid);
				} else {
					postDataService(nameET.getText().toString().trim(),
							phoneET.getText().toString().trim(), groupIdStr,
							"", mCid);
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Checks the fields in order and reports only the first failure, so count is 0 or 1. The name
	 * must be non-empty, the phone at least 11 characters, and the project label not the
	 * placeholder "必填项". The trimmed values are also stored in name, phone and groupName.
	 */
	private int invaliData() {
		int count = 0;
		name = nameET.getText().toString().trim();
		phone = phoneET.getText().toString().trim();
		groupName = groupNameTV.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			count++;
			showToast("名字不能为空");
		} else if ((TextUtils.isEmpty(phone))
				|| (phone.length() < 11)) {
			count++;
			showToast("手机号码不正确");
		} else if (groupName.equals("必填项")) {
			count++;
			showToast("楼盘不能为空");
		}
		return count;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			if (null != data) {
				Uri result = null;
				// Any exception while reading the contact is printed and swallowed.
				try {
					String[] contact = null;
					result = data.getData();
					contact = getPhoneContacts(result);
					nameET.setText(contact[0]);
					String phoneStr = contact[1];
					// Removes spaces from the number, e.g. "138 0000 0000" becomes "13800000000".
					if ((phoneStr != null) && (phoneStr.contains(" ")))
						phoneStr = phoneStr.replaceAll(" ", "");
					phoneET.setText(phoneStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void postAppoiment() {
	}

	/**
	 * Returns the picked contact's display name and first phone number; an entry stays null when
	 * nothing is found. The number comes from a second query on the phone table, filtered by the
	 * contact's _ID.
	 */
	private String[] getPhoneContacts(Uri uri) {
		String[] contact = new String[2];
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				contact[0] = cursor.getString(nameFieldColumnIndex);
				String ContactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + ContactId, null, null);
				if (phone != null) {
					phone.moveToFirst();
					if (phone.moveToFirst()) {
						contact[1] = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
				}
				phone.close();
				cursor.close();
			}
		} else {
			LogUtils.i("jomeslu", "get Contacts is fail");
		}
		return contact;
	}
}
