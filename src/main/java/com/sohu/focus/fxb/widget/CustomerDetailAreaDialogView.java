/*
 * Lists districts with a check mark on the chosen one and, when the host dialog confirms, reports
 * the chosen district and sends a district change for the customer. Tapping a row moves the mark,
 * using mSelectedPoint to clear the previous one, and stores the row's name and id. dialogCallBack
 * passes the name to IDialogViewCallBack and posts districtId through CustomerDetail.update with
 * every other field zero or empty. Callers supply the list, cid and callback through setters;
 * dialogCallBack does nothing while no callback is set.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.AreaMode;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

public class CustomerDetailAreaDialogView extends LinearLayout implements CustomerDialogFragment.DialogCallbacks,CustomerDetailChangeImpl
{

    private ListView mListView;

    private LinearLayout mLinear;

    private Context context;

    /**
     * Replaced wholesale by setList; the adapter reads this field on every call, so the new list
     * shows after notifyDataSetChanged.
     */
    private ArrayList<AreaMode> list = new ArrayList<AreaMode>();

    private AreaAdapter adapter;

    private IDialogViewCallBack mIDialogViewCallBack;

    /**
     * Empty until a row is tapped; dialogCallBack refuses to submit while it is empty and clears
     * it after each submit.
     */
    private String nameString = "";

    /**
     * dp is the row height, taken from CommonUtil.typeValue(context, 44); districtId holds the
     * tapped row's id for the update request.
     */
    private int dp, districtId;

    /**
     * Index of the checked row in list, or -1 for none; setSelectedPoint lets the caller match a
     * row that is already checked. An index past the end of a newly set list makes list.get throw
     * inside the try below, and the exception is only printed.
     */
    private int mSelectedPoint = -1;
    
    private long cid;

    public CustomerDetailAreaDialogView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mLinear = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.cdetail_dialog_area_layout, this);
        mListView = (ListView) mLinear.findViewById(R.id.cdetail_dialog_listview);
        this.context = context;

        dp = CommonUtil.typeValue(context, 44);

        adapter = new AreaAdapter();
        mListView.setAdapter(adapter);

        setListener();
    }

    private void setListener()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                try
                {
                    // Example: row 2 is checked and row 5 is tapped, so row 2 is unchecked, row 5
                    // checked and mSelectedPoint becomes 5; tapping row 5 again only re-sets it,
                    // so a tap never clears the selection.
                    if (mSelectedPoint != -1)
                    {
                        if (mSelectedPoint != position)
                        {
                            list.get(mSelectedPoint).setSelecte(false);
                            list.get(position).setSelecte(true);
                        }
                        else
                        {
                            list.get(position).setSelecte(true);
                        }
                    }
                    else
                    {
                        list.get(position).setSelecte(true);
                    }
                    mSelectedPoint = position;

                    nameString = list.get(position).getDistrictName();
                    districtId = (int) list.get(position).getDistrictId();
                    adapter.notifyDataSetChanged();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    class AreaAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cdetail_dialog_area_item, null);
                holder = new ViewHolder();
                holder.areaName = (TextView) convertView.findViewById(R.id.cdetail_area_name);
                holder.areaSelected = (ImageView) convertView.findViewById(R.id.cdetail_area_selected);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Forces each row to height dp, because the item was inflated with a null root and the
            // XML's own layout params are not applied.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, dp);
            convertView.setLayoutParams(params);
            holder.areaName.setText(list.get(position).getDistrictName() + "");
            if (list.get(position).isSelecte())
            {
                holder.areaSelected.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.areaSelected.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder
        {
            TextView areaName;

            ImageView areaSelected;
        }
    }

    public ArrayList<AreaMode> getList()
    {
        return list;
    }

    public void setList(ArrayList<AreaMode> list)
    {
        this.list = list;
        if (null != adapter)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public long getCid()
    {
        return cid;
    }

    public void setCid(long cid)
    {
        this.cid = cid;
    }

    public IDialogViewCallBack getIDialogViewCallBack()
    {
        return mIDialogViewCallBack;
    }

    public void setIDialogViewCallBack(IDialogViewCallBack iDialogViewCallBack)
    {
        mIDialogViewCallBack = iDialogViewCallBack;
    }

    @Override
    public void dialogCallBack(String data)
    {
        if (null != mIDialogViewCallBack)
        {
            // With no tapped row since the last submit, only a prompt toast is shown and no
            // request is sent.
            if (null == nameString || "".equals(nameString))
            {
                Toast.makeText(context, "请选择区域", 0).show();
            }
            else
            {
                // The host is told first; the server result arrives later as a toast from
                // CustomerDetail.
                mIDialogViewCallBack.profileCallBack(nameString, 1);

                // Only the district changes here: cityId, priceId and layoutId are 0 and
                // identityId is empty.
                new CustomerDetail().update(context, getCid(), 0, 0, districtId, 0, "");
                // Clearing the name means a second confirm needs a new tap, though mSelectedPoint
                // and the check mark stay as they are.
                nameString = "";
            }

        }
    }

    public int getSelectedPoint()
    {
        return mSelectedPoint;
    }

    public void setSelectedPoint(int selectedPoint)
    {
        mSelectedPoint = selectedPoint;
    }

}
