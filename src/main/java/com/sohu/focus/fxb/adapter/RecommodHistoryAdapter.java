/*
 * Lists a customer's history records, one CustomHistoryMode per row, each row a header with the
 * record's date and source name above a collapsible group of detail lines. Each record holds its
 * own expanded flag; tapping the row's expand view flips it for the row's current position and
 * redraws the list. That position reaches the click handler through a tag that getView rewrites on
 * every bind, so the listener created once per inflated row still reports the record the row now
 * shows. Each detail line is shown only when its field has a value.
 */
package com.sohu.focus.fxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.CustomHistoryMode;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.widget.CustomerDetailItemLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecommodHistoryAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Backing records; each one's isVisable flag is the row's expanded state, so it survives
	 * recycling and scrolling.
	 */
	private ArrayList<CustomHistoryMode> mArrayList;

	/**
	 * Full-day pattern for the header date and year.month pattern for the purchase time, both
	 * built once and used only from getView.
	 */
	private final SimpleDateFormat sdfTitle;
	private final SimpleDateFormat sdf;

	public RecommodHistoryAdapter(Context mContext, ArrayList<CustomHistoryMode> mArrayList) {
		this.mContext = mContext;
		this.mArrayList = mArrayList;
		sdfTitle = new SimpleDateFormat("yyyy-MM-dd");
		sdf = new SimpleDateFormat("yyyy.MM");
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mArrayList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is read before the holder branch because all the binding below needs it
		// either way.
		CustomHistoryMode mRecommendMode = (CustomHistoryMode) getItem(position);
		ViewHodler viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recommed_history_item, null);
			viewHolder.intentHouseName = (CustomerDetailItemLayout) convertView
					.findViewById(R.id.intentHouseName);
			viewHolder.intentPrice = (CustomerDetailItemLayout) convertView
					.findViewById(R.id.intentPrice);
			viewHolder.intentTime = (CustomerDetailItemLayout) convertView
					.findViewById(R.id.intentTime);
			viewHolder.intentHouseType = (CustomerDetailItemLayout) convertView
					.findViewById(R.id.intentHouseType);
			viewHolder.intentArea = (CustomerDetailItemLayout) convertView
					.findViewById(R.id.intentArea);
			viewHolder.intentDirection = (CustomerDetailItemLayout) convertView.findViewById(R.id.intentDirection);
			viewHolder.intentProperty = (CustomerDetailItemLayout) convertView.findViewById(R.id.intentProperty);
			viewHolder.intentCity = (CustomerDetailItemLayout) convertView.findViewById(R.id.intentCity);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
			viewHolder.group_parent= convertView.findViewById(R.id.group_parent);
			viewHolder.expand = convertView.findViewById(R.id.expand);
			viewHolder.remark = (CustomerDetailItemLayout) convertView.findViewById(R.id.remark);
			viewHolder.intentP = (CustomerDetailItemLayout) convertView.findViewById(R.id.intentP);
			// Attached only when a row is first inflated; it reads tag_position at click time
			// instead of capturing position, because the same view is later bound to other
			// positions.
			viewHolder.expand.setOnClickListener(new OnConvertViewClickListener(convertView, R.id.tag_position) {
				@Override
				public void onClickCallBack(View registedView, int... positionIds) {
					CustomHistoryMode mgroup = mArrayList.get(positionIds[0]);
					// Flipping the flag and notifying the adapter makes getView run again, which
					// shows or hides group_parent and swaps the icon on tips.
					mgroup.setIsVisable(!mgroup.isVisable());
					RecommodHistoryAdapter.this.notifyDataSetChanged();

				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHodler) convertView.getTag();
		}
		// Set on every bind, fresh or recycled, so the expand listener reads this row's current
		// position.
		convertView.setTag(R.id.tag_position, position);
		// Expanded rows show the detail group with the close icon on the tips text; collapsed rows
		// hide it with GONE and show the detail-all icon.
		if (mRecommendMode.isVisable()) {
			viewHolder.group_parent.setVisibility(View.VISIBLE);
			CommonUtil.setTextDrawable(mContext, viewHolder.tips, R.drawable.group_close,2);
		} else {
			viewHolder.group_parent.setVisibility(View.GONE);
			CommonUtil.setTextDrawable(mContext, viewHolder.tips, R.drawable.group_detail_all,2);
		}
		// The origin time is used as epoch milliseconds and formatted with the full-day pattern.
		Date daytitle = new Date(mRecommendMode.getOriTime());
		String intentTimeStr = sdfTitle.format(daytitle);
		viewHolder.time.setText(""+intentTimeStr);
		viewHolder.tips.setText(getStringNotNull(mRecommendMode.getSrcName()));
		// Separator lines are switched off on every detail item at each bind.
		viewHolder.intentHouseName.setLineViewVisible(false);
		viewHolder.intentPrice.setLineViewVisible(false);
		viewHolder.intentArea.setLineViewVisible(false);
		viewHolder.intentTime.setLineViewVisible(false);
		viewHolder.intentHouseType.setLineViewVisible(false);
		viewHolder.intentProperty.setLineViewVisible(false);
		viewHolder.intentDirection.setLineViewVisible(false);
		viewHolder.remark.setLineViewVisible(false);
		viewHolder.intentP.setLineViewVisible(false);
		viewHolder.intentCity.setLineViewVisible(false);
		// Every detail line below follows the same rule: visible and filled when its field is
		// non-empty, GONE otherwise, so a recycled row never shows a value from a previous record.
		if (isNotNullStr(mRecommendMode.getHouseName())) {
			viewHolder.intentHouseName.setVisibility(View.VISIBLE);
			viewHolder.intentHouseName.setContent(R.string.recommod_group_name, mRecommendMode.getHouseName());

		} else {
			viewHolder.intentHouseName.setVisibility(View.GONE);
		}
		// The price line shows if either price is non-empty, as the two joined with no separator;
		// avg "8000" with an empty total shows "8000".
		if (isNotNullStr(mRecommendMode.getAvgPrice())
				|| isNotNullStr(mRecommendMode.getTotalPrice())) {
			viewHolder.intentPrice.setVisibility(View.VISIBLE);
			viewHolder.intentPrice.setContent(R.string.recommod_price, getStringNotNull(mRecommendMode.getAvgPrice())
					+ getStringNotNull(mRecommendMode.getTotalPrice()));

		} else {
			viewHolder.intentPrice.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getCityName())) {
			viewHolder.intentCity.setVisibility(View.VISIBLE);
			viewHolder.intentCity.setContent(R.string.recommod_city, mRecommendMode.getCityName());
		} else {
			viewHolder.intentCity.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getHouseArea())) {
			viewHolder.intentArea.setVisibility(View.VISIBLE);
			viewHolder.intentArea.setContent(R.string.recommod_aere, mRecommendMode.getHouseArea());
		} else {
			viewHolder.intentArea.setVisibility(View.GONE);
		}
		// A buy time of 0 means unset and hides the line; any other value is taken as epoch
		// milliseconds and shown in year.month form.
		if (mRecommendMode.getBuyTime() != 0) {
			viewHolder.intentTime.setVisibility(View.VISIBLE);
			Date day = new Date(mRecommendMode.getBuyTime());
			String intents = sdf.format(day);
			viewHolder.intentTime.setContent(R.string.recommod_time, intents);
		} else {
			viewHolder.intentTime.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getHouseType())) {
			viewHolder.intentHouseType.setVisibility(View.VISIBLE);
			viewHolder.intentHouseType.setContent(R.string.recommod_type, mRecommendMode.getHouseType());
		} else {
			viewHolder.intentHouseType.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getProperty())) {
			viewHolder.intentProperty.setVisibility(View.VISIBLE);
			viewHolder.intentProperty.setContent(R.string.recommod_property, mRecommendMode.getProperty());
		} else {
			viewHolder.intentProperty.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getDirection())) {
			viewHolder.intentDirection.setVisibility(View.VISIBLE);
			viewHolder.intentDirection.setContent(R.string.recommod_dire, mRecommendMode.getDirection());
		} else {
			viewHolder.intentDirection.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getOperator())) {
			viewHolder.intentP.setVisibility(View.VISIBLE);
			viewHolder.intentP.setContent(R.string.recommod_men, mRecommendMode.getOperator());
		} else {
			viewHolder.intentP.setVisibility(View.GONE);
		}
		if (isNotNullStr(mRecommendMode.getDesc())) {
			viewHolder.remark.setVisibility(View.VISIBLE);
			viewHolder.remark.setContent(R.string.recommod_remark, mRecommendMode.getDesc());
		} else {
			viewHolder.remark.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the detail items, header text views, the collapsible group and the expand trigger for
	 * one row, stored in the row's default tag.
	 */
	class ViewHodler {
		CustomerDetailItemLayout intentHouseName, intentPrice, intentTime,
				intentHouseType, intentArea,intentDirection,intentProperty,intentCity,
				remark,intentP,actor;
		private TextView time, tips;
		private View group_parent;
		private View expand;
	}
	
	/**
	 * Null and "" both become "", so concatenation never produces the text "null".
	 */
	private String getStringNotNull(String str) {
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * True only for a string that is neither null nor empty.
	 */
	private boolean isNotNullStr(String str) {
		return !TextUtils.isEmpty(str);
	}

    /**
     * Click listener that reads the given tag ids from the row view at click time,
     * so recycled rows report their current positions.
     */
    public abstract class OnConvertViewClickListener implements View.OnClickListener {
        /**
         * Tag ids to read at click time; the positions handed to onClickCallBack keep this order.
         */
        private int[] positionIds;
        /**
         * The row view whose tags are read, which is also the view passed to the callback.
         */
        private View convertViews;

        public OnConvertViewClickListener(View convertView, int... positionIds) {
            this.convertViews = convertView;
            this.positionIds = positionIds;
        }

        @Override
        public void onClick(View v) {
            // Each tag id must hold an Integer when the click happens; a missing tag gives null
            // and the unboxing cast throws.
            int len = positionIds.length;
            int[] positions = new int[len];
            for (int i = 0; i < len; i++) {
                positions[i] = (Integer) convertViews.getTag(positionIds[i]);
            }
            onClickCallBack(convertViews, positions);
        }

        /**
         * Receives the row view and one looked-up tag value for each id given to the constructor.
         */
        public abstract void onClickCallBack(View registedView, int... positionIds);
    }

}
