/*
 * Renders the rows of a house-choice list. Each row shows the house name, followed by its
 * description in parentheses when it has one, and a choice icon whose background tells whether the
 * item is chosen. The catalog letter view is hidden once when the row is inflated, and nothing
 * here shows it again.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haarman.listviewanimations.ArrayAdapter;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.HouseListMode;

public class GroupDialogListAdapter extends ArrayAdapter<HouseListMode> {
    private Context mContext;

    public GroupDialogListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HouseListMode mContent = getItem(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sort_listview, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.mchoic = view.findViewById(R.id.choic_icon);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvLetter.setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A code of 1 gives the highlighted drawable and any other value the plain one. Both
        // branches run on every bind, so a recycled row always shows the right state.
        if(mContent.getCodeChoose() ==1){
            viewHolder.mchoic.setBackgroundResource(R.drawable.group_choice_dailog_h);
        }else{
            viewHolder.mchoic.setBackgroundResource(R.drawable.group_choice_dailog);
        }
        // With no description the name gets a trailing space instead of empty parentheses. For
        // example, name "A" with description "B" gives "A(B)", and with no description gives "A ".
        String s = "";
        if (TextUtils.isEmpty(mContent.getHouseDesc())) {
            s = " ";
        } else {
            s = "(" + mContent.getHouseDesc() + ")";
        }
        viewHolder.tvTitle.setText(mContent.getHouseName()
                + s);
        return view;

    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        View mchoic;
    }
}
