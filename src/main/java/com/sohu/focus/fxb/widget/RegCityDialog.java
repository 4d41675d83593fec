/*
 * Bottom-anchored dialog that loads the city list as soon as it is constructed, lets the user pick
 * one city, and then confirm it. Each row tap toggles or replaces the single entry kept in
 * mHashSet and flips the codeChoose flag on the CityUser objects, after which the adapter is
 * redrawn. The confirm row hands the choice to the CityCallBack as one string that joins the id
 * and the name, then dismisses the dialog. The show methods switch among the loading, failure and
 * list panels, and the failure panel's reload button repeats the request.
 */
package com.sohu.focus.fxb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.RegistCityAdapter;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.CitiesUnit;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RegCityDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context mContext;
    private AlphaAnimation displayanimation;
    private AlphaAnimation dismissanimation;
    private ArrayList<CityUser> mCityList;

    private RegistCityAdapter mRegistCityAdapter;
    private CityCallBack mCityCallBack;
    // Holds at most one selected city
    private List<CityUser> mHashSet;

    private Button mCancel;
    private ListView mListView;
    private View btnView;
    private View mContentView;
    private View refreshView;
    private View successView;
    private View failureView;

    /**
     * The request starts here rather than in a separate call, so fetching begins even before the
     * dialog is shown.
     */
    public RegCityDialog(Context context) {
        super(context);
        mContext = context;
        initAnimation();
        initView();
        mHashSet = new LinkedList<CityUser>();
        registListener();
        loading();
    }

    private void registListener() {
        failureView.findViewById(R.id.reload).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loading();
                    }
                });
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_city, null);
        mListView = (ListView) mContentView.findViewById(R.id.reg_city);
        btnView = mContentView.findViewById(R.id.ll_btn);
        // The confirm row uses this dialog as its click listener, and onClick dispatches on the
        // view id.
        btnView.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        failureView = mContentView.findViewById(R.id.lib_failure);
        refreshView = mContentView.findViewById(R.id.lib_refresh);
        successView = mContentView.findViewById(R.id.rl_success);
    }

    private void initAnimation() {
        displayanimation = new AlphaAnimation(0.1f, 1.0f);
        displayanimation.setDuration(500);
        dismissanimation = new AlphaAnimation(1.0f, 0.1f);
        dismissanimation.setDuration(500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // requestFeature must run before setContentView below, or the window throws an
        // AndroidRuntimeException.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.FocusPopupAnim);
        w.setBackgroundDrawableResource(R.color.transparent);

        DisplayMetrics d = new DisplayMetrics();
        d = mContentView.getResources().getDisplayMetrics();

        setContentView(mContentView);
        // The sizing matches the area dialog: a 1280-pixel screen gives 640 + 320 = 960.
        int screenHeight = CommonUtil.getScreenHeight(mContext);
        // Dialog takes three quarters of the screen height
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight / 2 + screenHeight / 4);
    }

    /**
     * Fetches the fixed city-info URL with the cache off. Error code 0 stores the data and fills
     * the list; any other code, or a load error, shows the failure panel.
     */
    private void loading() {
        showloadingView();
        new Request<CitiesUnit>(mContext).url(UrlManage.CITY_INFO)
                .cache(false).clazz(CitiesUnit.class)
                .listener(new ResponseListener<CitiesUnit>() {
                    @Override
                    public void loadFromCache(CitiesUnit response,
                            long cacheTime) {
                    }

                    @Override
                    public void loadFinish(CitiesUnit response, long cacheTime) {
                        if (response.getErrorCode() == 0) {
                            mCityList = response.getData();
                            setConent();
                            showSuccessView();
                        } else {
                            showFailureView();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        showFailureView();
                    }
                }).exec();
    }

    /**
     * The adapter is built and filled only on the first successful load. Once it exists, later
     * successful loads update mCityList but do not refill the rows.
     */
    private void setConent() {
        if (mRegistCityAdapter == null) {
            mRegistCityAdapter = new RegistCityAdapter(mContext);
            mRegistCityAdapter.addAll(mCityList);
            mListView.setAdapter(mRegistCityAdapter);
        }
    }

    /**
     * Shows only the list panel and fades it in from 0.1 to full opacity over 500 ms.
     */
    public void showSuccessView() {
        successView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        refreshView.startAnimation(dismissanimation);
        successView.setAnimation(displayanimation);
    }

    public void showloadingView() {
        refreshView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    public void showFailureView() {
        failureView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no callback set, the tap does nothing and the dialog stays open. With a
            // callback set, an empty selection shows a toast instead of closing, and a selected
            // city with id "12" and name "A" is sent as "12_focus_A".
            case R.id.ll_btn:
                if (mCityCallBack != null) {
                    if (mHashSet.size() == 1) {
                        String id = mHashSet.get(0).getCityId();
                        String name = mHashSet.get(0).getCityName();
                        mCityCallBack.getCityInfo(id + "_focus_" + name);
                        this.dismiss();
                    } else {
                        Toast.makeText(mContext, "请选择城市", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // With A selected, tapping A again clears A's flag and empties the list, so nothing is
        // chosen. Tapping B instead clears A's flag, stores B and sets B's flag to 1. With nothing
        // selected, the tapped city is flagged and stored. Cities match when their id strings are
        // equal.
        CityUser mCityUser = (CityUser) parent.getItemAtPosition(position);
        // Clicking the selected city again deselects it; otherwise the new one replaces it
        if (mHashSet.size() == 1) {
            mHashSet.get(0).setCodeChoose(0);
            if (mHashSet.get(0).getCityId().equals(mCityUser.getCityId())) {
                mHashSet.clear();
            } else {
                mHashSet.clear();
                mHashSet.add(mCityUser);
                mCityUser.setCodeChoose(1);
            }

        } else {
            mCityUser.setCodeChoose(1);
            mHashSet.clear();
            mHashSet.add(mCityUser);
        }
        // The list is redrawn so that the rows reflect the changed codeChoose flags.
        mRegistCityAdapter.notifyDataSetChanged();
    }

    public void setOnCityCallBack(CityCallBack mCityCallBack) {
        this.mCityCallBack = mCityCallBack;
    }

    public interface CityCallBack {
        /**
         * Receives the combined "id_focus_name" string built in onClick, not a bare id.
         */
        public void getCityInfo(String cityId);
    }
}
