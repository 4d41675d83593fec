/*
 * Customer summary row showing name, sex and location from the recommod_name_item layout.
 * setmContent fills all three fields. Null or empty values become empty strings, and sex and
 * location are formatted into string resources through CommonUtil.pareStr.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.CommonUtil;

public class RecommendNameLayout extends LinearLayout{
	private Context mContext;
	private TextView customerName;
	private TextView sexTV;
	private TextView local;
	public RecommendNameLayout(Context context) {
		super(context);
	}
	/**
	 * Only this constructor sets mContext and inflates the children that setmContent writes to.
	 */
	public RecommendNameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.recommod_name_item, this);
		customerName = (TextView) view.findViewById(R.id.customer_name);
		sexTV = (TextView) view.findViewById(R.id.sex);
		local = (TextView) view.findViewById(R.id.local);
		
	}
	
	public void setmContent(String names,int sex,String city,String cuty2){
		String s = names;
		if (TextUtils.isEmpty(names)) {
			s="";
		}
		customerName.setText(s);
		
		String s1 ="女";
		// Any sex value other than 1, including 0, shows the female label.
		if (sex == 1) {
			s1 = "男";
		}
		sexTV.setText(valildKey(R.string.customer_sex, s1));
		
		// city and cuty2 fill the customer_location resource's two arguments, in that order.
		local.setText(valildKey(R.string.customer_location,city,cuty2));
		
	}
	
	/**
	 * Null or empty values become "", so pareStr always receives a non-null argument.
	 */
	private String valildKey (int key,String value){
		String n ;
		if (TextUtils.isEmpty(value)) {
			n = "";
		} else {
			n= value;
		}
		return CommonUtil.pareStr(mContext,key, n);
	}
	
	private String valildKey (int key,String value1,String value2){
		String c ;
		String b;
		if (TextUtils.isEmpty(value1)) {
			c = "";
		} else {
			c = value1;
		}
		if (TextUtils.isEmpty(value2)) {
			b = "";
		} else {
			b = value2;
		}
		return CommonUtil.pareStr(mContext,key, c,b);
	}
}
