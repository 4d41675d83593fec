/*
 * Colours every literal occurrence of a key string within the text set on the view. The key and
 * colour come from the LoginTipsTextView styled attributes. Because textColor is static, all
 * instances share it, and it holds the colour read by the most recently constructed view.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeColorTextView extends TextView{

	private String key;
	private Context mContext;
	private static int textColor;
	
	public ChangeColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 0 gives the key and index 1 the colour, which is 0 when the attribute is absent.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginTipsTextView);
		key = ta.getString(0);
		textColor = ta.getColor(1, 0);
		mContext = context;
		ta.recycle();
		setTextViewStr();
		setMovementMethod(new LinkTouchMovementMethod());
	}

	public void setTextViewStr(){
		// The text is trimmed before colouring, so span offsets refer to the trimmed text that
		// then replaces the original.
		String text = this.getText().toString().trim();
		// A null key becomes "" and any other key is trimmed before matching.
		key = TextUtils.isEmpty(key)?"":key.trim();
		setText(changeViewColor(text,key));
	}
	
	private SpannableString setKeySPan(SpannableString parentStr,int start,int keylent) {
		// The span covers keylent characters from start. With EXCLUSIVE_EXCLUSIVE, text later
		// inserted at either edge is not coloured.
		parentStr.setSpan(new ForegroundColorSpan(textColor), start, keylent+start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return parentStr;			
	}
	
	public SpannableString changeViewColor(String parentStr,String key){
			SpannableString ss=new SpannableString(parentStr);
			if(!TextUtils.isEmpty(parentStr)){
				parentStr.matches(Pattern.quote(key));
				// The key is matched as literal text. Each span covers key.length()
				// characters from the match start.
				Pattern p=Pattern.compile(Pattern.quote(key)); 
				Matcher m=p.matcher(parentStr); 
				// Matches do not overlap. For example, text "abcab" with key "ab" gets spans over
				// 0–2 and 3–5.
				while(m.find()){
					ss = setKeySPan(ss, m.start(), key.length());
				}
			}
		return ss;	
	}
}
