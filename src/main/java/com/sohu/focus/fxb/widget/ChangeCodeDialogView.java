/*
 * setDateList must run before the list shows anything. It turns each store's initial into an
 * upper-case letter or "#", sorts the stores with PinyinComparator, and builds the adapter that
 * reads SourceDateList. A row click moves the single selection marked by clickPoint and records
 * that store's id and name. When the dialog fragment calls dialogCallBack, the typed code is
 * posted with the saved company id and the picked store id. The side bar scrolls the list to the
 * first row whose initial matches the touched letter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BaseModel;
import com.sohu.focus.fxb.mode.CodeModel;
import com.sohu.focus.fxb.mode.MySortModel;
import com.sohu.focus.fxb.ui.customer.CustomerDialogFragment;
import com.sohu.focus.fxb.ui.personcenter.IDialogViewCallBack;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;
import com.sohu.focus.fxb.widget.grouplist.CharacterParser;
import com.sohu.focus.fxb.widget.grouplist.PinyinComparator;
import com.sohu.focus.fxb.widget.grouplist.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog body: stores sorted by initial with a letter side bar. On confirm it posts the entered
 * store code and reports the picked store name once the server accepts it.
 */
public class ChangeCodeDialogView extends LinearLayout implements
        CustomerDialogFragment.DialogCallbacks {
    
    private LinearLayout mLinear;
    private EditText changecode;
    private String storeName;
    private String storeCode;
    private int storeId;
    private int companyId;
    private IDialogViewCallBack mIProfileCallBack;
    // 当前选中
    private int clickPoint = -1;
    private Context context;
    private ListView mStoreListView;
    
    private SideBar sideBar;
    private CharacterParser characterParser;
    /**
     * The sorted list that the adapter, the click handler and the section lookups all index into;
     * dateList keeps the list as it was passed in.
     */
    private List<? extends BaseSortMode> SourceDateList;
    private PinyinComparator pinyinComparator;
    private List<? extends BaseSortMode> dateList;
    
    private StoreSoftAdapter adapter;
    
    public ChangeCodeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        setListenner();
    }
    
    private void initView(Context context) {
        try {
            mLinear = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.changecode_dialog_layout, this);
            changecode = (EditText) mLinear.findViewById(R.id.changecode);
            mStoreListView = (ListView) mLinear.findViewById(R.id.store_listview);
            sideBar = (SideBar) mLinear.findViewById(R.id.changecode_sidrbar);
            
            characterParser = CharacterParser.getInstance();// 汉字转换成拼音的类
            pinyinComparator = new PinyinComparator();
            // The company id defaults to 0 when none has been saved.
            companyId = PreferenceManager.getInstance(context).getIntData("companyId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setListenner() {
        try {
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    if (adapter != null) {
                        // The letter's character code serves as the section number; -1 means no
                        // row starts with that letter, so the list does not move.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            mStoreListView.setSelection(position);
                        }
                    }
                }
            });
            
            mStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CodeModel sortModel;
                    // The first click only selects. Later clicks first clear the previous row, so
                    // clicking row 2 and then row 5 leaves only row 5 marked and clickPoint at 5.
                    // Clicking the same row again clears it and then sets it again, so it stays
                    // selected.
                    if (clickPoint == -1) {
                        sortModel = (CodeModel) SourceDateList.get(position);
                        sortModel.setSelected(true);
                    } else {
                        sortModel = (CodeModel) SourceDateList.get(clickPoint);
                        sortModel.setSelected(false);
                        MySortModel mySortModel = (MySortModel) SourceDateList.get(position);
                        mySortModel.setSelected(true);
                        sortModel = (CodeModel) SourceDateList.get(position);
                    }
                    clickPoint = position;
                    storeId = sortModel.getStoreId();
                    storeName = sortModel.getStoreName();
                    
                    // Redraws the rows so the check image follows the new selection.
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public IDialogViewCallBack getIProfileCallBack() {
        return mIProfileCallBack;
    }
    
    public void setIProfileCallBack(IDialogViewCallBack iProfileCallBack) {
        this.mIProfileCallBack = iProfileCallBack;
    }
    
    @Override
    public void dialogCallBack(String data) {
        // Nothing happens, and no message is shown, until a store has been picked.
        if (storeName != null) {
            // The name is reported only after the server accepts the new code.
            storeCode = changecode.getText().toString();
            if (storeCode != null && !"".equals(storeCode)) {
                changeStoreCode(String.valueOf(companyId), String.valueOf(storeId), storeCode);
            } else {
                Toast.makeText(context, "门店码不能为空！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void doCallBack(String s) {
        if (mIProfileCallBack != null) {
            // The store name is passed with 3 as the second argument of profileCallBack.
            mIProfileCallBack.profileCallBack(s, 3);
        }
    }
    
    /**
     * 为ListView 填充数据
     * 
     * @param date
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<BaseSortMode> filledData(List<? extends BaseSortMode> date) {
        List<BaseSortMode> mSortList = new ArrayList<BaseSortMode>();
        if (date != null) {
            for (int i = 0; i < date.size(); i++) {
                // Every element is cast to CodeModel; any other type throws, and setDateList
                // catches and prints the exception.
                CodeModel sortModel = (CodeModel) date.get(i);
                String sortString = sortModel.getInitial();
                // Initials made only of ASCII letters are upper-cased and anything else becomes
                // "#". For example "b" becomes "B" and "8" becomes "#". The models are changed in
                // place, and the returned list is new.
                if (sortString.matches("^[A-Za-z]+$")) {
                    sortModel.setInitial(sortString.toUpperCase());
                } else {
                    sortModel.setInitial("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }
    
    public List<? extends BaseSortMode> getDateList() {
        return dateList;
    }
    
    public void setDateList(List<? extends BaseSortMode> dateList) {
        try {
            this.dateList = dateList;
            SourceDateList = filledData(this.dateList);
            
            // Sorting must come before the adapter is built, because the section headers and
            // side-bar jumps look for the first row of each initial.
            Collections.sort(SourceDateList, pinyinComparator);
            // Each call builds a new adapter over the newly sorted list.
            adapter = new StoreSoftAdapter();
            mStoreListView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The ids are sent as strings. On success the picked store name is reported.
     */
    private void changeStoreCode(String companyId, String storeId, String storeCode) {
        try {
            new Request<BaseModel>(context)
                    .clazz(BaseModel.class)
                    .url(UrlManage.CHANGE_STORECODE)
                    .postContent(
                            ParamManage.changeStoreCode(context, companyId, storeId, storeCode))
                    .listener(new ResponseListener<BaseModel>() {
                        
                        @Override
                        public void loadFromCache(BaseModel cacheResponse, long dataTime) {

                        }
                        
                        @Override
                        public void loadFinish(BaseModel response, long dataTime) {
                            // Only error code 0 triggers the name callback; any other code, or a
                            // load error, shows the failure toast.
                            if (response.getErrorCode() == 0) {
                                doCallBack(storeName);
                            } else {
                                Toast.makeText(context, "门店码修改失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        
                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            Toast.makeText(context, "门店码修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads SourceDateList directly rather than holding a copy, so it must be created only after
     * that list is set.
     */
    class StoreSoftAdapter extends BaseAdapter implements SectionIndexer {
        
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
            ViewHolder viewholder;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_sort_item, null);
                viewholder.image = (ImageView) convertView.findViewById(R.id.sort_selected);
                viewholder.name = (TextView) convertView.findViewById(R.id.sort_name);
                viewholder.letter = (TextView) convertView.findViewById(R.id.sort_letter);
                viewholder.sort_letter_layout = (RelativeLayout) convertView
                        .findViewById(R.id.sort_letter_layout);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            
            CodeModel sortModel = (CodeModel) SourceDateList.get(position);
            viewholder.name.setText(sortModel.getName() + "");
            
            if (sortModel.isSelected())
                viewholder.image.setVisibility(View.VISIBLE);
            else
                viewholder.image.setVisibility(View.INVISIBLE);
            
            // The section is the character code of the row's initial. A letter header appears only
            // on the first row of each initial, so for initials A, A, B the headers show on rows 0
            // and 2.
            int section = getSectionForPosition(position);
            
            if (position == getPositionForSection(section)) {
                viewholder.sort_letter_layout.setVisibility(View.VISIBLE);
                viewholder.letter.setText(sortModel.getInitial());
            } else {
                viewholder.sort_letter_layout.setVisibility(View.GONE);
            }
            return convertView;
        }
        
        class ViewHolder {
            private ImageView image;
            private TextView letter;
            private TextView name;
            private RelativeLayout sort_letter_layout;
        }
        
        @Override
        public Object[] getSections() {
            return null;
        }
        
        @SuppressLint("DefaultLocale")
        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan that returns the first row whose upper-cased initial equals the section
            // code, or -1 when there is none.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = SourceDateList.get(i).getInitial();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
        
        @Override
        public int getSectionForPosition(int position) {
            // Returns the first character of the initial as its int code, the same value
            // getPositionForSection compares against.
            return SourceDateList.get(position).getInitial().charAt(0);
        }
    }
    
}
