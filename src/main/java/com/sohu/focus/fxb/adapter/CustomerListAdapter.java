/*
 * Shows a customer list in which each row has the customer's name, house name, phone and a status
 * label, plus a choice icon used in edit mode. Tapping a phone opens a CallMsgDialogFragment for
 * that number through the FragmentManager given to the constructor. The isEdit flag, set by
 * setEdit, and each customer's status decide whether the choice icon shows, and the customer's
 * choiced value picks its checked or unchecked image.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.ui.customer.CallMsgDialogFragment;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    private List<CustomerMode> list;
    private CallMsgDialogFragment mCallMsgDialogFragment;
    private Context context;
    private FragmentManager fm;
    private String phone;
    /**
     * Edit mode is off by default. setEdit does not redraw, so rows reflect a change only after
     * the list is refreshed.
     */
    private boolean isEdit = false;

    public CustomerListAdapter(Context context, List<CustomerMode> list, FragmentManager fm) {
        super();
        this.context = context;
        this.list = list;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customerlistitem, null);
            viewHolder.cname = (TextView) convertView.findViewById(R.id.clist_name);
            viewHolder.buildname = (TextView) convertView.findViewById(R.id.clist_buildname);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.clist_phone);
            viewHolder.clist_state = (TextView) convertView.findViewById(R.id.clist_state);
            viewHolder.choiced = (ImageView) convertView.findViewById(R.id.choiced);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CustomerMode cm = new CustomerMode();
        cm = list.get(position);
        viewHolder.cname.setText(cm.getName());
        viewHolder.buildname.setText("(" + cm.getHouseName() + ")");
        viewHolder.phone.setText(cm.getPhone());
        phone = cm.getPhone();
        // The click handler looks up the phone by position when tapped, so it uses whatever the
        // list holds at that moment.
        viewHolder.phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallMsgDialogFragment = CallMsgDialogFragment.newInstance(list.get(position).getPhone());
                // A new fragment is created on every tap; it is shown with type 1 and no tag, and
                // only if it is not already added and not hidden.
                if (null != mCallMsgDialogFragment && !mCallMsgDialogFragment.isAdded() && !mCallMsgDialogFragment.isHidden()) {
                    mCallMsgDialogFragment.setType(1);
                    mCallMsgDialogFragment.show(fm, null);
                }
            }
        });
        setState(viewHolder.clist_state, cm.getClientStatus());
        // Outside edit mode the icon is hidden and takes no space; in edit mode the status decides
        // its visibility.
        if (isEdit()) {
            setSelecteIconVisiable(viewHolder.choiced, cm.getClientStatus());
        } else {
            viewHolder.choiced.setVisibility(View.GONE);
        }
        // The image is set on every bind, even when the icon is hidden, so a recycled row never
        // keeps another customer's checked state.
        if (cm.getChoiced() == 1) {//选中
            viewHolder.choiced.setImageResource(R.drawable.choiced);
        } else {
            viewHolder.choiced.setImageResource(R.drawable.unchoiced);

        }
        return convertView;
    }

    class ViewHolder {
        TextView cname;
        TextView buildname;
        TextView phone;
        TextView clist_state;
        ImageView choiced;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Writes the label for status codes 1 to 7, where 2 is rejected and 7 is subscribed; any other
     * code leaves the text unchanged.
     */
    private void setState(TextView text, int state) {
        switch (state) {
            case 1://（已预约）
                text.setText("已预约");
                break;
            case 2:
                text.setText("已驳回");
                break;
            case 3://（已带看）
                text.setText("已带看");
                break;
            case 4://（已购卡）
                text.setText("已购卡");
                break;
            case 5://（已成交）
                text.setText("已成交");

                break;
            case 6://（已结佣）
                text.setText("已结佣");
                break;
            case 7://认购
                text.setText("已认购");
                break;
            default:
                break;
        }
    }

    /**
     * Unlisted states leave the icon's visibility as it was.
     */
    private void setSelecteIconVisiable(ImageView image, int state) {
        switch (state) {
            case 1://（已预约）
                image.setVisibility(View.VISIBLE);
                break;
            // Only status 1 can be chosen; codes 2 to 7 hide the icon but keep its space, so the
            // row layout does not shift.
            case 2:
            case 3://（已带看）
            case 4://（已购卡）
            case 5://（已成交）
            case 6://（已结佣）
            case 7:
                image.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
