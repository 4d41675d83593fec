/*
 * Draws a row of status icons joined by horizontal bars and marks the icon that matches a customer
 * state code in red. The icon count comes from styled attributes. The icons and bars are built
 * once, on the first measure pass that sees a non-zero width. Every layout pass then reapplies the
 * stored state through setStateView, so a state given before the icons exist takes effect once
 * they are built.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.focus.fxb.R;

import java.util.ArrayList;

/**
 * 客户的 进度跟踪图标View
 *
 */
public class CustomerDetailStateView extends LinearLayout{

	// 间隔距离 - 线条高度  - imageview宽度
	private int mLineWidth;
	private int mLineHeight=8;

	private int mWidth;
	// 集合 - 存放图标
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	// 存放的图片
	private int mImageId;
	// 图标个数
	private int mCount;
	
	private Context mContext;
	
	private int imageWidth;
	private int  imageHeight;
	private ImageView child;
	// 创建一个实习的状态状态 默认为0
	private int mState ;
	// 创建一个判断是否是第一次加载的状态
	private boolean isFirst;
	
	public CustomerDetailStateView(Context context) {
		this(context, null);
	}
	
	public CustomerDetailStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public CustomerDetailStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.state_view);
		// Reads attributes by their index in the state_view styleable: index 0 gives the icon
		// count and index 1 gives the image resource.
		mCount = typedArray.getInt(0, 0);
		mImageId = typedArray.getResourceId(1, 0);
		
		typedArray.recycle();
		
		mContext = context;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth is 0 until the view has been laid out once, so the earliest measure passes skip
		// the build.
		mWidth = this.getWidth();
		//只在第一次并且已经获取到View 的宽度时 添加图标和间隔条
		if(!isFirst&&mWidth!=0)
		{
			for(int i = 0 ; i < mCount ; i ++)
			{
				child = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.stateicon, null);
				// 不限制大小进行测量 用以计算
				child.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
				// 获取原图的大小
				imageWidth = child.getMeasuredWidth();
				imageHeight=child.getMeasuredHeight();
				// 计算两图片之间的间距 总宽度-图标宽度/图标个数  最终除以的个数是所有 间隔条
				mLineWidth = (mWidth-imageWidth*mCount)/(mCount-1);
				this.addView(child);
				mImageViews.add( child);
				// 对间隔条进行绘制
				if(i<mCount-1)
				{
					LinearLayout mLinear=new LinearLayout(mContext);
					// Each bar is a plain LinearLayout with a fixed height of 20 px, centred
					// vertically between the icons.
					LayoutParams layoutParams= new LayoutParams(mLineWidth,20);
					layoutParams.gravity=Gravity.CENTER_VERTICAL;
					mLinear.setLayoutParams(layoutParams);
					
					mLinear.setBackgroundColor(getResources().getColor(R.color.achi_line));
					addView(mLinear);
			
				}
			}
			// 标识是否是第一次 加载
			isFirst=true;
		}
	
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		setStateView(mState);
	}

	/**
	 * 设置图标状态
	 */
	public void setStateView(int state)
	{ 
		mState = state;
		// The icons are added on the first measure with a width; until then the state is only
		// stored, and the next layout pass applies it.
		if (mImageViews.isEmpty()) {
			return;
		}
		// State codes map to icon positions 1→0, 3→1, 4→2, 7→3 and 5→4; other codes change
		// nothing. Icons are never reset to their normal image, so a red mark from an earlier
		// state stays.
		switch (mState) {
		case 1:///联系不上
			mImageViews.get(0).setImageResource(R.drawable.state_red);
			break;
		case 3://意向网签
			mImageViews.get(1).setImageResource(R.drawable.state_red);
			break;
		case 4://确认收定
			mImageViews.get(2).setImageResource(R.drawable.state_red);
			break;
		case 7://丢失
			mImageViews.get(3).setImageResource(R.drawable.state_red);
			break;
		case 5://网签成功
			mImageViews.get(4).setImageResource(R.drawable.state_red);
		
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取 图标状态
	 */
	public int getState() {
		return mState;
	}
	/**
	 * 设置图标状态
	 */
	public void setState(int state) {
		// Stores the state without touching the icons. The next onLayout applies it.
		this.mState = state;
	}
	

}
