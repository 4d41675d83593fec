/*
 * Lists cities grouped by initial letter, with a letter sidebar for jumping and single-row
 * selection. setDateList normalises each model's initial, sorts the models with PinyinComparator
 * into SourceDateList and installs a CityAdapter, which draws letter headers from the same
 * initials. Tapping a row marks it selected and records its city id and name. When the dialog
 * confirms, dialogCallBack reports the name and posts the city change for cid.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.MySortModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;
import com.sohu.focus.fxb.widget.grouplist.CharacterParser;
import com.sohu.focus.fxb.widget.grouplist.PinyinComparator;
import com.sohu.focus.fxb.widget.grouplist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerDetailCityDialogView extends RelativeLayout implements CustomerDialogFragment.DialogCallbacks, CustomerDetailChangeImpl {
	private Context context;
	private RelativeLayout mLinear;
	private ListView mListView;
	private CharacterParser characterParser;
	private SideBar sideBar;
	private PinyinComparator pinyinComparator;
	private List<? extends BaseSortMode> dateList;
	/**
	 * The sorted list that the adapter, the sidebar lookup and clickPoint all index into; dateList
	 * keeps the list as it was passed in.
	 */
	private List<? extends BaseSortMode> SourceDateList;
	private CityAdapter adapter;
	private IDialogViewCallBack mIDialogViewCallBack;
	private long cid;
	private int cityId;
	private int dp;
	/**
	 * Index in SourceDateList of the row currently marked selected, or -1 before any tap; the
	 * click handler uses it to clear the old mark, so at most one row is selected.
	 */
	private int clickPoint = -1;
	private String nameString = "";

	public CustomerDetailCityDialogView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and wires the listeners; the one-argument form
	 * leaves every view field null.
	 */
	public CustomerDetailCityDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		setListener();
	}

	private void init() {
		mLinear = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cdetail_dialog_city_layout, this);
		mListView = (ListView) mLinear.findViewById(R.id.cdetail_city_listview);
		sideBar = (SideBar) mLinear.findViewById(R.id.cdetail_city_sidrbar);
		dp = CommonUtil.typeValue(context, 44);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();	
	}

	private void setListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {// 首次进入控件时，还没有给adapter设定值
					// Sections are keyed by the char code of an initial's first letter, so the
					// touched letter's first char is the key. A result of -1 means no row starts
					// with that letter, and the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MySortModel model;
				// Clearing the old mark before setting the new one keeps a single selected row;
				// tapping the same row again clears it and then sets it, so it stays selected.
				if (clickPoint == -1) {
					model = (MySortModel) SourceDateList.get(position);
					model.setSelected(true);
				} else {
					((MySortModel) (SourceDateList.get(clickPoint))).setSelected(false);
					model = (MySortModel) SourceDateList.get(position);
					model.setSelected(true);
				}
				clickPoint = position;
				cityId = model.getCityId();
				nameString = model.getCityName();
				adapter.notifyDataSetChanged();
			}
		});
	}

	public List<? extends BaseSortMode> getDateList() {
		return dateList;
	}

	/**
	 * Must run before the list can be used: it normalises the initials, sorts the list and
	 * replaces the adapter, so earlier rows are dropped.
	 */
	public void setDateList(List<? extends BaseSortMode> dateList) {
		this.dateList = dateList;
		// 获取要排序的数据
		SourceDateList = filledData(this.dateList);
		// 操作数据集
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CityAdapter();
		mListView.setAdapter(adapter);
	}

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<BaseSortMode> filledData(List<? extends BaseSortMode> date) {
		// Builds a new list but edits the given models in place. Every element must be a
		// MySortModel or the cast throws; a null list yields an empty one.
		List<BaseSortMode> mSortList = new ArrayList<BaseSortMode>();
		if (date != null) {
			for (int i = 0; i < date.size(); i++) {
				MySortModel sortModel = (MySortModel) date.get(i);
				String sortString = sortModel.getInitial();
				// A letters-only initial is upper-cased, e.g. "bj" becomes "BJ". Anything else,
				// including an empty string or Chinese text, becomes "#", so all those rows share
				// one section.
				if (sortString.matches("^[A-Za-z]+$")) {// 正则表达式 ^表示必须以什么开始 $表示以什么结束
					sortModel.setInitial(sortString.toUpperCase());
				} else {
					sortModel.setInitial("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	public IDialogViewCallBack getIDialogViewCallBack() {
		return mIDialogViewCallBack;
	}

	public void setIDialogViewCallBack(IDialogViewCallBack iDialogViewCallBack) {
		this.mIDialogViewCallBack = iDialogViewCallBack;
	}

	/*
	 * 使用CityAdapter为ListView填充数据
	 */
	class CityAdapter extends BaseAdapter implements SectionIndexer {

		@Override
		public int getCount() {
			return SourceDateList.size();
		}

		@Override
		public Object getItem(int position) {
			return SourceDateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_sort_item, null);
				holder = new ViewHolder();
				holder.areaName = (TextView) convertView.findViewById(R.id.sort_name);
				holder.sort_selected = (ImageView) convertView.findViewById(R.id.sort_selected);
				holder.sort_letter = (TextView) convertView.findViewById(R.id.sort_letter);
				holder.sort_letter_layout = (RelativeLayout) convertView.findViewById(R.id.sort_letter_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MySortModel model = (MySortModel) SourceDateList.get(position);
			// 设置选项文字内容
			holder.areaName.setText(model.getName() + "");
			if (model.isSelected()) {
				holder.sort_selected.setVisibility(View.VISIBLE);
			} else {
				holder.sort_selected.setVisibility(View.INVISIBLE);
			}
			// A row shows its letter header only when it is the first row of its section. With
			// sorted initials A, A, B, rows 0 and 2 show a header and row 1 does not.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.sort_letter_layout.setVisibility(View.VISIBLE);
				holder.sort_letter.setText(model.getInitial());
			} else {
				holder.sort_letter_layout.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = ((BaseSortMode) SourceDateList.get(i)).getInitial();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// filledData leaves every initial at least one character long, so charAt(0) has a
			// value to read.
			return ((BaseSortMode) SourceDateList.get(position)).getInitial().charAt(0);
		}

		class ViewHolder {
			TextView areaName;
			ImageView sort_selected;
			TextView sort_letter;
			RelativeLayout sort_letter_layout;

		}

	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	@Override
	public void dialogCallBack(String data) {

		// nameString starts as "", so confirming before any tap reports and sends nothing.
		if (mIDialogViewCallBack != null && nameString != null && nameString.length() > 0) {
			// Reports the chosen name with type code 3, then posts the change with cid and cityId,
			// sending 0 and null for the other fields.
			mIDialogViewCallBack.profileCallBack(nameString, 3);
			//http
			new CustomerDetail().update(context, this.cid, this.cityId, 0, 0, 0, null);
			
		}

	}
}
