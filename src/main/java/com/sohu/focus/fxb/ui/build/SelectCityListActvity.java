/*
 * Shows a city list behind a loading view, then fills it from a background thread. onCreate puts
 * the switcher into its loading state and then starts the thread. After two seconds the thread
 * builds 30 CityUser entries and posts them to mHandler, which adds them to the adapter and swaps
 * the switcher to its list view. The header shows the city name read from the "city" extra, and
 * the title's left button closes the screen.
 */
package com.sohu.focus.fxb.ui.build;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.SelectCityAdapter;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.mode.CityUser;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.SelectListViewSwitcher;

import java.util.ArrayList;

/**
 * 城市列表
 * 
 */

public class SelectCityListActvity extends BaseActivity implements AdapterView.OnItemClickListener{
    private String mCityName;
    private TextView mTextView;
    private SelectListViewSwitcher mListViewSwitch;
    private ListView mListView;
    /**
     * Set by the worker thread to the same list it sends in the message.
     */
    private ArrayList<CityUser> mArrayList;
    
    /**
     * Created in initData before the thread starts, so it exists when the handler runs.
     */
    private SelectCityAdapter mSelectCityAdapter;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_city_list);
        initView();
        initData();
    }
    
    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        mCityName = bundle.getString("city"); // 当前城市的名字
    }
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; other messages are ignored.
            switch (msg.what) {
            case 1:
                // A what == 1 message that carries no list changes nothing.
                // The list view is taken from the switcher only after showOnSuccessView.
                @SuppressWarnings("unchecked")
                ArrayList<CityUser> cities = (ArrayList<CityUser>) msg.obj;
                if(cities != null){
                    mSelectCityAdapter.addAll(cities);
                    mListViewSwitch.showOnSuccessView();
                    mListView = mListViewSwitch.getSuccessView();
                    // The adapter and item listener are attached to the list view the switcher
                    // returns, each time a list message arrives.
                    mListView.setAdapter(mSelectCityAdapter);
                    mListView.setOnItemClickListener(SelectCityListActvity.this);
                }
                break;

            default:
                break;
            }
        }
    };

    private void initData() {
    	
        mSelectCityAdapter = new SelectCityAdapter(mContext);

        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    // Runs off the main thread. It writes mArrayList and passes the list in the
                    // message, which the handler reads on the main thread.
                    Thread.sleep(2000);
                    mHandler.sendEmptyMessage(1);
                    ArrayList<CityUser> marraylist = new ArrayList<CityUser>();
                    // Each of the 30 entries gets the same name; only the name is set.
                    for(int i=0; i < 30 ; i++){
                        CityUser city = new CityUser();
                        city.setCityName("广东");
                        marraylist.add(city);
                    }
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = marraylist;
                        mArrayList = marraylist;
                        mHandler.sendMessage(msg);
                    
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        
    }
 

    private void initView() {
        mListViewSwitch = (SelectListViewSwitcher)findViewById(R.id.cityswitch);
        // The loading view is shown before the thread starts, so it stays up for the two-second
        // wait.
        mListViewSwitch.showOnLoddingView();
        mListViewSwitch.setmListener(new SelectListViewSwitcher.OnGetScoreClickListener() {
            
            @Override
            public void onclick() {
                showToast("reload");
                
            }
        });
        mTextView = (TextView)findViewById(R.id.localcity);
        // mCityName comes from the "city" key in initIntentData.
        mTextView.setText(mCityName);
    }
  
    @Override
    protected void initTitleView(TitleHelperUtils mTitleHelper) {
        super.initTitleView(mTitleHelper);
        mTitleHelper.setLeftText("选择城市");
        // The activity is the left button's listener; onClick finishes the screen when the clicked
        // view is title_left.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setLeftOnClickLisenter(this);
    }
 
    @Override
    public void onClick(View v) {
        // The base onClick runs first, then a click on title_left finishes this screen.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    }
 
}
