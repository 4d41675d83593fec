/*
 * Bottom-anchored dialog that lists the districts of one city and reports the single district a
 * user taps. The constructor only builds the views and the adapter, so the list stays empty until
 * loading(long) is called. That call fetches districts for the given city and switches among the
 * loading, failure and list panels. The failure panel's reload button repeats the fetch with the
 * last city id stored in currentCityId. Tapping a row marks it as current in the adapter, passes
 * it to the registered AreaCallBack if one is set, and closes the dialog.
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
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.IntentAreaAdapter;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.AreaMode;
import com.sohu.focus.fxb.mode.AreaResponse;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

public class RegAreaDialog extends Dialog implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private AlphaAnimation displayanimation;
	private AlphaAnimation dismissanimation;
	private ArrayList<AreaMode> mAreaList;
	private IntentAreaAdapter mRegistAreaAdapter;
	private AreaCallBack mAreaCallBack;

	private Button mCancel;
	private ListView mListView;
	private View btnView;
	private View mContentView;
	private View refreshView;
	private View successView;
	private View failureView;

	private TextView desc;
	private TextView areaTitle;

	/**
	 * The order matters: initView must fill the view fields before registListener wires the reload
	 * button and attaches the adapter to the list.
	 */
	public RegAreaDialog(Context context, long cityid) {
		super(context);
		mContext = context;
		initAnimation();
		initView();
		registListener();
		// Data is loaded later through loading(long)
		currentCityId = cityid;
	}

	private void registListener() {
		failureView.findViewById(R.id.reload).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This reads currentCityId at click time, so it picks up both the
						// constructor's assignment, which runs after registListener, and any later
						// loading(long) call.
						loading(currentCityId);
					}
				});
		mRegistAreaAdapter = new IntentAreaAdapter(mContext, 0);
		mListView.setAdapter(mRegistAreaAdapter);
	}

	private void initView() {
		mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_city, null);
		mListView = (ListView) mContentView.findViewById(R.id.reg_city);
		btnView = mContentView.findViewById(R.id.ll_btn);
		mListView.setOnItemClickListener(this);
		desc = (TextView) mContentView.findViewById(R.id.city_title);
		areaTitle = (TextView) mContentView.findViewById(R.id.grouptitle);
		failureView = mContentView.findViewById(R.id.lib_failure);
		refreshView = mContentView.findViewById(R.id.lib_refresh);
		successView = mContentView.findViewById(R.id.rl_success);

		areaTitle.setText("请选择区域");
		desc.setText("只能选择一个区域！");
		// The confirm button row is hidden because tapping a row selects a district and closes the
		// dialog at once.
		btnView.setVisibility(View.GONE);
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
		// With a 1920-pixel screen the height is 960 + 480 = 1440. Integer division rounds each
		// part down, so 1001 gives 500 + 250 = 750.
		int screenHeight = CommonUtil.getScreenHeight(mContext);
		// Dialog takes three quarters of the screen height
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				screenHeight / 2 + screenHeight / 4);
	}

	private long currentCityId;

	/**
	 * The city is stored first so that the reload button retries the same one. Then the spinner
	 * panel is shown and the district list is requested with the cache off; the 2L argument is
	 * passed through as is.
	 */
	public void loading(long cityId) {
		currentCityId = cityId;
		showloadingView();
		new Request<AreaResponse>(mContext)
				.url(ParamManage.districtInfoList(mContext, cityId, 2L))
				.cache(false)
				.clazz(AreaResponse.class)
				.listener(new ResponseListener<AreaResponse>() {
					@Override
					public void loadFromCache(AreaResponse response,
							long cacheTime) {
					}

					@Override
					public void loadFinish(AreaResponse response, long cacheTime) {
						// Error code 0 replaces the whole list, and clearing before addAll keeps a
						// reload or a second city from appending to old rows. Any other code, or a
						// load error, shows the failure panel with its reload button.
						if (response.getErrorCode() == 0) {
							mRegistAreaAdapter.clear();
							mAreaList = response.getData();
							mRegistAreaAdapter.addAll(mAreaList);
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

	private void setConent() {
		mRegistAreaAdapter.notifyDataSetChanged();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row comes from the list's adapter and is cast to AreaMode. The adapter is given the
		// district id before the callback runs, then it is redrawn and the dialog closes.
		AreaMode mCityUser = (AreaMode) parent.getItemAtPosition(position);

		mRegistAreaAdapter.setCurrentdistrictId(mCityUser.getDistrictId());
		if (mAreaCallBack != null) {
			mAreaCallBack.getAreaInfo(mCityUser);
		}
		mRegistAreaAdapter.notifyDataSetChanged();
		this.dismiss();
	}

	/**
	 * Lets a caller mark a district as current, for example before the list is loaded or shown.
	 */
	public void setCurrentdistrictId(long districtId) {
		if (mRegistAreaAdapter != null)
			mRegistAreaAdapter.setCurrentdistrictId(districtId);
	}

	public void setOnAreaCallBack(AreaCallBack mCityCallBack) {
		this.mAreaCallBack = mCityCallBack;
	}

	public interface AreaCallBack {
		public void getAreaInfo(AreaMode areaMode);
	}
}
