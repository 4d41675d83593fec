/*
 * Builds a fresh ImageView for each page the ViewPager asks for and removes it on destroy, so page
 * views are not reused. Pictures go through the shared RequestLoader, which keeps bitmaps in
 * memory by URL, with the no-picture drawable as both placeholder and error image. The click
 * listener reads mOnGetPosition only when tapped, so a listener set after pages exist still works.
 */
package com.sohu.focus.fxb.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.mode.BuildDetailPic;
import com.sohu.focus.fxb.utils.CommonUtil;

import java.util.ArrayList;

/**
 * Picture pager of a building's detail screen: one picture per page, loaded from its URL. Tapping
 * a picture reports its position through OnGetPosition.
 */
public class GroupDetailAdapter extends PagerAdapter {
    private Activity mContext;
    private ArrayList<BuildDetailPic.BuildDetailPictureBean> mList;
    /**
     * Null until setOnImageViewOnlic is called; taps are ignored while it is null.
     */
    private OnGetPosition mOnGetPosition;

    public GroupDetailAdapter(Activity context, ArrayList<BuildDetailPic.BuildDetailPictureBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnImageViewOnlic(OnGetPosition onGetPosition) {
        mOnGetPosition = onGetPosition;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // FIT_XY stretches the picture to fill the page without keeping its aspect ratio;
        // displayImage sets the same scale type again when the picture arrives.
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = mList.get(position).getPicUrl();
        // When CommonUtil.notEmpty rejects the URL, the loader is skipped and the no-picture
        // drawable is shown at once.
        if (CommonUtil.notEmpty(url)) {
            // The "FIT_XY" argument is the tag, which displayImage uses only as the log tag.
            RequestLoader.getInstance(mContext).displayImage(url, image, ImageView.ScaleType.FIT_XY,
                    R.drawable.group_no_pic, R.drawable.group_no_pic, "FIT_XY", null);
        } else {
            image.setImageResource(R.drawable.group_no_pic);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGetPosition != null) {
                    mOnGetPosition.getPosition(position);
                }
            }
        });
        // The page view itself is the key object, which isViewFromObject matches by identity and
        // destroyItem removes.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnGetPosition {
        void getPosition(int position);
    }
}
