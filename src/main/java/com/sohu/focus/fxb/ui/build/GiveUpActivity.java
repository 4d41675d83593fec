/*
 * Lets the user give a reason for giving up, either by tapping one of the reasons passed in the
 * intent or by typing their own, and posts it to the server. mContent holds the chosen reason. A
 * list tap sets it and clears the typed text, while typing clears both the list highlight and
 * mContent; on submit, non-empty typed text takes precedence. The edit box's click and focus
 * handlers scroll the form to the bottom or hide the keyboard. Every way of closing the screen
 * goes through finish, which sets result code 103.
 */
package com.sohu.focus.fxb.ui.build;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.GiveUpItemAdapter;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseResponse;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AppointmentFilter;
import com.sohu.focus.fxb.widget.AutoHeightListView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class GiveUpActivity extends BaseActivity {
	
    private ArrayList<String> mReasonList = new ArrayList<String>();
    private AutoHeightListView mListView;
    private GiveUpItemAdapter mAdapter;
    private TextView mGiveUpCommit;
    private EditText mReasonEdit;
    private ScrollView mScrollLayout;
    private RelativeLayout mRelativeLayout;
    
    private String mUid = "";
    private String mCid="";
    /**
     * Reason to submit; empty means none chosen yet.
     */
    private String mContent = "";
    /**
     * Created on the main thread, so the posted scroll runnables run there.
     */
    private Handler mHandler = new Handler();
    
    private SimpleProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unpass_give_up_layout);
        initView();
        initData(getIntent());
    }

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setCenterText("请选择放弃原因");
		mTitleHelper.setCenterVisibility(View.VISIBLE);
		mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finishCurrent();
            }
        });
	}

    private void initView() {
    	mListView = (AutoHeightListView) findViewById(R.id.give_up_reason_list);
    	mGiveUpCommit = (TextView) findViewById(R.id.give_up_commit);
    	mReasonEdit = (EditText) findViewById(R.id.give_up_reason);
    	mScrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
	}

    private void initData(Intent intent) {
    	mReasonList = intent.getStringArrayListExtra("reason_list");
    	mCid = intent.getStringExtra("intent_cid");
    	// Concatenation turns the stored long into text; with no stored id this is "0".
    	mUid = "" + PreferenceManager.getInstance(MyApplication.getInstance()).getLongData("user_id", 0L);
    	mAdapter = new GiveUpItemAdapter(this,mReasonList);
    	mListView.setAdapter(mAdapter);
    	mListView.setOnItemClickListener(new ItemClickListener());
    	mGiveUpCommit.setOnClickListener(new CommitListener());
		mReasonEdit.setOnFocusChangeListener(new FocusChangeListener());
    	mReasonEdit.addTextChangedListener(new TextChangeWatcher());
    	mReasonEdit.setOnClickListener(new EditClickListener());
	}

    private class EditClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The scroll to the bottom is posted 100 ms later instead of running at once, so it
			// happens after the click has been handled.
			mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }, 100);
		}
    }
    
	private class FocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus hides the soft keyboard for the edit box; gaining it schedules the same
			// delayed scroll as a click.
			if (!hasFocus){
				LogUtils.i("clear focus");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(mReasonEdit.getWindowToken(), 0);
			} else{
				LogUtils.i("get focus");
				mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
			}
		}
    }
    
    private class TextChangeWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Only non-empty text clears the highlighted reason and mContent; clearing the box, as
			// a list tap does, leaves the tapped reason in place.
			if (CommonUtil.notEmpty(s.toString())){
				mAdapter.clearReasonShow();
				mContent = "";
			}
		}
    }

	private class CommitListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Example: with tapped reason A and typed text B, B is submitted; with the box empty,
			// A is submitted; with neither, the toast appears and nothing is sent.
			String external = mReasonEdit.getText().toString();
			if (CommonUtil.notEmpty(external)){
				mContent = external;
			}
			if (CommonUtil.notEmpty(mContent)){
				commit();
			} else{
				showToast("提交内容不能为空");
			}
		}
    }
	
    private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Clears the highlight before marking the tapped row's view holder.
			mAdapter.clearReasonShow();
			mAdapter.selectReasonShow((GiveUpItemAdapter.ViewHolder) view.getTag());
			mContent = (String) parent.getItemAtPosition(position);//选中的原因
			// mContent is set before the text is cleared; the afterTextChanged that follows sees
			// empty text and so keeps it.
			if (mReasonEdit.getText().length()>0){
				mReasonEdit.setText("");
			}
			mReasonEdit.clearFocus();
		}
    	
    }
    
    /**
     * Shows a progress dialog, then posts uid, cid and mContent with method 1; the dialog is
     * dismissed in both loadFinish and loadError.
     */
    private void commit() {
    	mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
		mProgressDialog.show();
        new Request<BaseResponse>(mContext)
        	.url(UrlManage.UN_PASS_CUSTOMER_GIVE_UP_REASON)
        	.cache(false)
        	.clazz(BaseResponse.class)
        	.method(1)
        	.postContent(ParamManage.postGiveUp(mContext, mUid, mCid, mContent))
            .listener(new ResponseListener<BaseResponse>() {

                @Override
                public void loadFromCache(BaseResponse response, long dataTime) {

                }

                @Override
				public void loadFinish(BaseResponse response, long dataTime) {
					// Code 0 shows a toast and closes; 2000 calls AppointmentFilter's
					// doInvalidAceessToken and closes; any other code shows the server message and
					// keeps the screen open for another try.
					if (response.getErrorCode() == 0) {
                        showToast("提交成功");
                        finishCurrent();
					} else if (response.getErrorCode() == 2000) {
						AppointmentFilter.getInstance(mContext).doInvalidAceessToken();
						finishCurrent();
					} else {
						showToast(response.getErrorMessage());
					}
					mProgressDialog.dismiss();
				}

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                	mProgressDialog.dismiss();
                    showToast(mContext.getString(R.string.public_new_error));
                }
            }).exec();
    }
    
    @Override
    public void finish() {
        // Set before super.finish, so the caller receives 103 however the screen closes, including
        // after a successful submit.
        setResult(103);
    	super.finish();
    }
}
