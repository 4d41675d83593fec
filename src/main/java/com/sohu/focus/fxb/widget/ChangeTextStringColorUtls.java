/*
 * Colours every literal occurrence of a key in a text with the app's red colour and returns the
 * result as a SpannableString; changeViewColor finds the matches and test adds one foreground span
 * per match.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sohu.focus.fxb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：改变TextView部分颜色工具类
*/
public class ChangeTextStringColorUtls{

    private static Context mContext;

	public static SpannableString changeViewColor(Context context, String pstring, String key) {
        // test reads the colour through this static context, so it must be set before any span is
        // added.
        mContext = context.getApplicationContext();
        SpannableString strSpan = new SpannableString(pstring);
        if (!TextUtils.isEmpty(pstring)) {
		pstring.matches(Pattern.quote(key));
		// key is matched as literal text, not as a regular expression.
		Pattern pattern = Pattern.compile(Pattern.quote(key));
		Matcher matcher = pattern.matcher(pstring);
		while (matcher.find()) {
			// A match starting at s is coloured from s to s plus the key length; key "ab" in
			// "xabab" colours 1 to 3 and 3 to 5.
			strSpan = test(strSpan, matcher.start(), key.length());
		}
		}
		return strSpan;
	}

	private static SpannableString test(SpannableString strSpan,
			int srtIndext, int strlenth) {
		strSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.fxb_red)), srtIndext,
                strlenth + srtIndext, 33);

		return strSpan;
	}
}
