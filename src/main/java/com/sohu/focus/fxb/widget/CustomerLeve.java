/*
 * Shows a row of five star images and highlights the first N of them to show a customer's level.
 */
package com.sohu.focus.fxb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.focus.fxb.R;

public class CustomerLeve extends LinearLayout{

	private Context mcontext;

	/**
	 * Adds no stars and leaves mcontext unset. changeImageView expects the five children that only
	 * the two-argument constructor creates.
	 */
	public CustomerLeve(Context context) {
		super(context);
	}
	
	public  CustomerLeve(Context context,AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.mcontext=context;
		createStar();
	}
	
	private void createStar()
	{

		for(int i=0;i<5;i++)
		{
			ImageView imageView=new ImageView(mcontext);
			LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(5, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageResource(R.drawable.customer_leve);
			addView(imageView);			
		}
	}

	public void changeImageView(int leve)
	{
		// Levels above 5 are capped. For example, a level of 3 highlights children 0 to 2, and a
		// level of 0 or less highlights none.
		if(leve > 5 )
			leve = 5;
		for(int i=0;i<5;i++)
		{
			ImageView imageView=(ImageView) getChildAt(i);
			if(i < leve)
			imageView.setImageResource(R.drawable.customer_leve_h);
			else
		    imageView.setImageResource(R.drawable.customer_leve);	
		}
	}

	
}
