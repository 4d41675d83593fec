/*
 * Shows one group's achievement detail as a four-page ViewPager, one customer list view per status
 * code 1, 3, 4 and 5. onCreateView takes an AchiMode from the host activity's intent, copies its
 * per-status counts and group id, builds the pages and starts a detail request. A swipe or a tap
 * on one of the four tab labels changes the page, and MyPageChangeListener then updates the status
 * label, the count and the one visible cursor image. The detail response is only stored. Error
 * codes other than 0 and 2000, and request errors other than auth failure, show a toast.
 */
package com.sohu.focus.fxb.ui.dynamic;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.adapter.Achi_DetaileVpageAdapter;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.AchiMode;
import com.sohu.focus.fxb.mode.AchivDetailModel;
import com.sohu.focus.fxb.mode.AchivDetailResponse;
import com.sohu.focus.fxb.mode.CustomerMode;
import com.sohu.focus.fxb.utils.TitleHelperUtils;
import com.sohu.focus.fxb.widget.AchivCustomerView;
import com.sohu.focus.fxb.widget.SimpleProgressDialog;

import java.util.ArrayList;

public class Achi_DetaileFragment extends BaseFragment {

	// 选项卡滚动
	private ImageView tapcursor;
	/**
	 * Cursor images for tabs 1 to 3; after each page selection exactly one of the four cursors is
	 * visible.
	 */
	private ImageView tapcursor1;
	private ImageView tapcursor2;
	private ImageView tapcursor3;
	private ViewPager achi_detaile_viewpager;

	/**
	 * Pages in index order 0 to 3 carry status codes 1, 3, 4 and 5; onClick and onPageSelected
	 * both rely on this order.
	 */
	private ArrayList<View> viewlist = new ArrayList<View>();
	private Achi_DetaileVpageAdapter adapter;

	private TextView achic_ordered;
	private TextView achic_taked;
	private TextView achic_payed;
	private TextView achic_dealed;

	private TextView ad_buildname;
	private TextView ad_state;
	private TextView ad_count;

