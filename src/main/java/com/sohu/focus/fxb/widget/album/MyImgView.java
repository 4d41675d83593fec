/*
 * A list tile that inflates an item layout with a picture, a delete button, a failure tip and a
 * progress bar, and offers setters to show a bitmap, report progress, toggle the tip and the bar,
 * and remember the URL the picture was uploaded to. Its child views are bound by initView, which
 * the single-argument constructor calls, and every other method works on those bound views.
 */
package com.sohu.focus.fxb.widget.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.fxb.R;

/*
公共部件 截图展示 可被添加，删除重上传
 */
public class MyImgView extends LinearLayout {
	private Context mContext;
	private ImageView uploade_pic;
    private ImageView uploade_del;
    private TextView tips;
    private ProgressBar bar;

    /**
     * Server URL of this tile's picture. It stays null until set, and SelectPicFragment compares
     * it with its success set when the tile is deleted.
     */
    private String successUrl;

	public MyImgView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyImgView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public MyImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView(){
		// Passing this as the root attaches the layout's children straight to this view, so v is
		// this tile and the lookups search its own children.
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_img_item, this);
		uploade_pic = (ImageView) v.findViewById(R.id.uploade_pic);
		uploade_del = (ImageView) v.findViewById(R.id.uploade_del);
        tips = (TextView) v.findViewById(R.id.tips);
        bar = (ProgressBar)v.findViewById(R.id.progressBar1);
	}


    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public void setProgress(int num){
        bar.setProgress(num);
    }

    public void showTips(){
        tips.setVisibility(View.VISIBLE);
    }

    public void hidTips(){
        tips.setVisibility(View.GONE);
    }

    public void showProgressBar(){
        bar.setVisibility(View.VISIBLE);
    }

    public void hidProgressBar(){
        bar.setVisibility(View.GONE);
    }

	/**
	 * A null listener is ignored, so any earlier listener on the delete button stays in place.
	 */
	public void setDeleteBtn(OnClickListener clicklistener){
		if (clicklistener != null) {
			uploade_del.setOnClickListener(clicklistener);
		}
	}

	/**
	 * A null bitmap is ignored, so the tile keeps whatever image it showed before.
	 */
	public void showImg(Bitmap b){
		if (b != null) {
			uploade_pic.setImageBitmap(b);
		}
	}

    public ImageView getImageView(){
        return uploade_pic;
    }
}
