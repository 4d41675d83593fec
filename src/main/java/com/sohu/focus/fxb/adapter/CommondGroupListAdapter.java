/*
 * Lists houses to pick a group from, and marks the house whose id equals groupId. Each row shows
 * the house name followed by its description in parentheses. CommonUtil.setTextDrawable attaches
 * the selecticon drawable to the row's text view and returns that view for setText.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.HouseListMode;
import com.sohu.focus.fxb.utils.CommonUtil;

public class CommondGroupListAdapter extends ArrayAdapter<HouseListMode> {
 

    private Context mContext;
    /**
     * Id of the selected house; setGroupId changes it, and rows show the new choice only when they
     * are redrawn, e.g. after notifyDataSetChanged.
     */
    private long groupId;

    public CommondGroupListAdapter(Context mContext,long groupId) {
        this.mContext = mContext;
        this.groupId=groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoler mMyHoler;
        HouseListMode house=getItem(position);
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.recommod_item, null);
            mMyHoler.mTextView = (TextView) convertView.findViewById(R.id.gouname);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        String str;
        // An empty description becomes a single space, so "Park" with no description shows as
        // "Park ", and with the description "East" it shows as "Park(East)".
        if(TextUtils.isEmpty(house.getHouseDesc())){
            str=" ";
        }else {
            str="("+house.getHouseDesc()+")";
        }
      // The two branches differ only in the last argument passed to setTextDrawable: 2 for the
      // selected house, 3 for every other house.
      if(house.getHouseId()==groupId){
        CommonUtil.setTextDrawable(mContext,mMyHoler.mTextView, R.drawable.selecticon,2).setText(house.getHouseName()+str);
      }else {
          CommonUtil.setTextDrawable(mContext,mMyHoler.mTextView, R.drawable.selecticon,3).setText(house.getHouseName()+str);
      }
        return convertView;
    }
   public void setGroupId(long groudId){
       this.groupId=groudId;
   }

    private class MyHoler {
        TextView mTextView;
    }

}
