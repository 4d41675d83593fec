/*
 * Horizontal tab strip of ranking titles whose child views are built during the first measure pass
 * that reports a non-zero width. The tab count comes from the first attribute of the ranklist_view
 * styleable. init fills four fixed title models with states T_INDEX1 to T_INDEX4. Clicking a tab
 * shows it in the theme red at 15 sp, resets the others to 14 sp, and sends the tab's state to the
 * registered callback. setCurrent must be called before that first measure for its index to be
 * highlighted.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class RankListStateTitle extends LinearLayout implements View.OnClickListener {

	/**
	 * Tab count from XML; 0 leaves every array null, and no tabs are built.
	 */
	private int mCount;
	private RelativeLayout[] mLayouts;
	private Titlemodel[] models;
	private TextView[] mTextViews;
	/**
	 * Set once the tabs are inflated, so later measure passes do not add them again.
	 */
	private boolean isFirst;
	private int mWidth;
	private int mHeight;
	
	/**
	 * States sent to the callback start at 1, while tab indexes start at 0.
	 */
	public static final int T_INDEX1 = 1;
	public static final int T_INDEX2 = 2;
	public static final int T_INDEX3 = 3;
	public static final int T_INDEX4 = 4;
	
	private IRankListTitleStateCallBack mCallBack;
	private Context mContext;
	private int mCurrent;
	public RankListStateTitle(Context context) {
		this(context, null);
	}

	public RankListStateTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public RankListStateTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.ranklist_view);
		
		// 标题个数，取ranklist_view的第一个属性
		mCount = tArray.getInt(0, 0);

		// Recycled right after reading, because TypedArray instances are pooled.
		tArray.recycle();
		init();
	}

	private void init() {
		// When the count is non-zero, models always gets exactly four entries, at indexes 0 to 3.
		if (mCount != 0) {
			mLayouts = new RelativeLayout[mCount];
			models = new Titlemodel[mCount];
			mTextViews = new TextView[mCount];
			Titlemodel m1 = new Titlemodel();
			m1.setName("全城报备");
			m1.setState(T_INDEX1);
			
			Titlemodel m2 = new Titlemodel();
			m2.setName("全城带看");
			m2.setState(T_INDEX2);
			
			Titlemodel m3 = new Titlemodel();
			m3.setName("公司报备");
			m3.setState(T_INDEX3);
			
			Titlemodel m4 = new Titlemodel();
			m4.setName("公司带看");
			m4.setState(T_INDEX4);
			
			models[0]=m1;
			models[1]=m2;
			models[2]=m3;
			models[3]=m4;
		}
	}
	@Override
	@SuppressLint({ "DrawAllocation", "ResourceAsColor" })
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = getMeasuredWidth(); 
		mHeight = getMeasuredHeight();
		// Building the tabs here rather than in the constructor lets each tab's width come from
		// the measured width: 1080 px across 4 tabs gives 270 px each.
		if (!isFirst) {
			if (mWidth != 0) {
				for (int i = 0; i < mCount; i++) {
					RelativeLayout layout = (RelativeLayout) LayoutInflater
							.from(mContext).inflate(R.layout.ranktitle_item,
									null, false);
					LinearLayout.LayoutParams params = new LayoutParams(
							mWidth / mCount,mHeight, 1);
					params.gravity = Gravity.CENTER;
					layout.setLayoutParams(params);
					layout.measure(
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED));
					layout.getMeasuredHeight();
					layout.getMeasuredWidth();
				
					TextView text = (TextView) layout
							.findViewById(R.id.ranktitle_tx);
					text.setText(models[i].getName()+"");
					text.measure(
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED));
					text.invalidate();
					layout.setOnClickListener(this);
					// The view id is the tab index, which setClickView compares to find the
					// clicked tab.
					layout.setId(i);
					
					mTextViews[i] = text;
					mLayouts[i] = layout;
					addView(layout, i);
				}
				isFirst = true;
				// Applies the highlight for mCurrent now that the text views exist.
				setNowView(mCurrent);
			}  
			
		}
	}

	/**
	 * Highlights one tab without resetting the others and without firing the callback; an index at
	 * or past the tab count, or a call before the tabs exist, does nothing.
	 */
	public void setNowView(int current){
		if (mTextViews != null && current < mTextViews.length) {
			if (mTextViews[current] != null) {
				
				mTextViews[current].setTextColor(getResources().getColor(
						R.color.theme_color_red));
				mTextViews[current].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}
		}
		
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public Titlemodel[] getModels() {
		return models;
	}
	public void setModels(Titlemodel[] models) {
		this.models = models;
	}

	
	public IRankListTitleStateCallBack getCallBack() {
		return mCallBack;
	}

	public void setCallBack(IRankListTitleStateCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	@Override
	public void onClick( View v) {
		// The view id equals the tab index set when the tab was inflated.
		int id = v.getId();
		setClickView(id);
	}
	
	private void setClickView(int viewId) {
		for (int i = 0; i < mCount; i++) {
			// Every tab is visited, so the previously selected one goes back to the default colour
			// and 14 sp.
			if (viewId == mLayouts[i].getId()&&mLayouts[i]!= null&&mTextViews[i]!=null) {
				mTextViews[i].setTextColor(getResources().getColor(
						R.color.theme_color_red));
				mTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				if(mCallBack != null) { 
					// The callback receives the model's state, from 1 to 4, not the index.
					mCallBack.rankListCallBack(models[i].getState());
				}
			} else {
				mTextViews[i].setTextColor(getResources().getColor(
						R.color.achi_state));
				mTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
	}

	class Titlemodel {
		String name;
		int state;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getState() {
			return state;
		}
		public void setState(int state) {
			this.state = state;
		}
		
		
	}
	public int getCurrent() {
		return mCurrent;
	}

	/**
	 * Read only on the first measure; changing it later does not move the highlight.
	 */
	public void setCurrent(int current) {
		this.mCurrent = current;
	}
	public interface IRankListTitleStateCallBack{
		public void rankListCallBack(int mstate);
	}
	

}
