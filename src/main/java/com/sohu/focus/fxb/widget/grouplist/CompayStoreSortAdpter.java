/*
 * Binds each item of a sorted list to a row showing a name, an optional choice image and a section
 * letter header. getView casts the item at the position to CompanyStoreMode and fills the name
 * from it. The image shows when the choice type is 1. The header shows only on the first row of a
 * section, found through getSectionForPosition and getPositionForSection from the base adapter.
 * The list must already be grouped by initial, or one letter could head several separate runs.
 */
package com.sohu.focus.fxb.widget.grouplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CompanyStoreMode;

import java.util.List;

/**
 * 自定义排序-ListView的适配器
 * 
 */
public class CompayStoreSortAdpter extends BaseSortAdapter{

    private Context mContext;
    /**
     * The same list is handed to the base adapter. Every element must be a CompanyStoreMode, or
     * the cast in getView throws ClassCastException.
     */
    private List<BaseSortMode> sourceDateList;

	public CompayStoreSortAdpter(Context context, List<BaseSortMode> list) {
	    super(context, list);
	    this.mContext = context;
	    this.sourceDateList = list;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		CompanyStoreMode mContent = (CompanyStoreMode)sourceDateList.get(position);
		// A new row inflates the layout and keeps its views in a ViewHolder stored as the tag. A
		// recycled row reads that tag back, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.cityname);
			viewHolder.mchoic = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int section = getSectionForPosition(position);
		/**
		 * 分类的第一项显示首字母
		 */
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getInitial());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		//设置选择
                if (mContent.getChoiceType() == 1) {
                    viewHolder.mchoic.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the row layout the same whether the item is
                    // chosen or not.
                    viewHolder.mchoic.setVisibility(View.INVISIBLE);
                }
		
		viewHolder.tvTitle.setText(this.sourceDateList.get(position).getName());

		return convertView;
	}



	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView mchoic;
	}

}
