/*
 * Adapter for BaseSortDialog lists of MySortModel cities. It shows a letter header on the first
 * row of each initial group and marks the row whose city id equals the stored selection. Rows
 * reuse views through ViewHolder.
 */
package com.sohu.focus.fxb.widget.grouplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.MySortModel;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

/**
 * 城市列表框Adapter
 */
public class CitySortAdpter extends BaseSortAdapter {
    private Context mContext;
    private List<BaseSortMode> sourceDateList;
    /**
     * Holds a city id, compared with getCityId. Starting at -1, no row is marked unless a city has
     * id -1.
     */
    private long currentposition = -1;

    public CitySortAdpter(Context mContext, List<BaseSortMode> sourceDateList2) {
        super(mContext, sourceDateList2);
        this.mContext = mContext;
        this.sourceDateList = sourceDateList2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final BaseSortMode mContent = sourceDateList.get(position);
        // Every item must be a MySortModel, or this cast throws ClassCastException.
        final MySortModel mcontent = (MySortModel) mContent;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.cityname);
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
        // Codes 2 and 3 are passed to CommonUtil.setTextDrawable for the selected and unselected
        // cases. Both branches set it, so recycled rows are reset.
        if (this.currentposition == mcontent.getCityId()) {
            CommonUtil.setTextDrawable(mContext, viewHolder.tvTitle, R.drawable.selecticon, 2);
        } else {
            CommonUtil.setTextDrawable(mContext, viewHolder.tvTitle, R.drawable.selecticon, 3);
        }

        viewHolder.tvTitle.setText(this.sourceDateList.get(position).getName());

        return view;
    }

    /**
     * Takes a city id. Rows show the new selection the next time getView runs for them.
     */
    public void setPosiont(long currentposition) {

        this.currentposition = currentposition;
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
