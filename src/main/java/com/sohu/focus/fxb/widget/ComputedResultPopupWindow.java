/*
 * Shows loan repayment results in a full-width popup that either drops below an anchor view or
 * sits at the top of the activity window. initView, called by both constructors, inflates one
 * content layout and caches its text views. setPlusInterest and setAverageCapital fill the shared
 * total fields and make exactly one of the two mode sections visible. dismiss() closes and drops
 * the PopupWindow, and the next show() builds a new one around the same content view. The
 * context-only constructor needs an Activity context, because show() casts it to reach the decor
 * view.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/**
 * 计算结果显示PopupWindow
 */
public class ComputedResultPopupWindow
{
    /**
     * Used to inflate the layout and, when there is no anchor, cast to Activity in show().
     */
    private Context mContext;
    
    /**
     * Null after dismiss(), which is how show() knows to rebuild it and why isShowing() checks for
     * null first.
     */
    private PopupWindow mPopupWindow;
    
    private View mContentView;
    
    /**
     * Anchor for showAsDropDown; stays null with the one-argument constructor, which makes show()
     * fall back to showAtLocation.
     */
    private View mView;
    
    /**
     * 等额本息
     */
    private RelativeLayout mPlusInterest;
    
    /**
     * These four total fields are written by both setters, whichever mode section is visible.
     */
    private TextView mLoanSum;
    
    private TextView mRepaySum;
    
    private TextView mInterestSum;
    
    private TextView mYearSum;
    
    /**
     * Written only by setPlusInterest.
     */
    private TextView mRepayMonth;
    
    
    
    /**
     * 等额本金
     */
    private LinearLayout mAverageCapital;
    
    /**
     * These two fields are written only by setAverageCapital.
     */
    private TextView mFirstMonthRepay;
    
    private TextView mLastMonthRepay;
    
    
    public ComputedResultPopupWindow(Context context)
    {
        mContext = context;
        
        initView();
    }
    
    public ComputedResultPopupWindow(Context context, View view)
    {
        mContext = context;
        
        mView = view;
        
        initView();
    }
    
    /**
     * 等额本息
     */
    public void setPlusInterest(String loanSum, String repaySum, String interestSum, String yearSum,
            String repayMonth)
    {
        // Hides the other mode's section; calling the other setter later swaps the visibility
        // back, so the last setter called decides what shows.
        mPlusInterest.setVisibility(View.VISIBLE);
        mAverageCapital.setVisibility(View.GONE);
        
        mLoanSum.setText(loanSum);
        mRepaySum.setText(repaySum);
        mInterestSum.setText(interestSum);
        mYearSum.setText(yearSum);
        mRepayMonth.setText(repayMonth);
    }
    
    /**
     * 等额本金
     */
    public void setAverageCapital(String loanSum, String repaySum, String interestSum,
            String yearSum, String fitstRepayMonth, String lastRepayMonth)
    {
        mPlusInterest.setVisibility(View.GONE);
        mAverageCapital.setVisibility(View.VISIBLE);
        
        mLoanSum.setText(loanSum);
        mRepaySum.setText(repaySum);
        mInterestSum.setText(interestSum);
        mYearSum.setText(yearSum);
        mFirstMonthRepay.setText(fitstRepayMonth);
        mLastMonthRepay.setText(lastRepayMonth);
    }
    
    /**
     * Inflates the layout and PopupWindow. show() rebuilds only the window around the same layout
     * after dismiss() has cleared it, so result text set earlier is kept.
     */
    @SuppressLint("NewApi")
    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root; its size comes from the PopupWindow constructor below,
        // MATCH_PARENT wide and WRAP_CONTENT high.
        mContentView = inflater.inflate(R.layout.layout_computed_result, null);
        
        mLoanSum = (TextView)mContentView.findViewById(R.id.loan_sum);
        mRepaySum = (TextView)mContentView.findViewById(R.id.repay_sum);
        mInterestSum = (TextView)mContentView.findViewById(R.id.interest_sum);
        mYearSum = (TextView)mContentView.findViewById(R.id.year_sum);
        
        mPlusInterest = (RelativeLayout)mContentView.findViewById(R.id.plus_interest);
        mRepayMonth = (TextView)mContentView.findViewById(R.id.repay_month);
        
        mAverageCapital = (LinearLayout)mContentView.findViewById(R.id.average_capital);
        mFirstMonthRepay = (TextView)mContentView.findViewById(R.id.first_month_repay);
        mLastMonthRepay = (TextView)mContentView.findViewById(R.id.last_month_repay);
        
        // Passes focusable true, but the next lines turn focus and outside touch off; show()
        // repeats these same steps when rebuilding, so both places must be kept in step.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.SearchPopAnimation);
        
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
    }
    
    /**
     * 显示PopupWindow
     */
    public void show()
    {
        // Reached after dismiss() has nulled the window; the content view and its text survive,
        // only the window is recreated.
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setAnimationStyle(R.style.SearchPopAnimation);
            
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
        }
        
        // update() after showing applies the focus and touch flags to the live window. Without an
        // anchor (the context-only constructor) the window shows at the top of the activity's window.
        if (mView == null)
        {
            mPopupWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
        else
        {
            mPopupWindow.showAsDropDown(mView, 0, 0);
        }
        mPopupWindow.update();
    }
    
    /**
     * 关闭PopupWindow
     */
    public void dismiss()
    {
        // The window is nulled even when it was not showing, so repeated dismiss() calls do
        // nothing harmful and the next show() always starts from a new window.
        if (mPopupWindow != null && mPopupWindow.isShowing())
        {
            mPopupWindow.dismiss();
        }
        
        mPopupWindow = null;
    }
    
    public boolean isShowing()
    {
        // After dismiss() the field is null, so this reports false without touching any window.
        if (mPopupWindow != null)
        {
            return mPopupWindow.isShowing();
        }
        
        return false;
    }
}
