/*
 * Styles a TextView's XML text so each occurrence of a key string becomes a TouchableSpan whose
 * click is forwarded to an OnClickKeyListenner. The key and color come from the LoginTipsTextView
 * attributes. The constructor reads them, and setTextViewStr then rebuilds the text through
 * changeViewColor, which calls setKeySPan once for each regex match. A listener set after
 * construction still receives clicks, because each span reads the listener field only when it is
 * clicked.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTipsTextView extends TextView {

	/**
	 * Static, so the spans of every instance use the color read by the most recently constructed
	 * view.
	 */
	private static int textColor;
	private Context mContext;
	private String key;
	private OnClickKeyListenner mOnClickKeyListenner;

	public LoginTipsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoginTipsTextView);
		key = a.getString(0);
		textColor = a.getColor(1, 0);
		mContext = context;
		a.recycle();

		setTextViewStr();
		
		setMovementMethod(new LinkTouchMovementMethod());
	}

	 public void setTextViewStr(){
		// The text is trimmed before matching, so the match offsets refer to the trimmed text that
		// is set back on the view.
		String parentStr = getText().toString().trim();

		String regexStr = key;
		regexStr = (TextUtils.isEmpty(regexStr)) ? "" : regexStr.trim();

		this.setText(changeViewColor(parentStr, regexStr));

	}

	private SpannableString setKeySPan(SpannableString parentStr,
			int offsetStart, int keylent) {
		TouchableSpan option = new TouchableSpan(textColor,
				textColor, 0xFFFFFFFF) {

			@Override
			public void onClick(View widget) {

				if (mOnClickKeyListenner != null) {
					mOnClickKeyListenner.setOnClickKeyListenner(); 
				}

			}

		};

		parentStr.setSpan(option, offsetStart, offsetStart + keylent,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return parentStr;

	}

	public SpannableString changeViewColor(String parentStr, String regexStr) {
		SpannableString mSpannableString = new SpannableString(parentStr);
		if (!TextUtils.isEmpty(parentStr)) {

			parentStr.matches(regexStr);

			Pattern pattern = Pattern.compile(regexStr);

			Matcher matcher = pattern.matcher(parentStr);

			// Example: the text "Forgot password? Register" with the key "Register" gives one
			// match at 17, so the span covers 17 to 25.
			while (matcher.find()) {
				mSpannableString = setKeySPan(mSpannableString, matcher.start(),
						regexStr.length());
			}

		}
		return mSpannableString;

	}

	public void setOnClickKeyListenner(OnClickKeyListenner mOnClickKeyListenner) {
		this.mOnClickKeyListenner = mOnClickKeyListenner;
	}

	public interface OnClickKeyListenner {

		public void setOnClickKeyListenner();

	}
}
