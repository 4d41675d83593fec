/*
 * Builds the option list when constructed, and onCreate places it in a full-width window at the
 * bottom of the screen. A tap goes through onItemClick: it marks the row via setCurrentPosition,
 * passes that option to the OnBtnClickListener, then closes the dialog. The adapter reads mList
 * and mCurrentPosition each time a row is bound, so setCurrentPosition only needs to refresh the
 * adapter.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.BaseDialogMode;

import java.util.List;

/**
 * Bottom dialog for picking one of a list of options (e.g. house type, area, budget). The option
 * at the current position is marked; tapping an option reports it through OnBtnClickListener and
 * closes the dialog.
 */
public class CustomerDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context mContext;
    private View mContentView;
    private TextView mTitle;
    private TextView mDesc;
    private List<BaseDialogMode> mList;
    private OptionAdapter mAdapter;
    /**
     * -1 matches no row, so no option is marked until a position is set.
     */
    private int mCurrentPosition = -1;
    private OnBtnClickListener mOnBtnClickListener;

    public CustomerDialog(Context context, List<BaseDialogMode> list) {
        super(context);
        mContext = context;
        mList = list;
        initView();
    }

    /**
     * Runs from the constructor, not onCreate, so setDesc and setCurrentPosition already have
     * their views before show().
     */
    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.widget_customer_dialog, null);
        mTitle = (TextView) mContentView.findViewById(R.id.customer_dialog_title);
        mDesc = (TextView) mContentView.findViewById(R.id.customer_dialog_desc);
        ListView listView = (ListView) mContentView.findViewById(R.id.customer_dialog_list);
        mAdapter = new OptionAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FocusPopupAnim);
        // Transparent so only the layout's own background shows around the content.
        window.setBackgroundDrawableResource(R.color.transparent);
        setContentView(mContentView);
        // Width fills the screen, and height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the dialog title and the hint under it.
     */
    public void setDesc(String title, String desc) {
        mTitle.setText(title);
        mDesc.setText(desc);
    }

    /**
     * Marks the option at this position as the current choice.
     */
    public void setCurrentPosition(int position) {
        // notifyDataSetChanged rebinds the visible rows, so the mark moves to the new position.
        mCurrentPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order is mark, report, close. The listener gets the option at the tapped row in
        // mList.
        setCurrentPosition(position);
        if (mOnBtnClickListener != null) {
            mOnBtnClickListener.onbtnOk(mList.get(position));
        }
        dismiss();
    }

    public interface OnBtnClickListener {
        void onbtnOk(BaseDialogMode mBaseDialogMode);
    }

    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty dialog. getItem and onItemClick index mList without this
            // check.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so getView sets both the text and the mark's visibility on every
            // bind. Otherwise a reused row would keep an old mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reg_city, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.cityname);
            ImageView mark = (ImageView) convertView.findViewById(R.id.iv);
            name.setText(mList.get(position).getName());
            // INVISIBLE keeps the mark's space, so the text does not shift between rows.
            mark.setVisibility(position == mCurrentPosition ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
