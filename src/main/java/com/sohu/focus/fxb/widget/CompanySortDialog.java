/*
 * Lets the user pick one company from a sortable list and then one of its stores, reporting both
 * as one string. The constructor sets the hint and button text, starts loading companies for
 * cityId and wires the failure view's reload button to repeat the load. Item taps toggle a single
 * selection. The bottom button opens a CompanyStoreSortDialog for the chosen company, and when a
 * store is picked there the ids and names are joined and sent to the OnBtnClickListener.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CompanyMode;
import com.sohu.focus.fxb.mode.CompanyModeListReq;
import com.sohu.focus.fxb.mode.CompanyStoreMode;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.grouplist.BaseSortAdapter;
import com.sohu.focus.fxb.widget.grouplist.BaseSortDialog;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;
import com.sohu.focus.fxb.widget.grouplist.CompaySortAdpter;

import java.util.LinkedList;
import java.util.List;

/**
 * 公司列表
 */
public class CompanySortDialog extends BaseSortDialog {

    private Context mContext;

    private long cityId;

    private OnBtnClickListener mOnBtnClickListener;

    /**
     * Current selection, holding zero or one company; the selected item is also given choice type
     * 1, and it is reset to 0 when deselected or replaced.
     */
    private List<CompanyMode> mCompanySet;

    private List<CompanyMode> mCompanyList;

    public interface OnBtnClickListener {
        void onbtnOk(String pString);
    }

    public CompanySortDialog(Context context, long cityId) {
        super(context);
        this.mContext = context;
        this.cityId = cityId;
        mCompanySet = new LinkedList<>();
        setDailogExplain();
        initData();
        registListener();
    }

    private void setDailogExplain() {
        setDesc("只能选择一个公司！");
        setBtnTextc("下一步");
    }

    private void registListener() {
        // failureView is inherited; its reload button reruns the same company request.
        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener onClickListener) {
        this.mOnBtnClickListener = onClickListener;
    }

    private void initData() {
        getGroupList(cityId);
    }

    private void getGroupList(final long cityId) {
        showloadingView();
        new Request<CompanyModeListReq>(mContext).url(ParamManage.getCompanyList(mContext, cityId)).cache(false)
                .clazz(CompanyModeListReq.class).listener(new ResponseListener<CompanyModeListReq>() {
                   @Override
                   public void loadFromCache(CompanyModeListReq cacheResponse, long dataTime) {

                   }

                   @Override
                   public void loadFinish(CompanyModeListReq response, long dataTime) {
                        // Error code 0 marks success, and the list is kept, handed to dealList and
                        // shown; any other code or a load error shows the failure view. Cached
                        // responses are ignored, and cache(false) is set on the request.
                        if(response.getErrorCode() == 0){//请求成功
                            mCompanyList = response.getData();
                            dealList(mCompanyList);
                            showSuccessView();
                        }else{
                            showFailureView();
                        }
                   }

                   @Override
                   public void loadError(FocusResponseError.CODE errorCode) {
                        showFailureView();
                   }
                }).exec();
    }

    @Override
    public BaseSortAdapter setSortAdapter(List<BaseSortMode> sourceDateList) {
        return new CompaySortAdpter(mContext, sourceDateList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyMode buid = (CompanyMode) parent.getItemAtPosition(position);
        // Toggles a single choice: with A selected, tapping A clears it and tapping B moves the
        // mark to B; with nothing selected, the tapped item becomes the selection.
        if (mCompanySet.size() == 1) {
            mCompanySet.get(0).setChoiceType(0);
            if (mCompanySet.get(0).getCompanyId() == buid.getCompanyId()) {
                mCompanySet.clear();
            } else {
                mCompanySet.clear();
                mCompanySet.add(buid);
                buid.setChoiceType(1);
            }
        } else {
            buid.setChoiceType(1);
            mCompanySet.clear();
            mCompanySet.add(buid);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                dismiss();
                break;
            case R.id.ll_btn:
                // Nothing happens while no listener is set; without a chosen company, a toast asks
                // for one.
                if (mOnBtnClickListener != null) {
                    if (mCompanySet.size() == 1) {
                        long bid = mCompanySet.get(0).getCompanyId();
                        CompanyStoreSortDialog mBrandSortDialog = new CompanyStoreSortDialog(mContext, bid);
                        mBrandSortDialog.setOnBtnClickListener(new CompanyStoreSortDialog.OnBtnStoreClickListener() {
                            @Override
                            public void onbtnOk(Object obj) {
                                if (obj != null && obj instanceof CompanyStoreMode) {
                                    CompanyStoreMode mstoreMode = (CompanyStoreMode) obj;
                                    long bid = mCompanySet.get(0).getCompanyId();
                                    long did = mstoreMode.getStoreId();
                                    String bName = mCompanySet.get(0).getCompanyName();
                                    String dName = mstoreMode.getStoreName();
                                    // Fields are joined with "_focus_", so company 12 named X and
                                    // store 34 named Y give "12_focus_X_focus_34_focus_Y"; the
                                    // company is read from the selection at the moment the store
                                    // is chosen.
                                    mOnBtnClickListener.onbtnOk(String.valueOf(bid) + "_focus_" + bName + "_focus_" + String.valueOf(did) + "_focus_" + dName);
                                    // Closes this dialog; the store dialog closes itself after
                                    // calling back.
                                    dismiss();
                                }
                            }

                        });
                        mBrandSortDialog.show();
                    } else {
                        Toast.makeText(mContext, "请选择公司", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void initTitle(TitleHelperUtils mTitleHelper) {
        // The left title text is clickable and routes to onClick, which closes the dialog; the
        // right side is hidden.
        if (mTitleHelper != null) {
            mTitleHelper.setLeftText("请选择公司");
            mTitleHelper.setLeftOnClickLisenter(this);
            mTitleHelper.setRightVisibility(View.INVISIBLE);
        }
    }
}