	private int bmpW;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private AchiMode achiModel;
	private Activity activity;
	private Bundle bundle;
	private CustomerMode cmode;
	private SimpleProgressDialog mProgressDialog;
	private int mCstate = 1;// 1已预约;3 已带看;4已约；5成交
	private int mPageNo = 1;
	private int mPageSize = 10;
	private boolean hasNext = true;
	private AchivDetailModel achiDetailModel;
	/**
	 * Per-status counts copied from AchiMode; page 0 shows yycount, 1 dkcount, 2 gkcount and 3
	 * cjcount.
	 */
	private int cjcount;
	private int dkcount;
	private int gkcount;
	private int yycount;
	private int mGroupId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_achi_detaile, null);
		 // Precondition: the intent must carry an "intentData" bundle holding a parcelable
		 // "achiModel", or the next lines throw a NullPointerException.
		 bundle = activity.getIntent().getBundleExtra("intentData");
		achiModel = (AchiMode) bundle.getParcelable("achiModel");
		yycount = achiModel.getYycount();
		dkcount = achiModel.getDkcount();
		gkcount = achiModel.getGkcount();
		cjcount = achiModel.getCjcount();
		mGroupId = achiModel.getGroupId();
		// initView must run before loadAchiDetailData and setAdapter, since it creates the
		// progress dialog and finds the ViewPager both of them use.
		initTitle(view);
		initView(view);
		InitImageView();
		loadAchiDetailData(achiModel.getGroupId());
		// Each page is a customer list for the same group, told apart only by its status code.
		viewlist.add(new AchivCustomerView(mContext, null, 1,mGroupId));
		viewlist.add(new AchivCustomerView(mContext, null, 3,mGroupId));
		viewlist.add(new AchivCustomerView(mContext, null, 4,mGroupId));
		viewlist.add(new AchivCustomerView(mContext, null, 5,mGroupId));
		adapter = new Achi_DetaileVpageAdapter(viewlist);
		achi_detaile_viewpager.setAdapter(adapter);
		setListhener();
		// Fills the header for page 0 directly, because no page-selected event fires for the first
		// page.
		initData(achiModel);
		return view;
	}

	@Override
	protected void initTitleView(TitleHelperUtils mTitleHelper) {
		super.initTitleView(mTitleHelper);
		// Reads achiModel, which onCreateView assigns before it calls initTitle.
		mTitleHelper.setLeftText(achiModel.getBuildName());
		mTitleHelper.setRightVisibility(View.INVISIBLE);
		mTitleHelper.setLeftOnClickLisenter(this);
	}

	private void initView(View view) {
		tapcursor = (ImageView) view.findViewById(R.id.tapcursor);
		tapcursor1 = (ImageView) view.findViewById(R.id.tapcursor1);
		tapcursor2 = (ImageView) view.findViewById(R.id.tapcursor2);
		tapcursor3 = (ImageView) view.findViewById(R.id.tapcursor3);

		achi_detaile_viewpager = (ViewPager) view.findViewById(R.id.achi_detaile_viewpager);
		ad_buildname = (TextView) view.findViewById(R.id.ad_buildname);
		ad_state = (TextView) view.findViewById(R.id.ad_state);
		ad_count = (TextView) view.findViewById(R.id.ad_count);
		achic_ordered = (TextView) view.findViewById(R.id.achic_ordered);
		achic_taked = (TextView) view.findViewById(R.id.achic_taked);
		achic_payed = (TextView) view.findViewById(R.id.achic_payed);
		achic_dealed = (TextView) view.findViewById(R.id.achic_dealed);
		achi_detaile_viewpager.setCurrentItem(currIndex);
		mProgressDialog = new SimpleProgressDialog(mContext,R.style.myProgressdialog);
	}

	/*
	 * 初始化动画
	 */
	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.cursoricon).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// One quarter of the screen per tab; for example, a 1080-pixel-wide screen gives an offset
		// of 270.
		offset = (screenW / 4);// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
	}

	private void initData(AchiMode m) {
		// The building name gets a trailing space to separate it from the status label beside it.
		ad_buildname.setText(m.getBuildName() + " ");
		ad_state.setText("已预约:");
		ad_count.setText("" + yycount);
	}

	private void setListhener() {
		achi_detaile_viewpager.setOnPageChangeListener(new MyPageChangeListener());
		achic_ordered.setOnClickListener(this);
		achic_taked.setOnClickListener(this);
		achic_payed.setOnClickListener(this);
		achic_dealed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The ifs are independent, but one view id matches at most one branch; each tab label
		// jumps the pager to its index.
		if(v.getId() == R.id.title_left){
			activity.finish();	
		}
		if (v.getId() == R.id.achic_ordered) {
			achi_detaile_viewpager.setCurrentItem(0);
		}
		if (v.getId() == R.id.achic_taked) {
			achi_detaile_viewpager.setCurrentItem(1);
		}
		if (v.getId() == R.id.achic_payed) {
			achi_detaile_viewpager.setCurrentItem(2);
		}
		if (v.getId() == R.id.achic_dealed) {
			achi_detaile_viewpager.setCurrentItem(3);
		}
	}

	/**
	 * Keeps the header and cursors in step with the current page, whether it changed by swipe or
	 * by a tap on a label.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 切换时调用
		 */
		@Override
		public void onPageSelected(int arg0) {

			// For example, selecting index 2 sets the payed label, shows gkcount, sets mCstate to
			// 4 and leaves only tapcursor2 visible.
			switch (arg0) {
			case 0:
				ad_state.setText(getString(R.string.ordered) + ":");
				mCstate = 1;
				ad_count.setText(yycount + "");
				tapcursor.setVisibility(View.VISIBLE);
				tapcursor1.setVisibility(View.INVISIBLE);
				tapcursor2.setVisibility(View.INVISIBLE);
				tapcursor3.setVisibility(View.INVISIBLE);
				break;
			case 1:
				ad_state.setText(getString(R.string.taked) + ":");
				mCstate = 3;
				ad_count.setText(dkcount + "");
				tapcursor.setVisibility(View.INVISIBLE);
				tapcursor1.setVisibility(View.VISIBLE);
				tapcursor2.setVisibility(View.INVISIBLE);
				tapcursor3.setVisibility(View.INVISIBLE);
				break;
			case 2:
				ad_state.setText(getString(R.string.payed) + ":");
				ad_count.setText(gkcount + "");
				mCstate = 4;
				tapcursor.setVisibility(View.INVISIBLE);
				tapcursor1.setVisibility(View.INVISIBLE);
				tapcursor2.setVisibility(View.VISIBLE);
				tapcursor3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				ad_state.setText(getString(R.string.dealed) + ":");
				ad_count.setText(cjcount + "");
				mCstate = 5;
				tapcursor.setVisibility(View.INVISIBLE);
				tapcursor1.setVisibility(View.INVISIBLE);
				tapcursor2.setVisibility(View.INVISIBLE);
				tapcursor3.setVisibility(View.VISIBLE);

				break;
			default:
				ad_state.setText("" + getString(R.string.ordered));
				break;
			}
		}

		/**
		 * 滑动时返回0-1的数
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 滚动时调用 changing when scroll statue
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private void loadAchiDetailData(int groupId) {

		mProgressDialog.show();
		// Caching is on for this request, but loadFromCache ignores cached data, so only
		// loadFinish uses a response.
		new Request<>(mContext).url(ParamManage.achiDetailParams(mContext, groupId)).cache(true).clazz(AchivDetailResponse.class).listener(new ResponseListener<AchivDetailResponse>() {
			@Override
			public void loadFromCache(AchivDetailResponse cacheResponse, long dataTime) {
			}

			@Override
			public void loadFinish(AchivDetailResponse response, long dataTime) {
				mProgressDialog.dismiss();
				// Code 0 with data stores the model, code 2000 is dropped without a message, and
				// any other code shows the server's error message.
				if (response.getErrorCode() == 0) {
					if (response.getData() != null) {
						achiDetailModel = response.getData();
					}
				} else if (response.getErrorCode() ==2000) {
				} else {
					showToast("" + response.getErrorMessage());
				}
			}

			@Override
			public void loadError(FocusResponseError.CODE errorCode) {
				mProgressDialog.dismiss();
				// Auth failures show no network-failure toast; every other error code does.
				if (errorCode != FocusResponseError.CODE.AuthFailureError) {
					showToast(getString(R.string.netfaile));
				}

			}
		}).exec();
	}

}
