/*
 * Binds a list of PayDealModel records to ListView rows. Each inflated row is reused through a
 * ViewHolder kept as its tag. Every getView call rewrites all three fields, so a recycled row
 * never keeps text or visibility from the record it showed before.
 */
package com.sohu.focus.fxb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.PayDealModel;

import java.util.ArrayList;

/**
 * A customer's card / deal records: order number, card number (only when there is one), and the
 * time, labelled as card-purchase time for status 4 (已购卡) and as deal time otherwise.
 */
public class CustomerstateListAdapter extends BaseAdapter {
    /**
     * An Activity rather than a plain Context, because getLayoutInflater is an Activity method.
     */
    private Activity mContext;
    /**
     * The caller's list is held by reference, so changes to it show after notifyDataSetChanged; a
     * null list gives getCount 0.
     */
    private ArrayList<PayDealModel> mList;

    public CustomerstateListAdapter(Activity context, ArrayList<PayDealModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the ListView offers no recycled row; attachToRoot false lets the
        // ListView attach the row itself.
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.widget_customer_state_item, parent, false);
            holder = new ViewHolder();
            holder.orderNo = (TextView) convertView.findViewById(R.id.customer_state_item_order);
            holder.cardNo = (TextView) convertView.findViewById(R.id.customer_state_item_card);
            holder.time = (TextView) convertView.findViewById(R.id.customer_state_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayDealModel model = mList.get(position);
        // A null order number prints as an empty string after the label rather than as "null".
        holder.orderNo.setText("订单号：" + (model.getOrderNo() != null ? model.getOrderNo() : ""));
        // Visibility is set both ways because a recycled row may have hidden the card field for an
        // earlier record; a null or empty card number hides it.
        if (TextUtils.isEmpty(model.getCardNum())) {
            holder.cardNo.setVisibility(View.GONE);
        } else {
            holder.cardNo.setVisibility(View.VISIBLE);
            holder.cardNo.setText("卡号：" + model.getCardNum());
        }
        // Only status 4 picks the purchase label; every other value, including unknown ones, picks
        // the deal label, and both show closeTime.
        String timeLabel = model.getClientStatus() == 4 ? "购卡时间：" : "成交时间：";
        holder.time.setText(timeLabel + (model.getCloseTime() != null ? model.getCloseTime() : ""));
        return convertView;
    }

    private static class ViewHolder {
        TextView orderNo;
        TextView cardNo;
        TextView time;
    }
}
