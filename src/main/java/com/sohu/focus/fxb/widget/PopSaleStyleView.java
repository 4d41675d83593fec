/*
 * Drop-down popup listing TypeMode entries through PopHouseStyleAdapter, sized to a quarter of the
 * screen width. After construction, the caller sets an OnHouseStyleValue listener, opens the popup
 * under an anchor with showPopupWindow and closes it with dismissPopupWindow. Selecting a row
 * reports its position and leaves the window open. It declares its own nested listener interface,
 * so this listener type is distinct from PopMapView's.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.PopHouseStyleAdapter;
import com.sohu.focus.fxb.mode.TypeMode;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.List;

public class PopSaleStyleView {
	private List<TypeMode> mList;
	private View view;
	public PopupWindow mPopWin;
	private ListView mListView;
	private PopHouseStyleAdapter mPopHouseStyleAdapter;
	private Context mContext;
	private OnHouseStyleValue mOnHouseStyleValue;

	public PopSaleStyleView(Context context, List<TypeMode> mList) {
				this.mList = mList;
				mContext = context;
				// 初始化
				view = View.inflate(context, R.layout.pop_house_style, null);
				// Only width/4 is kept, using integer division: for example, 1080 px gives a 270
				// px window.
				int width = CommonUtil.getScreenWidth(context);
				mPopWin = new PopupWindow(view, width/4,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopWin.setOutsideTouchable(true);
				mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_bg));
				mPopWin.setFocusable(true); // 设置popWindow弹出窗体可点击

				initView(view);
			}

	public void setOnHouseStyleValue(OnHouseStyleValue mOnHouseStyleValue){
		this.mOnHouseStyleValue = mOnHouseStyleValue;
	}
	// 外部方法，用来展现弹出窗口
	public void showPopupWindow(View titleView) {
		// The popup is shifted 10 px right of the anchor's left edge, not centred.
		mPopWin.showAsDropDown(titleView, +10, 0);
	}
	
	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv);
		mPopHouseStyleAdapter = new PopHouseStyleAdapter(mContext,mList);
		mListView.setAdapter(mPopHouseStyleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mOnHouseStyleValue != null) {
					// Passes the row position; the caller indexes its own TypeMode list with it.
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
