/*
 * An abstract bottom dialog that lists items sorted by initial, with a side letter bar that jumps
 * to groups. Subclasses supply the title setup, the adapter and the two click handlers. The
 * constructor builds the fade animations, inflates and binds the content, calls initTitle, then
 * wires the side bar and button. dealList later normalises initials, sorts, sets the adapter and
 * fills the side bar. failureView, refreshView and successView are status panels, and the show
 * methods switch between them.
 */
package com.sohu.focus.fxb.widget.grouplist;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带有A-Z导航条的list
 */
public abstract class BaseSortDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{
    protected ListView sortListView;
    private SideBar sideBar;
    /**
     * Handed to the side bar through setTextView.
     */
    private TextView dialog;
    private EditText mInputCode;
    private List<BaseSortMode> sourceDateList;
    /**
     * 根据拼音来排列
     */
    private PinyinComparator pinyinComparator;
    private Context mContext;

    private View btn;

    // 展示的标题
    private TextView dailogDesc;

    // 展示按钮名
    private TextView dailogBtnName;

    // 显示状态条view
    public View failureView, refreshView, successView;

    private View mContentView;
    private View mInputView;
    private View reloadView;

    protected AlphaAnimation displayanimation;
    protected AlphaAnimation dismissanimation;

    private List<? extends BaseSortMode> mModeList;
    /**
     * Null until dealList has a non-null list, which is why the side bar listener checks it.
     */
    protected BaseSortAdapter adapter;

    public BaseSortDialog(Context context) {
        super(context);
        this.mContext = context;
        pinyinComparator = new PinyinComparator();
        initAnimation();
        initView();
        setOnclik();
    }


    /**
     * 动画
     */
    private void initAnimation() {
        // Fades from 0.1 to full opacity over 500 ms. The dismiss animation runs the reverse.
        displayanimation = new AlphaAnimation(0.1f, 1.0f);
        displayanimation.setDuration(500);

        dismissanimation = new AlphaAnimation(1.0f, 0.1f);
        dismissanimation.setDuration(500);

    }

    /**
     * 重试，加载地点数据
     *
     * @param loadCityClick
     */
    protected void reload(View.OnClickListener loadCityClick) {
        reloadView.setOnClickListener(loadCityClick);
    }

