/*
 * Records a use of the mortgage calculator by starting a statistic service with an intent whose
 * action string comes from resources, tagged as a click-history insert with record type 7.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;
import android.content.Intent;

import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;

public class StatisticProxy {
	public static final String INTENT_SERVICE_TYPE = "intent_service_type";
	public static final String EXTRA_STATISTIC_CITY_ID = "city_id";
	public static final String EXTRA_STATISTIC_ITEM_ID = "item_id";
	public static final String EXTRA_STATISTIC_BUILD_ID = "build_id";
	public static final String EXTRA_STATISTIC_GROUP_ID = "group_id";
	public static final String EXTRA_STATISTIC_RECORD_TYPE = "record_type";
	public static final int INSERTCLICKHISTORY = 1;
	public static final int RECORD_TYPE_CALCULATOR = 7;

	public static void saveMortgageCalculatorData(String itemId) {
		Context context = MyApplication.getInstance();
		Intent intent = new Intent(context.getString(R.string.action_statistic));
		// Pinning the package keeps the intent inside this app and makes it explicit, which newer
		// Android versions require before startService will accept it.
		intent.setPackage(context.getPackageName());
		intent.putExtra(INTENT_SERVICE_TYPE, INSERTCLICKHISTORY);
		// The id extras are strings and the type extras are ints, so the receiving service has to
		// read each one with the matching type.
		intent.putExtra(EXTRA_STATISTIC_CITY_ID, "0");
		intent.putExtra(EXTRA_STATISTIC_ITEM_ID, itemId);
		intent.putExtra(EXTRA_STATISTIC_BUILD_ID, "0");
		intent.putExtra(EXTRA_STATISTIC_GROUP_ID, "0");
		intent.putExtra(EXTRA_STATISTIC_RECORD_TYPE, RECORD_TYPE_CALCULATOR);
		context.startService(intent);
	}
}
