/*
 * Drop-down popup holding a plain list of strings, a quarter of the screen wide and centred under
 * an anchor view. The constructor builds the window and the adapter once. The caller registers an
 * OnHouseStyleValue listener, opens the popup with showPopupWindow and closes it with
 * dismissPopupWindow. Tapping a row passes its position to the listener and leaves the window
 * open.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.PopMapAdapter;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

public class PopMapView {
	private List<String> mlist;
	private View view;
	public PopupWindow mPopWin;
	private ListView mListView;
	private PopMapAdapter mPopHouseStyleAdapter;
	private Context mContext;
	private OnHouseStyleValue mOnHouseStyleValue;
	private int width;

	public PopMapView(Context context, List<String> mlist) {
				this.mlist = mlist;
				mContext = context;
				// 初始化
				view = View.inflate(context, R.layout.pop_house_style, null);
				CommonUtil.getScreenHeight(context);
				int widths = CommonUtil.getScreenWidth(context);
				// Integer division: a 1080 px wide screen gives a 270 px popup.
				width = widths/4;
				mPopWin = new PopupWindow(view, width,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopWin.setOutsideTouchable(true);
				mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_bg));
				mPopWin.setFocusable(true); // 设置popWindow弹出窗体可点击

				initView(view);
			}

	public void setOnHouseStyleValue(OnHouseStyleValue mOnHouseStyleValue){
		this.mOnHouseStyleValue = mOnHouseStyleValue;
	}
	// 外部方法，用来展现弹出窗口，水平居中于titleView
	public void showPopupWindow(View titleView) {
		int parentW = titleView.getWidth();
		// Centring offset: a 600 px anchor with a 270 px popup gives (600-270)/2 = 165. A popup
		// wider than the anchor gets a negative offset and shifts left; getWidth is 0 until the
		// anchor has been laid out.
		int len = (parentW-width)/2;
		mPopWin.showAsDropDown(titleView, len, 0);
	}
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv);
		mPopHouseStyleAdapter = new PopMapAdapter(mContext,mlist);
		mListView.setAdapter(mPopHouseStyleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mOnHouseStyleValue != null) {
					// Reports the row index, not the string; the caller maps it back to its own
					// list.
					mOnHouseStyleValue.getHouseValue(position);
				}
			}
		});
	}
	
	public interface OnHouseStyleValue{
		public void getHouseValue(int type);
	}
	
	public void dismissPopupWindow(){
		if (mPopWin != null) {
			mPopWin.dismiss();
		}
	}
}
