/*
 * Shows the server's city list, lets the user pick a city, and stores the choice in preferences.
 * onCreate finds the views, attaches the adapter, then starts the request. The response switches
 * between the loading, failure and list views, and the failure view's reload button repeats the
 * request. The header shows the located city, and a listener updates it later if location is still
 * in progress. The groupKey flag, read from the intent bundle, decides whether a pick is reported
 * back through MyApplication or opens HomeActivity, and whether the located city is saved on load.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.MyApplication;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.SelectCityAdapter;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.http.UrlManage;
import com.sohu.focus.fxb.mode.BindReslut;
import com.sohu.focus.fxb.mode.CitiesUnit;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.ui.HomeActivity;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.FocusLocationManager;
import com.sohu.focus.fxb.utils.PreferenceManager;
import com.sohu.focus.fxb.utils.TitleHelperUtils;

import java.util.ArrayList;

/**
 * 城市列表
 * 
 */

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView mTextView;
    protected View failureView;
    private View refreshView;
    /**
     * Cities from the last successful response; stays null until one arrives, and both setConent
     * and saveCurrenCity check for that.
     */
    protected ArrayList<CityUser> mCityList;
    private ListView mListView;
    
    private SelectCityAdapter mSelectCityAdapter;
    /**
     * Read from the bundle key intent_group_city_key, and false when the bundle or key is absent;
     * true sends the pick back instead of opening HomeActivity and skips saving the located city.
     */
    private boolean groupKey;// 是否只返回所选城市
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_city_list);
        initView();
        // The adapter is created here, so loading must come after this call, because setConent
        // adds to it.
        regeterListener();
        loading();
    }
    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        if(bundle != null){
            groupKey = bundle.getBoolean("intent_group_city_key",false);
        }
    };
    
    /**
     * 加载城市列表
     */
    private void loading() {
        // Caching is off, so loadFromCache stays empty and only loadFinish or loadError update the
        // screen.
        new Request<CitiesUnit>(mContext)
        .url(UrlManage.CITY_INFO)
        .cache(false)
        .clazz(CitiesUnit.class)
        .listener(new ResponseListener<CitiesUnit>() {
            
            @Override
            public void loadFromCache(CitiesUnit response, long dataTime) {
                
            }
            
            @Override
            public void loadFinish(CitiesUnit response, long dataTime) {
                // Only error code 0 counts as success; any other code shows the failure view, just
                // as a transport error does.
                if(response.getErrorCode() == 0){
                    mCityList = response.getData();
                    setConent();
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
    
    /**
     * 刷新成功的view
     * 
     */
    private void showSuccessView() {
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the three views is shown; the
        // loading view also plays the dismiss animation while the list gets the display animation.
        mListView.setVisibility(0);
        refreshView.setVisibility(8);
        failureView.setVisibility(8);
        refreshView.startAnimation(dismissanimation);
        mListView.setAnimation(displayanimation);
    }
    
    /**
     * 显示加载中的view
     * 
     */
    private void showloadingView() {
        refreshView.setVisibility(0);
        mListView.setVisibility(8);
        failureView.setVisibility(8);
    }
    
    /**
     * 显示加载失败的view
     * 
     */
    private void showFailureView() {
        failureView.setVisibility(0);
        mListView.setVisibility(8);
        refreshView.setVisibility(8);
    }
    
    /**
     * Adds the cities to the adapter and records the located city unless groupKey is set. It shows
     * the list view even when mCityList is null, which leaves the list empty.
     */
    protected void setConent() {
        if (mCityList != null) {
            mSelectCityAdapter.addAll(mCityList);
        }
        if(!groupKey){
            saveCurrenCity();
        }
        showSuccessView();
    }
    
    private void regeterListener() {
        mSelectCityAdapter = new SelectCityAdapter(mContext);
        mListView.setAdapter(mSelectCityAdapter);
        mListView.setOnItemClickListener(this);
    }
    
    private void initView() {
        failureView = findViewById(R.id.lib_failure);
        refreshView = findViewById(R.id.lib_refresh);
        mListView = (ListView)findViewById(R.id.lib_lsitview);
        
        // Reload shows the loading view first, then re-requests; the failure view stays hidden
        // until a new error arrives.
        failureView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showloadingView();
                loading();
            }
        });
        showloadingView();
        mTextView = (TextView)findViewById(R.id.localcity);
        // Three cases by status. On success the located name is shown. While locating, the status
        // text is shown and a listener later replaces it with the supported city name or the
        // failure text. Any other status shows the failure text at once.
        String status = FocusLocationManager.getInstance(this).getStatus();
        if("定位成功".equals(status)){
            String currentCityName = FocusLocationManager.getInstance(this).getCurrentCityName();
            mTextView.setText(currentCityName);
        }else if("正在定位".equals(status)){
            mTextView.setText(status);
            FocusLocationManager.getInstance(this).setLocationChangeListener(new FocusLocationManager.LocationChangeListener() {
                
                @Override
                public void onLocateSucceed(String supportCityId, String supportCityName, String locateCityName) {
                    mTextView.setText(supportCityName);
                }
                
                @Override
                public void onLocateFailed() {
                    mTextView.setText("定位失败");
                }
            });
        }else {
            mTextView.setText("定位失败");
        }
    }
    
    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("城市列表");
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        // Outside group mode the left drawable is hidden through setHilldeLeftDrawable.
        if(!groupKey){
            mTitleHelper.setHilldeLeftDrawable();
        }
    }
    
    /**
     * 保存手机定位所在的当前城市
     * 
     */
    private void saveCurrenCity() {
        // Writes the located city only if its id is non-empty and matches an entry in the loaded
        // list; the loop has no break, so with duplicate ids the last match is what stays saved.
        String currentCityIdOfFocus = FocusLocationManager.getInstance(this).getCurrentCityIdOfFocus();
        if (CommonUtil.isEmpty(currentCityIdOfFocus) == false && mCityList != null) {
            for (CityUser city : mCityList) {
                if (currentCityIdOfFocus.equals(city.getCityId())) {
                    PreferenceManager.getInstance(this).saveData("local_city_id",
                            Long.valueOf(city.getCityId()).longValue());
                    PreferenceManager.getInstance(this).saveData("local_city_name",
                            city.getCityName());
                }
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each pick stores the city id and name, resets the area, and sets is_firstuse to false
        // before branching.
        CityUser mcityUser = (CityUser)parent.getItemAtPosition(position);
        PreferenceManager.getInstance(this).saveData("local_city_id", Long.valueOf(mcityUser.getCityId()).longValue());
        PreferenceManager.getInstance(this).saveData("local_city_name", mcityUser.getCityName());
        //存储的区域为0 否则直接点首页搜索的时候会使用之前存储的区域id
        PreferenceManager.getInstance(this).saveData("local_area_id", 0L);
        PreferenceManager.getInstance(this).saveData("local_area_name", " ");
        
        PreferenceManager.getInstance(this).saveData("is_firstuse", false);
        
        // In group mode the city name goes back through MyApplication's onBindAndAppoinmentSuccess
        // with code 9 and the screen closes; otherwise HomeActivity opens and this screen closes.
        if(groupKey){
            BindReslut reslut = new BindReslut();
            reslut.setValue(mcityUser.getCityName());
            MyApplication.getInstance().onBindAndAppoinmentSuccess(reslut,9);
            finishCurrent();
        }else{
            goToOthers(HomeActivity.class);
            finishCurrent();
        }
    }
    
}
