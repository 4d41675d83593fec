/*
 * Lets the user add pictures from the camera or an album screen, shows each as a MyImgView tile in
 * picParentll, uploads new ones, and lets tiles be deleted. A picked path goes through
 * DealUploadImg, which returns a thumbnail and an upload path. savePath records both paths,
 * addMyImgView adds the tile and starts uploader, and the upload callback puts the returned URL
 * into vector. uploadUrllist, nativeUrllist and vector are shared by every listener, and a
 * deletion removes the tile's entries from all three. Pictures passed in the "intent_img_list"
 * argument go into all three lists without being uploaded again.
 */
package com.sohu.focus.fxb.widget.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.fxb.R;
import com.sohu.focus.fxb.base.BaseFragment;
import com.sohu.focus.fxb.utils.CommonUtil;
import com.sohu.focus.fxb.utils.ImageUtils;
import com.sohu.focus.lib.chat.widget.TakePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class SelectPicFragment extends BaseFragment{

	/**
	 * Read once when the class loads, and used as the folder for camera pictures.
	 */
	private final static String rootPath = CommonUtil.getDataPath();  //缓存图片存到本地的路径

	private final static int CAMERACCODE = 11;   //拍照
	/**
	 * Sent to the album screen as the "extNum" extra.
	 */
	private final static int ALBUMNUM = 10;      //相册
	/**
	 * Compared with uploadUrllist.size() before the camera or album is opened. With 10 entries,
	 * counting pre-supplied pictures, both buttons only show a toast.
	 */
	private final static int PICNUM = 10;        //最大图片上传个数限制(PICNUM+计算)
	private TakePhotoDialog dialog;    			 //底部弹出选择图片对话框
	private LinearLayout picParentll;            //所有要展示图片的父容器

	private File cameraFile;                     //拍照图片的保存文件

	private int with = 300;                      //缩略图要求最大宽度
	private int heigth = 300;                    //缩略图要求最大高度
	/**
	 * URLs of finished uploads, returned by getSuceesList. Entries are added in the upload
	 * callback and removed when their tile is deleted.
	 */
	private Vector<String> vector = new Vector<String>(); //上传成功的图片集合 eg:http://
	private ArrayList<String> uploadUrllist = new ArrayList<String>();   //需要上传到服务端的图片集合
	private ArrayList<String> nativeUrllist = new ArrayList<String>();   //本地图片集合 eg:/XXXXXX/XXX/XX/sssad/asd.jpg

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_picture_select, container, false);
		// The order matters: setContent walks uploadUrllist, which initData fills, and adds tiles
		// to picParentll, which initView binds.
		initData();
		initView(v);
		setContent();
		return v;
	}

	/**
	 * Putting the same list into all three collections makes pre-supplied pictures count toward
	 * PICNUM, be skipped by the album duplicate check, and show up in getSuceesList.
	 */
	private  void initData(){
        if (getArguments() != null) {
            ArrayList<String> list = getArguments().getStringArrayList("intent_img_list");
            if (list != null) {
                uploadUrllist.addAll(list);
                nativeUrllist.addAll(list);
                vector.addAll(list);
            }
        }
	}

	private void initView(View v) {
		v.findViewById(R.id.add_pic).setOnClickListener(this);
		picParentll = (LinearLayout) v.findViewById(R.id.pic_parent);
	}

	private void setContent() {
        LogUtils.i("jomeslu",rootPath);
        if (uploadUrllist.size() != 0) {
            // Tiles are built for pre-supplied pictures only. Their upload path and local path are
            // the same string, so delPath(str, str) clears both lists.
            for (final String str : uploadUrllist) {
                final MyImgView imgView = new MyImgView(mContext);
                imgView.setSuccessUrl(str);
                imgView.setDeleteBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picParentll.removeView(imgView);
                        delPath(str,str);
                        if (vector.contains(imgView.getSuccessUrl())) {
                            vector.remove(imgView.getSuccessUrl());
                        }
                    }
                });
                // Pre-supplied entries have no local thumbnail, so the picture is loaded from the
                // string itself instead of through showImg.
                RequestLoader.getInstance(mContext).displayImage(str, imgView.getImageView(), ImageView.ScaleType.FIT_XY, R.drawable.group_no_pic, R.drawable.group_no_pic, "FIT_XY", null);
                picParentll.addView(imgView);
            }
        }
	}

	private void showTakePhotoView(){
		// The dialog is built once and then reused. Its listeners read uploadUrllist when clicked,
		// so the limit check always sees the current count.
		if (dialog == null) {
			dialog = new TakePhotoDialog(mContext);
			dialog.setOnBtnClickListener(new TakePhotoDialog.OnBtnClickListener() {
				@Override
				public void onTakePhoto() {
					if (uploadUrllist.size() >= PICNUM) { //达到上传的最大值
						Toast.makeText(mContext, "最多能上传" + PICNUM, Toast.LENGTH_SHORT).show();
					}else{
						selectPicFromCamera();
					}
				}
				
				@Override
				public void onNativePhoto() {
					if (uploadUrllist.size() >= PICNUM) { //达到上传的最大值
						Toast.makeText(mContext, "最多能上传" + PICNUM, Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(mContext,FocusAlbumActivity.class);
						Bundle b = new Bundle();
						b.putInt("extNum", ALBUMNUM);
                        b.putStringArrayList("intent_img_list",nativeUrllist);
						intent.putExtra("data", b);
						// Request code 10 matches the album case in onActivityResult. The current
						// local paths go with the request in the "intent_img_list" entry.
						startActivityForResult(intent,10);
					}
				}
			});
		}
		dialog.show();
	}
	
	/**
	 * 调用相机来获取图片的函数,获取到的图片的存放路径为file对象
	 */
	public void selectPicFromCamera() {
		// The file name uses the current time in milliseconds. The file is kept in a field because
		// the CAMERACCODE branch reads cameraFile rather than the result intent.
		cameraFile = new File(rootPath, "fxb" + System.currentTimeMillis()
				+ ".jpg");
		// 指定调用相机拍照后照片的储存路径
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				CAMERACCODE);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_pic: //添加图片
            showTakePhotoView();
            break;

            default:
                break;
        }
    }

	private void savePath(String uploadUrl,String nativeUrl){
		uploadUrllist.add(uploadUrl);
		nativeUrllist.add(nativeUrl);
	}

	/**
	 * remove(Object) drops only the first equal entry from each list.
	 */
	private void delPath(String uploadUrl,String nativeUrl){
		if (uploadUrllist.contains(uploadUrl)) {
			uploadUrllist.remove(uploadUrl);
		}
		if (nativeUrllist.contains(nativeUrl)) {
			nativeUrllist.remove(nativeUrl);
		}
	}


	/**
	 *
	 * 获取上传成功的图片地址集合
	 * @return
	 */
	public Vector<String> getSuceesList(){
		return vector;
	}


	/**
	 * 添加截图图片，自动上传
	 * @param b 图片缩略图
	 * @param uploadurl  待上传的图片路径
	 * @param nativeUrl  本地图片路径
	 */
	private void addMyImgView(Bitmap b,final String uploadurl,final String nativeUrl){
		final MyImgView imgView = new MyImgView(mContext);
		imgView.showImg(b);
		imgView.setDeleteBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//上传失败的图片，要删除保存的本地路径
				if (!uploadUrllist.contains(uploadurl)) {
					LogUtils.e("Jomeslu", "请检查:"+uploadurl);
				}else{
					if (vector.contains(imgView.getSuccessUrl())) {
						vector.remove(imgView.getSuccessUrl());
					}
					picParentll.removeView(imgView);
					delPath(uploadurl,nativeUrl);
				}
			}
		});
		uploader(uploadurl, imgView);
		picParentll.addView(imgView);
	}


	/**
	 * 图片上传
	 * @param imgPath 路径
	 * @param imgV view
	 */
	private void uploader( String imgPath,final MyImgView imgV) {
		// If the callback returns an empty URL, the failure tip is shown and the tile and both
		// recorded paths stay. Before success, getSuccessUrl is null, so deleting the tile leaves
		// vector unchanged.
		ImageUtils.uploadAvatar(mContext, imgPath, new ImageUtils.MsgCallBack() {
			@Override
			public void updateSuccess(final String url, long imgId) {
				imgV.hidProgressBar();
				if (!TextUtils.isEmpty(url)) {
					vector.add(url);
					imgV.setSuccessUrl(url);
				} else {
					//显示失败
					imgV.showTips();
				}
			}
		}, 0L);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Duplicates are filtered twice: first the picked path against nativeUrllist, then the
			// processed upload path against uploadUrllist inside the callback.
			case 10:   // 回调过来的图片集合　为原图本地采集路径
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null) {
						ArrayList<String> list = b.getStringArrayList("data");
						if (list != null) { 
							for (final String string : list) {
								if (!nativeUrllist.contains(string)) {//避免添加相同图片
									DealUploadImg.getInstance().dealRealPic(string, with, heigth, new DealUploadImg.ILoadImageCallback() {
										@Override
										public void onLoadImageCallBack(Bitmap b, String uploadpath,String nativePath) {
											if (b != null) {
												if (!uploadUrllist.contains(uploadpath)) {
													savePath(uploadpath,nativePath);
													addMyImgView(b, uploadpath,nativePath);
												} 
											}
										}
									});
								}
							}
						}
					}
				}
				break;
			case CAMERACCODE: 
				// If the camera wrote nothing to cameraFile, the file does not exist and only a
				// message is printed.
				if (cameraFile!=null&&cameraFile.exists()) {
					DealUploadImg.getInstance().dealRealPic(cameraFile.getAbsolutePath(), with, heigth, new DealUploadImg.ILoadImageCallback() {
						@Override
						public void onLoadImageCallBack(Bitmap b, String uploadPath , String nativePath) {
							if (b != null) {
								if (!uploadUrllist.contains(uploadPath)) {
									savePath(uploadPath,nativePath);
									addMyImgView(b, uploadPath , nativePath);
								}
							}
						}
					});
				}else{
					System.out.println("照片没有取到");
				}
				break;
			default:
				break;
		}
    }
}