    /**
     * 点击事件
     */
    private void setOnclik() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // 该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });
        btn.setOnClickListener(this);
    }

    /**
     * 初始化控件
     *
     */
    private void initView() {
        // Inflated with no parent, so the root's layout params are dropped. onCreate sets the
        // window size instead.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_group, null);
        sideBar = (SideBar) mContentView.findViewById(R.id.sidrbar);
        dialog = (TextView) mContentView.findViewById(R.id.dialog);
        dailogDesc = (TextView) mContentView.findViewById(R.id.sort_desc);
        dailogBtnName = (TextView) mContentView.findViewById(R.id.tv_btn);
        btn = mContentView.findViewById(R.id.ll_btn);
        sideBar.setTextView(dialog);
        sortListView = (ListView) mContentView.findViewById(R.id.country_lvcountry);
        failureView = mContentView.findViewById(R.id.lib_failure);
        refreshView = mContentView.findViewById(R.id.lib_refresh);
        successView = mContentView.findViewById(R.id.rl_success);
        mInputCode = (EditText) mContentView.findViewById(R.id.dailog_code);
        mInputView = mContentView.findViewById(R.id.input_code);
        reloadView = (View) mContentView.findViewById(R.id.reload);
        TitleHelperUtils mTitleHelper = new TitleHelperUtils(mContentView, mContext);
        // initTitle runs inside the constructor, so fields declared in a subclass are not yet
        // initialised when it is called.
        initTitle(mTitleHelper);
    }

    /**
     * 初始化标题
     *
     * @param mTitleHelper
     */
    public abstract void initTitle(TitleHelperUtils mTitleHelper);

    /**
     * 显示输入验证码的view
     */
    public void showInputCodeView() {
        mInputView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 获取验证码
     * @return
     */
    public String getBindCode(){
    	// Returns a single space when the input field was not found. Otherwise it returns the
    	// trimmed text, which may be empty.
    	String code = " ";
    	if (mInputCode != null) {
    		code = mInputCode.getText().toString().trim();
		}
    	return code;
    }

    /**
     * 设置描述
     *
     * @param descs
     */
    public void setDesc(String descs) {
        dailogDesc.setVisibility(View.VISIBLE);
        dailogDesc.setText(descs);
    }

    /**
     * 设置按钮文本
     *
     * @param btnText
     */
    public void setBtnTextc(String btnText) {
        dailogBtnName.setText(btnText);
    }

    /**
     * 显示网络链接完成view
     */
    public void showSuccessView() {
        successView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        refreshView.startAnimation(dismissanimation);
        successView.setAnimation(displayanimation);
    }

    /**
     * 显示网络链接loading view
     */
    public void showloadingView() {
        refreshView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    /**
     * 显示网络链接失败view
     */
    public void showFailureView() {
        failureView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestFeature must come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FocusPopupAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Resources resources = mContentView.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        setContentView(mContentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of the content.
        getWindow().setLayout(-1, -2);
    }

    /** 处理地址列表
     * @param mBuildModeList
     *
     */
    protected void dealList(List<? extends BaseSortMode> mBuildModeList) {
        // With a null list, no adapter or letters are set, but the item click listener is still
        // attached.
        if (mBuildModeList != null) {
            // filledData changes the initials on the caller's own objects, so getIndexArr below
            // sees the normalised values. Initials "b", "a" and a non-Latin one become "B", "A",
            // "#". The side bar letters become ["B", "A", "#"], sorted to ["#", "A", "B"] because
            // '#' comes before letters.
            sourceDateList = filledData(mBuildModeList);
            // 根据a-z进行排序源数据
            Collections.sort(sourceDateList, pinyinComparator);
            adapter = setSortAdapter(sourceDateList);
            sortListView.setAdapter(adapter);

            List<String> indexArr = getIndexArr(mBuildModeList);
            // 对拼音首字母数组进行排序
            String[] s = new String[indexArr.size()];
            String[] s1 = indexArr.toArray(s);
            Arrays.sort(s1, String.CASE_INSENSITIVE_ORDER);
            sideBar.setLetterString(s1);
        }
        sortListView.setOnItemClickListener(this);
    }

    /**
     * 初始化标题的adpter
     *
     * @param sortList
     * @return
     */
    public abstract BaseSortAdapter setSortAdapter(List<BaseSortMode> sortList);

    /**
     * 去重复的首字母
     *
     * @return
     */
    private List<String> getIndexArr(List<? extends BaseSortMode> loadDate) {
        Set<String> set = new HashSet<String>();
        ArrayList<String> marrList = new ArrayList<String>();
        if (loadDate != null) {
            for (int i = 0; i < loadDate.size(); i++) {
                String sortString = loadDate.get(i).getInitial();
                // Only all-Latin initials keep their own entry, upper-cased. Everything else
                // shares "#". getInitial must not be null, since matches is called on it. set.add
                // returns false for repeats, so marrList keeps the first-seen order without
                // duplicates.
                if (sortString.matches("^[A-Za-z]+$")) {
                    if (set.add(sortString.toUpperCase())) {
                        marrList.add(sortString.toUpperCase());
                    }
                } else {
                    if (set.add("#")) {
                        marrList.add("#");
                    }
                }
            }
        }

        return marrList;
    }

    /**
     * 为ListView填充数据
     *
     * @param
     * @return
     */
    private List<BaseSortMode> filledData(List<? extends BaseSortMode> loadDate) {
        List<BaseSortMode> mSortList = new ArrayList<BaseSortMode>();
        if (loadDate != null) {
            for (int i = 0; i < loadDate.size(); i++) {
                BaseSortMode sortModel = loadDate.get(i);
                String sortString = loadDate.get(i).getInitial();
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
}
