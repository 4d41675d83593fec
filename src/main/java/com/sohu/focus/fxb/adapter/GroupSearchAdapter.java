/*
 * Renders building search results from GroupInfo items. A row shows the picture, the agent and
 * intent counts through format resources, the commission behind a fixed prefix, and the name
 * highlighted against the search key by ChangeTextStringColorUtls. setKey only stores the key, and
 * getView reads it on the next bind, so existing rows change only after the list redraws them.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.GroupInfo;
import com.sohu.focus.fxb.widget.ChangeTextStringColorUtls;

public class GroupSearchAdapter extends ArrayAdapter<GroupInfo> {
    private Context mContext;
    private String key;

    public GroupSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupInfo groupInfo = getItem(position);
        MyHoler mMyHoler;
        if (convertView == null) {
            mMyHoler = new MyHoler();
            convertView = View.inflate(mContext, R.layout.item_group_search,
                    null);
            mMyHoler.mImageView = (ImageView) convertView
                    .findViewById(R.id.group_img);
            mMyHoler.mGroupname = (TextView) convertView
                    .findViewById(R.id.tv_group_name);
            mMyHoler.mAgant = (TextView) convertView.findViewById(R.id.tv_agant);
            mMyHoler.mIntentnum = (TextView) convertView.findViewById(R.id.intent_id);
            mMyHoler.mCommission = (TextView) convertView.findViewById(R.id.tv_commission);
            convertView.setTag(mMyHoler);
        } else {
            mMyHoler = (MyHoler) convertView.getTag();
        }
        String yjStr = mContext.getString(R.string.group_hone_select_num);
        // The count is passed to String.format as returned, so the resource's format specifier
        // must suit that value's type. The intent count below follows the same rule.
        String yjformat = String.format(yjStr, groupInfo.getAgentCount());
        mMyHoler.mAgant.setText(yjformat);
        String bug = mContext.getString(R.string.group_hone_select_bug);
        String intentCount = String.format(bug, groupInfo.getIntentCount());
        mMyHoler.mIntentnum.setText(intentCount);

        // The same rule as the main building list applies: the commission shows only when it is
        // non-empty and differs from the fixed string, and it is hidden with GONE otherwise.
        if (!TextUtils.isEmpty(groupInfo.getCommission())
                && !"暂无".equals(groupInfo.getCommission())) {
            mMyHoler.mCommission.setVisibility(View.VISIBLE);
            mMyHoler.mCommission.setText("佣金：" + groupInfo.getCommission());
        } else {
            mMyHoler.mCommission.setVisibility(View.GONE);
        }
        // A missing URL shows the loading drawable directly, and that drawable is also given to
        // the loader for both of its drawable parameters.
        if (!TextUtils.isEmpty(groupInfo.getHousePic())) {
            RequestLoader.getInstance(mContext).displayImage(
                    groupInfo.getHousePic(), mMyHoler.mImageView,ImageView.ScaleType.FIT_XY,
                    R.drawable.group_search_loading, R.drawable.group_search_loading,"FIT_XY",null);
        } else {
            mMyHoler.mImageView.setImageResource(R.drawable.group_search_loading);
        }
        // The name is set only when a key is present, and it is highlighted against that key.
        if(!TextUtils.isEmpty(key)){
            SpannableString changeViewColor = ChangeTextStringColorUtls.changeViewColor(mContext, groupInfo.getHouseName(), key);
            mMyHoler.mGroupname.setText(changeViewColor);
        }
        return convertView;
    }

    private class MyHoler {
        ImageView mImageView;
        TextView mGroupname;
        TextView mIntentnum;
        TextView mAgant;
        TextView mCommission;
    }

    /**
     * Nothing is redrawn here. The adapter must be refreshed for visible rows to use the new key.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
