/*
 * Loads the house_type string array from resources and maps layout codes from Common to fixed
 * label strings. getTextFromId returns its own constant labels, not entries of the loaded array;
 * the array only has to be non-null for a label to come back.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;

import com.sohu.focus.fxb.R;

public class LayoutArrayUtils {
    private Context mContext;
    private final String HOURS_ONE = "一居室";
    private final String HOURS_TWO = "两居室";
    private final String HOURS_THREE = "三居室";
    private final String HOURS_FOUR = "四居室";
    private final String HOURS_FIVE = " 五居室";
    private final String HOURS_SIX = "五居室以上";
    private final String HOURS_NOLIMITE = "不限";

    private String[] houstypestrings;

    public LayoutArrayUtils(Context context) {
        this.mContext = context;
        // getStringArray throws Resources.NotFoundException if the array id does not exist, which
        // would fail the constructor.
        houstypestrings = mContext.getResources().getStringArray(R.array.house_type);
    }

    public String[] getLayoutArray() {
        return houstypestrings;
    }

    @SuppressWarnings("ResourceType")
    public String getTextFromId(final int hourstype) {
        String resulttext = "";
        try {
            if (houstypestrings != null) {
                switch (hourstype) {
                    case Common.HOURS_TYPE_ONE:
                        resulttext = HOURS_ONE;
                        break;
                    case Common.HOURS_TYPE_TWO:
                        resulttext = HOURS_TWO;
                        break;
                    case Common.HOURS_TYPE_THREE:
                        resulttext = HOURS_THREE;
                        break;
                    case Common.HOURS_TYPE_FOUR:
                        resulttext = HOURS_FOUR;
                        break;
                    case Common.HOURS_TYPE_FIVE:
                        resulttext = HOURS_FIVE;
                        break;
                    case Common.HOURS_TYPE_SIX:
                        resulttext = HOURS_SIX;
                        break;
                    case Common.HOURS_TYPE_NOLIMITE:
                        resulttext = HOURS_NOLIMITE;
                        break;
                    default:
                        resulttext = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resulttext;
    }

}
