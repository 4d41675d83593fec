/*
 * Lets the user type feedback of at most 1000 characters and send it with the title's right
 * button. A text watcher trims input past the limit and shows the current length. Sending posts
 * the text built by ParamManage to the advice URL, shows a progress dialog until the reply or an
 * error arrives, and clears the box on success. The left title button finishes the host activity.
 */
package com.sohu.focus.fxb.ui.personcenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.AdviceModel;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

public class AdviceFragment extends BaseFragment {
	private Activity activity;
	private EditText advice_content;
	private TextView mRemainWords;
	private SimpleProgressDialog mProgressBar;

	/**
	 * Maximum length of the feedback text, enforced in afterTextChanged.
	 */
	private final int WORDCOUNT = 1000;
	private CharSequence temp;// 当前输入的文本
	/**
	 * Selection bounds read after each edit; end marks where trimming removes characters.
	 */
	private int start;
	private int end;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_advice, null);
		initTitle(view);
		initView(view);
		setListener();
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		mTitleHelper.setLeftText(getString(R.string.advice));
		mTitleHelper.setRightVisibility(View.VISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightText(getString(R.string.send));
		mTitleHelper.setRightOnClickLisenter(this);
	}

	private void initView(View view) {
		advice_content = (EditText) view.findViewById(R.id.advice_content);
		mRemainWords = (TextView) view.findViewById(R.id.remain_words);
		mProgressBar = new SimpleProgressDialog(activity, 0);
	}

	private void setListener() {
		advice_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the latest text for afterTextChanged; after the nested setText below, this
				// holds the trimmed text.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				start = advice_content.getSelectionStart();
				end = advice_content.getSelectionEnd();

				// Over the limit, the excess characters before the cursor are removed up to the
				// selection end, then any remainder from the end. setText then re-runs this
				// watcher with the shorter text.
				if (temp.length() > WORDCOUNT) {
					// Example: 1005 characters with the cursor at 600 gives excess 5, so
					// characters 595 to 599 are deleted, leaving 1000. With the cursor at 3, only
					// 3 characters go and the second delete cuts the end back to 1000.
					int excess = temp.length() - WORDCOUNT;
					s.delete(Math.max(0, end - excess), end);
					if (s.length() > WORDCOUNT) {
						s.delete(WORDCOUNT, s.length());
					}
					int tempSelection = end;
					advice_content.setText(s);
					showToast("字数超过限制！");
				}

				// Shows the current character count; after trimming, the nested call has already
				// replaced temp, so this shows the trimmed length.
				mRemainWords.setText("" + temp.length());
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_right) {
			// Whitespace-only text counts as empty and is not sent.
			if (advice_content.getText().toString().trim().equals("")) {
				showToast(getString(R.string.advicenotnull));
			} else {
				// The dialog is shown once the request is issued and dismissed in both callbacks.
				sendAdvice();
				mProgressBar.show();
			}
		}

		if (v.getId() == R.id.title_left) {
			activity.finish();
		}
	}

	private void sendAdvice() {
		String postContent;
		postContent = ParamManage.adviceParams(mContext, advice_content
				.getText().toString());
		new Request<AdviceModel>(mContext).url(UrlManage.ADVICE)
				.postContent(postContent).clazz(AdviceModel.class)
				.listener(new ResponseListener<AdviceModel>() {

					@Override
					public void loadFinish(AdviceModel response, long updateTime) {
						mProgressBar.dismiss();
						if (response.getErrorCode() == 0) {
							showToast(getString(R.string.submitsucess));
							// Clearing the box also resets the shown count through the text
							// watcher.
							advice_content.setText("");
						} else {
							showToast(getString(R.string.submitfaile));
						}
					}

					@Override
					public void loadFromCache(AdviceModel response,
							long updateTime) {

					}

					@Override
					public void loadError(FocusResponseError.CODE code) {
						mProgressBar.dismiss();
						showToast(mContext.getString(R.string.netfaile));
					}

				}).exec();
	}
}
