/*
 * Lets the user pick one store of a company from a sortable list and hands the chosen store model
 * to an OnBtnStoreClickListener. The constructor sets the hint and button text, loads the stores
 * for companyId and wires the failure view's reload button to repeat the load. Item taps toggle a
 * single selection, and the bottom button reports that selection and closes the dialog.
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
import com.sohu.focus.fxb.mode.CompanyStoreListReq;
import com.sohu.focus.fxb.mode.CompanyStoreMode;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.grouplist.BaseSortAdapter;
import com.sohu.focus.fxb.widget.grouplist.BaseSortDialog;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;
import com.sohu.focus.fxb.widget.grouplist.CompayStoreSortAdpter;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述：门店列表dialog
*/
public class CompanyStoreSortDialog extends BaseSortDialog {

    private Context mContext;

    private long companyId;

    /**
     * Receives the selected CompanyStoreMode typed as Object, so callers cast it back, as
     * CompanySortDialog does after an instanceof check.
     */
    private OnBtnStoreClickListener mOnBtnClickListener;

    /**
     * Holds zero or one store; the selected item also gets choice type 1, which is reset to 0 when
     * it is deselected or replaced.
     */
    private List<CompanyStoreMode> mCompanySet;

    private List<CompanyStoreMode> mCompanyList;

    public interface OnBtnStoreClickListener {
        void onbtnOk(Object obj);
    }

    public CompanyStoreSortDialog(Context context, long companyId) {
        super(context);
        this.mContext = context;
        this.companyId = companyId;
        mCompanySet = new LinkedList<>();
        setDailogExplain();
        initData();
        registListener();
    }

    private void setDailogExplain() {
        setDesc("只能选择一个门店！");
        setBtnTextc("完成");
    }

    private void registListener() {
        // failureView is inherited; its reload button reruns the store request for the same
        // companyId.
        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    public void setOnBtnClickListener(OnBtnStoreClickListener onClickListener) {
        this.mOnBtnClickListener = onClickListener;
    }

    private void initData() {
        getGroupList(companyId);
    }

    private void getGroupList(final long companyId) {
        showloadingView();
        new Request<CompanyStoreListReq>(mContext).url(ParamManage.getStoreList(mContext, companyId)).cache(false)
                .clazz(CompanyStoreListReq.class).listener(new ResponseListener<CompanyStoreListReq>() {
                   @Override
                   public void loadFromCache(CompanyStoreListReq cacheResponse, long dataTime) {

                   }

                   @Override
                   public void loadFinish(CompanyStoreListReq response, long dataTime) {
                        // Error code 0 marks success, and the list goes to dealList; any other
                        // code or a load error shows the failure view, and cached responses are
                        // ignored.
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
        return new CompayStoreSortAdpter(mContext, sourceDateList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanyStoreMode buid = (CompanyStoreMode) parent.getItemAtPosition(position);
        // Stores are compared by id: tapping the selected store clears the choice, tapping another
        // replaces it, and with nothing chosen the tap selects.
        if (mCompanySet.size() == 1) {
            mCompanySet.get(0).setChoiceType(0);
            if (mCompanySet.get(0).getStoreId() == buid.getStoreId()) {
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
        // adapter is inherited; it is refreshed so the list reflects the changed choice types.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                dismiss();
                break;
            case R.id.ll_btn:
                // Nothing happens without a listener; with no store chosen, a toast asks for one
                // instead of reporting.
                if (mOnBtnClickListener != null) {
                    if (mCompanySet.size() == 1) {
                        CompanyStoreMode companyMode = mCompanySet.get(0);
                        mOnBtnClickListener.onbtnOk(companyMode);
                        dismiss();
                    } else {
                        Toast.makeText(mContext, "请选择门店", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void initTitle(TitleHelperUtils mTitleHelper) {
        // The left title text routes clicks to onClick, which closes the dialog on title_left; the
        // right side is hidden.
        if (mTitleHelper != null) {
            mTitleHelper.setLeftText("请选择门店");
            mTitleHelper.setLeftOnClickLisenter(this);
            mTitleHelper.setRightVisibility(View.INVISIBLE);
        }
    }
}
