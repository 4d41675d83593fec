/*
 * Shows a building's pictures in a full-screen pager, grouped by picture type. loadData requests
 * the picture data with caching, and both the cached answer and the network answer go through
 * refreshView. refreshView flattens each type's pictures into mList in type order and adds one tab
 * per type. Swiping calls setValues, which updates the "n/total" title, the description and the
 * highlighted tab, and tapping a tab jumps to that type's first picture. The scroll listener shows
 * toasts when a drag meets either end of the pager.
 */
package com.sohu.focus.fxb.ui.build;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.FocusResponseError.CODE;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.fxb.http.ParamManage;
import com.sohu.focus.fxb.http.Request;
import com.sohu.focus.fxb.http.ResponseListener;
import com.sohu.focus.fxb.mode.BuildDetailPic;
import com.sohu.focus.fxb.mode.BuildDetailPic.BuildDetailPictureBean;
import com.sohu.focus.fxb.mode.BuildDetailPic.SubBuildDetailPic;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

public class BuildDetailPicture extends BaseActivity {

    /**
     * Holds every picture of every type in one list, in tab order. The adapter's pages and
     * setValues both index into it by pager position.
     */
    private ArrayList<BuildDetailPictureBean> mList = new ArrayList<BuildDetailPictureBean>();
    private ViewPager mViewPager;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTypeContainer;
    /**
     * Picture types from the latest answer. Each has a 1-based start index into mList and a
     * picture count, and each is the tag of its own tab.
     */
    private ArrayList<SubBuildDetailPic> mSubBuildPicTypes;
    private BuildDetailPic picData = null;
    private ProgressDialog progressDialog = null;
    private TextView mTypeDeitail;
    private String cityId;
    private String buildId;
    /**
     * Hold the current and the previous ViewPager scroll state, which onPageScrollStateChanged
     * compares.
     */
    private int currstatus;
    private int laststatus;
    /**
     * Each edge toast shows once per arrival at its end. Its flag turns back on when the pager
     * leaves that end or when a tab is tapped.
     */
    private boolean showfronttoast = true;
    private boolean showendtoast = true;
    private int number = 0;// viewpager开始位置

