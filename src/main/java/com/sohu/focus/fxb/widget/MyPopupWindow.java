/*
 * A drop-down list popup built through Builder. create passes a Controller holding the list, the
 * POP_INDEX tag and the callback to the constructor through the static mController, and initView
 * copies these into the instance. Each row shows a PopModel name with an optional description,
 * plus a check icon for the selected model. Picking a row moves the selection flag, reports the
 * model and index through MyPopupWindowCallBack and dismisses the popup, after which the dismiss
 * listener reports the index again.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.PopModel;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

public class MyPopupWindow {

    private Context mContext;
    private ListView mView;
    private PopupWindow mPopupWindow;

    public enum POP_INDEX {
        ONE, TWO, THREE, FOURE
    }

    private POP_INDEX index;

    /**
     * Holds the row picked in this popup, or -1 before the first pick; selection flags left in the
     * models from elsewhere are cleared only on that first pick.
     */
    private int selectedPoint = -1;

    private MyPopupWindowCallBack mMyPopupWindowCallBack;
    private ArrayList<PopModel> mArrayList;

    private LayoutInflater mInflater;
    /**
     * Static. create sets it just before construction and clears it afterwards, so each new popup
     * reads its own Builder's settings. The constructor must be reached through create, since
     * initView reads it directly.
     */
    private static Controller mController;
    /**
     * Initialized before the constructor body runs, so initView can attach it; it reads mArrayList
     * on every call.
     */
    private PopListAdapter adapter = new PopListAdapter();

    public MyPopupWindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
        setListener();
    }

    static class Controller {
        POP_INDEX index;
        ArrayList<PopModel> list;
        MyPopupWindowCallBack callback;
    }

    private void initView() {
        mView = (ListView) mInflater.inflate(R.layout.mypoplist_layout, null);
        // A new list holding the same PopModel objects as the caller's list. Selection flags set
        // here therefore show in the caller's models too, while clearList empties only this copy.
        mArrayList = new ArrayList<>();
        index = mController.index;
        if (mController.list != null) {
            mArrayList.addAll(mController.list);
        }
        mMyPopupWindowCallBack = mController.callback;
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置允许在外点击消失
        mPopupWindow.setOutsideTouchable(true);
        //设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup receive key events such as back; together with the background
        // set above, outside touches dismiss it on older Android versions.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mView.setAdapter(adapter);
    }

    private void setListener() {
        mView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When no callback was supplied, clicks do nothing and the popup stays open.
                if (mMyPopupWindowCallBack != null) {
                    // Example: the models arrive with the third row flagged. The first pick of row
                    // 0 clears every flag and sets row 0; a later pick of row 3 clears only row 0
                    // and sets row 3.
                    if (selectedPoint != -1) {
                        if (selectedPoint != position) {
                            mArrayList.get(selectedPoint).setSelected(false);
                            mArrayList.get(position).setSelected(true);
                        } else {
                            mArrayList.get(position).setSelected(true);
                        }
                    } else {
                        for (PopModel model : mArrayList) {
                            model.setSelected(false);
                        }
                        mArrayList.get(position).setSelected(true);
                    }
                    selectedPoint = position;
                    adapter.notifyDataSetChanged();
                    // myPopCallback runs before dismiss, so the caller sees the pick before
                    // dimissCallback runs.
                    mMyPopupWindowCallBack.myPopCallback(mArrayList.get(position), index);
                    dismiss();
                }

            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether caused by a pick, an outside touch or
                // dismiss(). It calls the callback directly, so one must be set through
                // Builder.setCallBack.
                mMyPopupWindowCallBack.dimissCallback(index);
            }
        });
    }

    class PopListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.mypoplist_item, null);
                holder.name = (TextView) convertView
                        .findViewById(R.id.mypop_listname);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.mypop_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row height comes from CommonUtil.typeValue for 80 and is applied on every bind,
            // recycled rows included.
            AbsListView.LayoutParams mPrams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.typeValue(mContext, 80));
            convertView.setLayoutParams(mPrams);
            String houseDesc;
            // Example: the name "Tower A" with the description "2 rooms" shows "Tower A(2 rooms)";
            // an empty description appends a single space instead.
            if(TextUtils.isEmpty(mArrayList.get(position).getHouseDesc())){
                houseDesc = " ";
            } else {
                houseDesc = "("+mArrayList.get(position).getHouseDesc()+")";
            }
            holder.name.setText(mArrayList.get(position).getName()+houseDesc);
            if (mArrayList.get(position).isSelected()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so the row text does not shift when the
                // selection changes.
                holder.icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView icon;
        }

    }

    public POP_INDEX getIndex() {
        return index;
    }

    /**
     * Changes the tag passed to both callbacks from then on.
     */
    public void setIndex(POP_INDEX index) {
        this.index = index;
    }

    public interface MyPopupWindowCallBack {
        void myPopCallback(PopModel mPopModel, POP_INDEX index);

        void dimissCallback(POP_INDEX index);
    }

    public void show(View view) {
        mPopupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    /**
     * Empties this popup's copy and refreshes the rows; the caller's list and selectedPoint are
     * left unchanged.
     */
    public void clearList() {
        mArrayList.clear();
        adapter.notifyDataSetChanged();
    }

    public static class Builder {
        Controller c = new Controller();

        public Builder setListData(ArrayList<PopModel> list) {
            c.list = list;
            return this;
        }

        public Builder setCallBack(MyPopupWindowCallBack callback) {
            c.callback = callback;
            return this;

        }

        public Builder setIndex(POP_INDEX index) {
            c.index = index;
            return this;
        }

        /**
         * The finally block clears the static hand-off even if construction throws, so no
         * Builder's settings outlive its create call.
         */
        public MyPopupWindow create(Context context) {
            mController = c;
            try {
                return new MyPopupWindow(context);
            } finally {
                mController = null;
            }
        }
    }

}
