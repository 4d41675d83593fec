/*
 * Adapter for BaseSortDialog lists of CompanyMode items. It reuses the city row layout, adds a
 * check image, shows a letter header at the start of each initial group, and shows the check only
 * for items whose choice type is 1.
 */
package com.sohu.focus.fxb.widget.grouplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CompanyMode;

import java.util.List;

/**
 * 公司列表框Adapter
 */
public class CompaySortAdpter extends BaseSortAdapter {
    private Context mContext;
    private List<BaseSortMode> sourceDateList;

    public CompaySortAdpter(Context mContext, List<BaseSortMode> sourceDateList2) {
        super(mContext, sourceDateList2);
        this.mContext = mContext;
        this.sourceDateList = sourceDateList2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final BaseSortMode mContent = sourceDateList.get(position);
        // Every item must be a CompanyMode, or this cast throws ClassCastException.
        final CompanyMode mcontent = (CompanyMode) mContent;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.cityname);
            viewHolder.mchoic = (ImageView) view.findViewById(R.id.iv);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == this.getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getInitial());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned whether or
        // not a row is checked.
        if (mcontent.getChoiceType() == 1) {
            viewHolder.mchoic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mchoic.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvTitle.setText(this.sourceDateList.get(position).getName());

        return view;
    }


    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView mchoic;
    }
}
