/*
 * Shows one chat image at full size from the "url" extra. A value starting with "http" loads
 * through RequestLoader, and any other value is decoded as a local file path. Tapping the title's
 * back button or the image closes the screen.
 */
package com.sohu.focus.lib.chat;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sohu.focus.framework.loader.RequestLoader;

/**
 * 查看大图
 */
public class ChatImageDetail extends BaseActivity implements View.OnClickListener {

    private String url;
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatimagedetail);

        url = getIntent().getStringExtra("url");

        initTitle();
        initViews();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("查看大图");
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.imageView);
        // With no url the image view stays empty.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            // ic_launcher serves as both the placeholder and the error image.
            RequestLoader.getInstance(ChatImageDetail.this).displayImage(url, imageView, ImageView.ScaleType.CENTER,
                    R.drawable.ic_launcher, R.drawable.ic_launcher, "reciverImg", null);
        } else {
            // decodeFile returns null for an unreadable path, which leaves the view blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(url));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left || v.getId() == R.id.imageView) {
            finishCurrent();
        }

    }
}
