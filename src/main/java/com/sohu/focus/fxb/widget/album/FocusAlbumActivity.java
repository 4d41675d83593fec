/*
 * onCreate reads the pick limit and the paths already chosen, loads every gallery path once
 * through loadImagePaths, and binds the grid to AlbumAdapter. mImagePaths and mSelected are
 * shared: grid taps go to onItemClick, which toggles a path in mSelected and redraws, and the
 * adapter reads the same list to draw each check mark. The done button returns mSelected as it
 * stands.
 */
package com.sohu.focus.fxb.widget.album;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sohu.focus.fxb.Constants;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseActivity;
import com.sohu.focus.lib.chat.utils.UiUtil;

import java.util.ArrayList;

/**
 * Picture picker over the device's gallery, newest first. Started for a result with an extra
 * "data" bundle holding extNum (how many pictures may be chosen) and intent_img_list (local paths
 * already chosen, shown as chosen). "完成" returns the chosen local paths as the string list
 * "data"; back returns nothing.
 */
public class FocusAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** Thumbnails are decoded at about this size in pixels. */
    private static final int THUMB_SIZE = 200;

    /**
     * Gallery paths in query order; a grid position is an index into this list.
     */
    private final ArrayList<String> mImagePaths = new ArrayList<String>();
    /**
     * Chosen paths in tap order, the ones passed in first; matched by string equality.
     */
    private ArrayList<String> mSelected = new ArrayList<String>();
    /**
     * Used when the caller gives no extNum.
     */
    private int mMaxNum = 10;
    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_album);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            mMaxNum = data.getInt(Constants.EXTNUM, mMaxNum);
            ArrayList<String> chosen = data.getStringArrayList(Constants.INTENT_IMG_LIST);
            if (chosen != null) {
                // Paths passed in count against the limit and are returned even when they are not
                // in the gallery list.
                mSelected.addAll(chosen);
            }
        }
        loadImagePaths();
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        mAdapter = new AlbumAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        findViewById(R.id.album_back).setOnClickListener(this);
        findViewById(R.id.album_done).setOnClickListener(this);
    }

    private void loadImagePaths() {
        // Only the file path column is read, newest modified first; the query runs on the main
        // thread.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                mImagePaths.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so a failed read still frees the cursor.
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.album_back) {
            finish();
        } else if (v.getId() == R.id.album_done) {
            Intent result = new Intent();
            // Back finishes without setting a result, so the caller gets RESULT_CANCELED.
            result.putStringArrayListExtra("data", mSelected);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mImagePaths.get(position);
        // Unchecking is always allowed; the limit only blocks additions. With a limit of 3 and 3
        // chosen, tapping a new picture shows the toast, while tapping a chosen one drops the
        // count to 2.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxNum) {
            Toast.makeText(this, "最多能选择" + mMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(path);
        }
        // Rebinds every visible cell, so each of their thumbnails is decoded again.
        mAdapter.notifyDataSetChanged();
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mImagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id; the list has no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.widget_album_item, parent, false);
            }
            String path = mImagePaths.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.album_item_image);
            ImageView check = (ImageView) convertView.findViewById(R.id.album_item_check);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first value from UiUtil.getSimpleSize becomes the sample size for a roughly
            // 200-pixel thumbnail; the decode runs on the main thread each time a cell is bound,
            // with nothing cached.
            options.inSampleSize = UiUtil.getSimpleSize(path, THUMB_SIZE, THUMB_SIZE)[0];
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            // Set on every bind, so a recycled cell never keeps another picture's check mark.
            check.setImageResource(mSelected.contains(path) ? R.drawable.choiced : R.drawable.unchoiced);
            return convertView;
        }
    }
}
