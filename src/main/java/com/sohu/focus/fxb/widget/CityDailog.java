/*
 * Shows a city list in a sortable dialog and reports the tapped city to an OnBtnClickListener. The
 * constructor fetches the city list over HTTP and hands the data to the inherited dealList. The
 * adapter from setSortAdapter marks cityId as current, and a reload click fetches again after a
 * failure. Tapping an item reports it, moves the mark to that item's city and closes the dialog.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.CityListModel;
import com.sohu.focus.fxb.mode.MySortModel;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.grouplist.BaseSortAdapter;
import com.sohu.focus.fxb.widget.grouplist.BaseSortDialog;
import com.sohu.focus.fxb.widget.grouplist.BaseSortMode;
import com.sohu.focus.fxb.widget.grouplist.CitySortAdpter;

import java.util.List;

/**
 * 描述：城市列表dialog
*/
public class CityDailog extends BaseSortDialog{

    private Context mContext;

    private long cityId;

    private CitySortAdpter mCitySortAdpter;

    /**
     * Fixed argument passed to ParamManage.getCityInfo when building the request URL.
     */
    private final int CUSTOMER_ALL = 2;

    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onbtnOk(MySortModel mMySortModel);
    }

    /**
     * cityId is stored before getCityData runs, so setSortAdapter can mark it whenever the adapter
     * is created.
     */
    public CityDailog(Context context,long cityId) {
        super(context);
        this.mContext = context;
        this.cityId = cityId;
        getCityData();
        reload(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCityData();
            }
        });
    }

    @Override
    public void initTitle(TitleHelperUtils mTitleHelper) {
        mTitleHelper.setLeftText("城市列表");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightText("");
    }

    @Override
    public BaseSortAdapter setSortAdapter(List<BaseSortMode> sourceDateList) {
        mCitySortAdpter = new CitySortAdpter(mContext,sourceDateList);
        mCitySortAdpter.setPosiont(cityId);
        return mCitySortAdpter;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left){
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MySortModel mMySortModel = (MySortModel)parent.getItemAtPosition(position);
        // Without a listener the tap only closes the dialog; with one, the adapter's mark moves to
        // the chosen city before closing.
        if(mOnBtnClickListener!=null){
            mOnBtnClickListener.onbtnOk(mMySortModel);
            mCitySortAdpter.notifyDataSetChanged();
            mCitySortAdpter.setPosiont(mMySortModel.getCityId());
            mCitySortAdpter.notifyDataSetChanged();
        }
        dismiss();
    }

    /**
     * Has no effect until setSortAdapter has created the adapter.
     */
    public void setCurrentPosition(long cityId) {
        if(mCitySortAdpter!=null){
            mCitySortAdpter.setPosiont(cityId);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onClickListener) {
        this.mOnBtnClickListener = onClickListener;
    }

    /**
     * Shows the loading view first; a response whose data is null counts as a failure, like a load
     * error, and cached responses are ignored. If building or running the request throws, the
     * stack trace is printed and this method shows neither result view.
     */
    private void getCityData() {
        try {
            showloadingView();
            new Request<CityListModel>(mContext).clazz(CityListModel.class).url(ParamManage.getCityInfo(CUSTOMER_ALL)).listener(new ResponseListener<CityListModel>() {
               @Override
               public void loadFromCache(CityListModel cacheResponse,
                                         long dataTime) {
               }
               @Override
               public void loadFinish(CityListModel response,
                                      long dataTime) {
                    if(response.getData()!=null){
                        dealList(response.getData());
                        showSuccessView();
                    }else{
                        showFailureView();
                    }
               }
               @Override
               public void loadError(FocusResponseError.CODE errorCode) {
                   showFailureView();
            }}).exec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
