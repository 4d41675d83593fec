/*
 * Full-screen popup offering six share targets over a dimmed background. Each button click
 * forwards a SHARE_MEDIA value and an int type to the OnPerformShare listener the caller
 * registers; the board does not close itself on a click. A touch on the background view goes to a
 * gesture detector whose onDown dismisses the board. The constructor builds everything through
 * initView, and showShareWindows places the board at the bottom of the activity's decor view.
 */
package com.sohu.focus.fxb.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.focus.fxb.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener
{
    private Activity mActivity;
    
    private GestureDetector mMyOnGesture;
    
    /**
     * Optional; while it is null, every share button click is ignored.
     */
    private OnPerformShare mOnPerformShare;
    
    public CustomShareBoard(Activity activity)
    {
        super(activity);
        mActivity = activity;
        initView(activity);
        initShare();
    }
    
    private void initShare()
    {
    }
    
    private void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_board, null);
        view.findViewById(R.id.share_circle).setOnClickListener(this);
        view.findViewById(R.id.share_email).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        
        view.findViewById(R.id.share_sina).setOnClickListener(this);
        view.findViewById(R.id.share_weixin).setOnClickListener(this);
        view.findViewById(R.id.share_zone).setOnClickListener(this);
        setContentView(view);
        View viewBg = view.findViewById(R.id.v_bg);
        // Alpha 80 out of 255 leaves the background drawable mostly see-through.
        viewBg.getBackground().setAlpha(80);
        viewBg.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every touch on the background goes to the detector, whose onDown closes the
                // board; returning true consumes the event so it does not reach anything
                // underneath.
                mMyOnGesture.onTouchEvent(event);
                return true;
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events such as back while it is open.
        setFocusable(true);
        // Fully transparent window background, so the only dimming seen comes from the v_bg view.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setTouchable(true);
        // Assigned after the touch listener that uses it; that listener runs only on later touch
        // events, after the constructor has finished.
        mMyOnGesture = new GestureDetector(context, new MyOnGestureListener());
    }
    
    public void showShareWindows()
    {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    public void onClick(View v)
    {
        // The type argument is 0 for WeChat, QQ, Sina and QZone, 4 for the WeChat circle button
        // and 1 for the share_email button, which sends SHARE_MEDIA.SMS.
        int id = v.getId();
        
        switch (id)
        {
            case R.id.share_weixin:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.WEIXIN, 0);
                }
                break;
            
            case R.id.share_circle:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.WEIXIN_CIRCLE, 4);
                }
                break;
            case R.id.share_qq:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.QQ, 0);
                }
                break;
            case R.id.share_sina:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.SINA, 0);
                }
                break;
            case R.id.share_zone:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.QZONE, 0);
                }
                break;
            case R.id.share_email:
                if (mOnPerformShare != null)
                {
                    mOnPerformShare.sharePerFormShare(SHARE_MEDIA.SMS, 1);
                }
                break;
            
            default:
                break;
        }
    }
    
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Fires on the first finger-down, so the board closes on press rather than on release.
            dismiss();
            return false;
        }
    }
    
    public interface OnPerformShare
    {
        void sharePerFormShare(SHARE_MEDIA platform, int type);
    }
    
    public void setOnPerformShare(OnPerformShare mOnPerformShare)
    {
        this.mOnPerformShare = mOnPerformShare;
    }
    
}
