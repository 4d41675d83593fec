/*
 * Fills a grid with one cell per CHANNEL_PAGE constant, each cell showing that constant's icon and
 * title. The cell count comes from the enum, but getView maps positions 0 to 3 to constants
 * through an explicit switch, so each added constant needs a matching case. Every call inflates a
 * new cell, with no recycling.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class NavGrideAdapter extends BaseAdapter {
    private Context mContext;

    public NavGrideAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Tracks the enum, so four cells with the constants as declared.
        return CHANNEL_PAGE.values().length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // convertView is not reused; each call builds a new cell from the layout.
        View gview = View.inflate(mContext, R.layout.item_main_grid, null);
        String title = "";
        // Defaults for a position with no case: an empty title with the customer icon.
        int resId = R.drawable.nav_customer;
        // Case order follows the enum's declaration order, so cell 0 is the first constant and
        // cell 3 the last.
        switch (position) {
            case 0:
                title = CHANNEL_PAGE.CHANNEL_CUSTOMER.getTitle();
                resId = CHANNEL_PAGE.CHANNEL_CUSTOMER.getResId();
                break;
            case 1:
                title = CHANNEL_PAGE.CHANNEL_WALLET.getTitle();
                resId = CHANNEL_PAGE.CHANNEL_WALLET.getResId();
                break;
            case 2:
                title = CHANNEL_PAGE.CHANNEL_CAL.getTitle();
                resId = CHANNEL_PAGE.CHANNEL_CAL.getResId();
                break;
            case 3:
                title = CHANNEL_PAGE.CHANNEL_CUNSTOMER.getTitle();
                resId = CHANNEL_PAGE.CHANNEL_CUNSTOMER.getResId();
                break;
            default:
                break;
        }

        ImageView image = (ImageView) gview.findViewById(R.id.grid_ic_image);
        // The icon is applied as the image view's background resource.
        image.setBackgroundResource(resId);
        TextView mTextView = (TextView) gview.findViewById(R.id.grid_title);
        mTextView.setText(title);
        return gview;
    }

    /**
     * Each constant pairs a display title with a drawable resource id for one grid cell;
     * declaration order matches the cell order used in getView.
     */
    public enum CHANNEL_PAGE {
        CHANNEL_CUSTOMER("我的客户", R.drawable.nav_customer), CHANNEL_WALLET(
                "我的钱包", R.drawable.nav_wallet), CHANNEL_CAL("房贷计算器",
                R.drawable.nav_waiter), CHANNEL_CUNSTOMER("待洗客池",
                R.drawable.un_sign_customer_img);

        private String mTitle;
        private int mResId;

        CHANNEL_PAGE(String title, int resID) {
            mTitle = title;
            mResId = resID;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getResId() {
            return mResId;
        }

    }
}
