/*
 * Feeds a list with customer rows for an achievement detail screen: each row shows a customer's
 * name, phone and house name, plus a status label. The status is not read from the customer. It
 * comes from one adapter-wide code, mState, which the caller sets through setmState before the
 * list draws, so every row shows the same label. Rows reuse their inflated views through a holder
 * kept in each view's tag.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CustomerMode;

import java.util.List;

public class Achi_Detaile_ListAdapter extends BaseAdapter {
    private List<CustomerMode> list;
    private Context context;
    /**
     * Status code shared by all rows; it stays 0 until setmState is called, and 0 matches no
     * label.
     */
    private int mState;

    public Achi_Detaile_ListAdapter(Context context, List<CustomerMode> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerMode cm = (CustomerMode) getItem(position);
        ViewHodler viewHoler;
        // A fresh row is inflated and its four text views are looked up once; a recycled row gets
        // the same holder back from the tag set below.
        if (convertView == null) {
            viewHoler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.achi_detaile_listitem, null);
            viewHoler.achi_item_name = (TextView) convertView.findViewById(R.id.achi_item_name);
            viewHoler.achi_item_buildname = (TextView) convertView.findViewById(R.id.achi_item_buildname);
            viewHoler.achi_item_phone = (TextView) convertView.findViewById(R.id.achi_item_phone);
            viewHoler.achi_item_state = (TextView) convertView.findViewById(R.id.achi_item_state);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHodler) convertView.getTag();
        }

        viewHoler.achi_item_name.setText(cm.getName());

        viewHoler.achi_item_phone.setText(cm.getPhone());
        // The house name is wrapped in parentheses, e.g. "Sunrise" is shown as "(Sunrise)".
        viewHoler.achi_item_buildname.setText("(" + cm.getHouseName() + ")");
        // Codes 1, 3, 4 and 5 map to the reserved, visited, card bought and deal closed labels;
        // any other code leaves the state text as it was.
        switch (getmState()) {
            case 1:
                viewHoler.achi_item_state.setText("已预约");
                break;
            case 3:
                viewHoler.achi_item_state.setText("已带看");
                break;
            case 4:
                viewHoler.achi_item_state.setText("已购卡");
                break;
            case 5:
                viewHoler.achi_item_state.setText("已成交");
                break;
        }


        return convertView;
    }

    class ViewHodler {
        TextView achi_item_name;
        TextView achi_item_phone;
        TextView achi_item_buildname;
        TextView achi_item_state;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }
}