    private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            setValues(arg0);
        }

        // 1 and 0 are ViewPager's dragging and idle states. A drag that goes straight to idle,
        // without settling onto another page, shows the matching toast when it happens on the
        // first or the last page.
        @Override
        public void onPageScrollStateChanged(int state) {
            laststatus = currstatus;
            currstatus = state;
            // With a single picture this toast shows on every state change, because no once-only
            // flag guards it.
            if (1 == mAdapter.getCount()) {
                showToast(R.string.no_more_pic_only);
            } else {
                if (laststatus == 1 && currstatus == 0
                        && mViewPager.getCurrentItem() == mAdapter.getCount() - 1 && showendtoast) {
                    showToast(R.string.no_more_pic);
                    showendtoast = false;
                }
                if (mViewPager.getCurrentItem() != mAdapter.getCount() - 1) {
                    showendtoast = true;
                }
                if (laststatus == 1 && currstatus == 0 && mViewPager.getCurrentItem() == 0 && showfronttoast) {
                    showToast(R.string.no_more_pic_front);
                    showfronttoast = false;
                }
                if (mViewPager.getCurrentItem() > 0) {
                    showfronttoast = true;
                }
            }
        }
    };

    /**
     * Position is 0-based while type indexes are 1-based, so the code compares position + 1. For
     * example, a type with index 5 and 3 pictures covers positions 4 to 6.
     */
    private void setValues(int position) {// 设置标题
        // Returns early while no pictures are loaded, which leaves the title and the description
        // unchanged.
        if (mList.isEmpty()) {
            return;
        }
        TextView mTitle = (TextView) findViewById(R.id.title);
        int mTotal = mAdapter.getCount();
        mTitle.setText((position + 1) + "/" + mTotal);

        for (int i = 0; i < mSubBuildPicTypes.size(); i++) {
            SubBuildDetailPic typeSub = mSubBuildPicTypes.get(i);
            // Only a change of type re-highlights a tab and scrolls the strip. The loop stops at
            // the first type that matches.
            if (position + 1 >= typeSub.getIndex()
                    && position + 1 < typeSub.getIndex() + typeSub.getPicCount() && currentIndex != typeSub.getType()) {
                setColors(mTypeContainer.findViewWithTag(typeSub));
                // A tab among the last three scrolls the strip by a large offset toward its end.
                // Earlier tabs scroll 90 pixels per tab, so tab 2 scrolls to 180.
                if (i + 3 >= mSubBuildPicTypes.size()) {
                    mScrollView.scrollTo(2000, 0);
                } else {
                    mScrollView.scrollTo(i * 90, 0);
                }
                currentIndex = typeSub.getType();
                break;
            }
        }
        // Expects position to be a valid index into mList.
        String picDesc = mList.get(position).getPicDesc();

        if (CommonUtil.notEmpty(picDesc)) {
            mTypeDeitail.setText(picDesc);
        } else {
            mTypeDeitail.setText("");
        }

    }

    /**
     * Holds the type of the highlighted tab. refreshView sets it to the first type, and setValues
     * compares against it to skip re-highlighting the same tab.
     */
    private int currentIndex = -11;

    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Counts the flattened list, so the pager shows no pages until refreshView fills
            // mList.
            return (mList == null || mList.isEmpty()) ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so the pager rebuilds its pages from the current
            // mList instead of reusing pages whenever it rechecks positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a black full-screen ImageView. A picture with an empty URL gets the default
            // logo and no image request is made.
            ImageView image = new ImageView(BuildDetailPicture.this);
            image.setBackgroundColor(getResources().getColor(R.color.black));
            image.setScaleType(ScaleType.CENTER);
            image.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            if (CommonUtil.notEmpty(mList.get(position).getPicUrl()))
                RequestLoader.getInstance().displayImage(mList.get(position).getPicUrl(), image,
                        ImageView.ScaleType.FIT_CENTER, R.drawable.logo_image_browser_default,
                        R.drawable.logo_image_browser_default, "", null);
            else
                image.setImageResource(R.drawable.logo_image_browser_default);
            ((ViewPager) container).addView(image);
            // The view itself serves as the page key, which is what isViewFromObject compares
            // against.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.builddetail_picture);
        initView();
        loadData();
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // Reads the city id, the building id and the starting pager position. cityId and buildId
        // must be set before loadData builds the request URL.
        cityId = savedInstanceState.getString("intent_city_id");
        buildId = savedInstanceState.getString("intent_buildId");
        number = savedInstanceState.getInt("intent_number");
    }

    /**
     * Runs once for each answer, cached or network, and a null answer changes nothing. It rebuilds
     * mList and the tabs, reattaches the adapter and returns the pager to number. A network answer
     * that follows a cached one therefore moves the pager back to the starting picture.
     */
    private void refreshView() {
        int value = getResources().getDimensionPixelSize(R.dimen.build_detail_layout_text_padding);
        if (null != picData) {
            mSubBuildPicTypes = picData.getData().getShowingPicUrl();
            // The cached answer and the network answer both arrive here: each replaces the last.
            mList.clear();
            mTypeContainer.removeAllViews();
            if (null != mSubBuildPicTypes && !mSubBuildPicTypes.isEmpty()) {
                currentIndex = mSubBuildPicTypes.get(0).getType();
                for (int i = 0; i < mSubBuildPicTypes.size(); i++) {
                    SubBuildDetailPic typeSub = mSubBuildPicTypes.get(i);
                    mList.addAll(typeSub.getPicInfos());
                    TextView textView = new TextView(this);
                    // Tab ids run from 0 to n-1 so setColors can look up each tab by its loop
                    // counter. The tag lets setValues find the tab that belongs to a type.
                    textView.setId(i);
                    // The tab height is 42 dp, converted to pixels with the screen density. The
                    // side margins come from the padding dimension read above.
                    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            (int) (getResources().getDisplayMetrics().density * 42));
                    textParams.setMargins(value, 0, value, 0);
                    textView.setText(typeSub.getTypeName());
                    textView.setTextSize(18);
                    textView.setGravity(Gravity.BOTTOM);
                    textView.setBackgroundResource(R.drawable.custom_tab_indicator);
                    textView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.margin_small));
                    textView.setTag(typeSub);
                    // The first tab starts highlighted, which matches the currentIndex set above.
                    if (i == 0) {
                        textView.setTextColor(getResources().getColor(R.color.text_color_red));
                        textView.setSelected(true);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }
                    textView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setColors(v);
                            SubBuildDetailPic vTag = (SubBuildDetailPic) v.getTag();
                            // Jumps without animation to the type's first picture, turning its
                            // 1-based index into a pager position. Both edge toasts are re-armed.
                            mViewPager.setCurrentItem(vTag.getIndex() - 1, false);
                            showfronttoast = true;
                            showendtoast = true;
                        }
                    });
                    mTypeContainer.addView(textView, textParams);
                }

                // Sets the title and description for the first picture. The tab stays as it is
                // because currentIndex already holds the first type.
                setValues(0);
            }
            mViewPager.setAdapter(mAdapter);
            // Starts at number. setValues then highlights the tab for number's type and scrolls
            // the strip to it.
            mViewPager.setCurrentItem(number);
            setValues(number);

            // The listener is attached after positioning, so on the first answer the initial jump
            // runs only the explicit setValues call.
            mViewPager.setOnPageChangeListener(onPageChangeListener);
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pic_pager);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_selector);
        mTypeContainer = (LinearLayout) findViewById(R.id.layoutSelector);
        mTypeDeitail = (TextView) findViewById(R.id.ll_deitail);
        // A tap on the left_button_list view closes the screen.
        findViewById(R.id.left_button_list).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 加载
     */
    private void loadData() {
        // Back or a touch outside can cancel the dialog. Each callback dismisses it only if it is
        // still showing.
        progressDialog = new ProgressDialog(BuildDetailPicture.this);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();

        Request<BuildDetailPic> mRequest = new Request<BuildDetailPic>(this);
        // Cached answers stay valid for 3600000 ms, which is one hour. A cached answer may arrive
        // through loadFromCache before loadFinish, and both follow the same path.
        mRequest.url(ParamManage.getBuildPic(getApplicationContext(), cityId, buildId)).cache(true)
                .clazz(BuildDetailPic.class).expiredTime(3600000L).listener(
                        new ResponseListener<BuildDetailPic>() {

                            @Override
                            public void loadFromCache(BuildDetailPic t, long milliseconds) {
                                if ((null != progressDialog) && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // refreshView reads picData rather than taking a parameter, so
                                // picData must be set first.
                                picData = t;
                                refreshView();
                            }

                            @Override
                            public void loadFinish(BuildDetailPic t, long milliseconds) {
                                if ((null != progressDialog) && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                picData = t;
                                refreshView();
                            }

                            @Override
                            public void loadError(CODE error) {
                                // An auth failure only closes the dialog. Every other error also
                                // shows R.string.netfaile.
                                if (error == FocusResponseError.CODE.AuthFailureError) {
                                    if ((null != progressDialog) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } else {
                                    if ((null != progressDialog) && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    showToast(R.string.netfaile);
                                }
                            }
                        }).exec();

    }

    /**
     * Turns every tab white and unselected, then highlights v. It finds tabs by the ids 0 to
     * childCount-1 that refreshView assigns, so those ids must stay in step with tab order. v must
     * be a TextView.
     */
    private void setColors(View v) {
        for (int i = 0; i < mTypeContainer.getChildCount(); i++) {
            TextView vAll = (TextView) mTypeContainer.findViewById(i);
            if (null != vAll) {
                vAll.setTextColor(getResources().getColor(R.color.white));
                vAll.setSelected(false);
            }
        }
        ((TextView) v).setTextColor(getResources().getColor(R.color.text_color_red));
        v.setSelected(true);
    }
}
