/*
 * Loads the house_price string array from resources once, at construction, and turns numeric price
 * ids into fixed price-range label strings. The array only has to be non-null for a lookup to
 * return a label, because the labels themselves come from the constants at the bottom.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;

import com.sohu.focus.fxb.R;

public class PriceArrayUtils {

	private Context mContext;
	private String[] priceStrings;

	public PriceArrayUtils(Context mContext) {
		super();
		this.mContext = mContext;
		priceStrings = mContext.getResources().getStringArray(R.array.house_price);
	}

	public String[] getPriceArray() {
		return priceStrings;
	}

	public String getTextFromId(int priceId) {
		String price = "";
		try {
			if (priceStrings != null) {
				// Ids 1 to 7 and 99 have labels; any other id, such as 0 or 8, falls to the
				// default and yields an empty string.
				switch (priceId) {
				case 1:
					price = PRICE_ONE;
					break;
				case 2:
					price = PRICE_TWO;
					break;
				case 3:
					price = PRICE_THREE;
					break;
				case 4:
					price = PRICE_FOUR;
					break;
				case 5:
					price = PRICE_FIVE;
					break;
				case 6:
					price = PRICE_SIX;
					break;
				case 7:
					price = PRICE_SEVEN;
					break;
				case 99:
					price = PRICE_NOLIMITE;
					break;
				default:
					price = "";
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return price;
	}

	private final String PRICE_ONE = "0-6000";
	private final String PRICE_TWO = "6000-10000";
	private final String PRICE_THREE = "10000-15000";
	private final String PRICE_FOUR = "15000-20000";
	private final String PRICE_FIVE = " 20000-30000 ";
	private final String PRICE_SIX = "30000-50000";
	private final String PRICE_SEVEN = "50000以上";
	private final String PRICE_NOLIMITE = "不限";
}
