/*
 * A compound row that inflates item_view into itself and fills an icon, title and content from the
 * item_view styleable attributes. The constructors chain down to the three-argument one, which
 * reads the attributes, binds the child views and applies the values once; setListener makes the
 * whole row clickable.
 */
package com.sohu.focus.fxb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

public class ItemView extends LinearLayout{
	private ImageView mIcon;
	private TextView mTitleText;
	private TextView mContextText;
	private String mTitle="";
	private String mContent="";
	private int mImageId=0;
	private Context mContext;
	private View view;
	public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
   
    @SuppressLint("NewApi")
	public ItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context ,attrs);
    }
    
    private void init(Context context , AttributeSet attrs) {
    	mContext = context;
    	// Indices are positions in R.styleable.item_view: 0 is the title, 1 the content and 2 the
    	// icon resource, which defaults to 0. recycle must be called once the values are read.
    	TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.item_view);
        mImageId = tArray.getResourceId(2, 0);
        mTitle = tArray.getString(0);
        mContent = tArray.getString(1);
        tArray.recycle();
        // Passing this as the root attaches the layout's children to the row, so the returned view
        // is the ItemView itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_view, this);
        initView(view);
        setViewData();
    }

	private void initView(View view) {
		mTitleText = (TextView) view.findViewById(R.id.item_title);
		mIcon = (ImageView) view.findViewById(R.id.item_icon);
		mContextText = (TextView) view.findViewById(R.id.item_content);
	}

	/**
	 * An icon id of 0 or an empty title keeps the layout's own default. Missing content makes the
	 * content view INVISIBLE, which still keeps its space.
	 */
	private void setViewData() {
		if (mImageId != 0) {
			mIcon.setImageResource(mImageId);
		}
		if (mTitle!=null && !"".equals(mTitle)) {
			mTitleText.setText(mTitle);
		}
		if(mContent!=null && !"".equals(mContent)){
			mContextText.setText(mContent);
			mContextText.setVisibility(View.VISIBLE);
		}else{
			mContextText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sets the listener on the row as a whole, not on any single child.
	 */
	public void setListener(OnClickListener l) {
		setOnClickListener(l);
	}
}
