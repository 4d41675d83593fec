/*
 * Re-encodes image files as full-quality JPEG copies decoded at a reduced sample size, deleting
 * partial output when writing fails, and hides the soft keyboard for given fields. The
 * bounds-based resivePicToLimits asks getSimpleSize for a sample factor read from the image
 * header, then decodes and writes. The other overload takes the factor directly. closeOutputStream
 * is the quiet close shared by both writers' finally blocks.
 */
package com.sohu.focus.lib.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.focus.framework.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UiUtil {
	/**
	 * Returns {status, orientation}: status is 0 when the file was written and -1 on any failure,
	 * and orientation is what getSimpleSize reported, even on failure.
	 */
	public static int[] resivePicToLimits(String srcFilePath, String outFilePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		Bitmap bitmap = null;
		int[] rev = new int[2];
		int[] sample = getSimpleSize(srcFilePath, maxWidth, maxHeight);
		// The decoder rounds the factor down to a power of two, so a factor of 3 decodes at half
		// size.
		option.inSampleSize = sample[0];
		try {
			bitmap = BitmapFactory.decodeFile(srcFilePath, option);
		} catch (Exception e) {
			e.printStackTrace();
			rev[0] = -1;
			rev[1] = sample[1];
			return rev;
		}

		if (bitmap != null) {
			FileOutputStream fos = null;
			File outFile = null;
			try {
				outFile = new File(outFilePath);
				fos = new FileOutputStream(outFile);
				// compress can report failure by returning false rather than throwing; turning
				// that into an exception sends it through the same cleanup.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					throw new IOException("compress failed");
				}
				rev[0] = 0;
				rev[1] = sample[1];
			} catch (Exception e) {
				e.printStackTrace();
				// 垃圾数据也要移除
				if (outFile != null && outFile.exists()) {
					outFile.delete();
				}
				rev[0] = -1;
				rev[1] = sample[1];
			} finally {
				closeOutputStream(fos);
			}
		}else {
			rev[0] = -1;
			rev[1] = sample[1];
		}
		return rev;
	}

	/**
	 * Accepts null and swallows close failures, so it can run inside finally blocks.
	 */
	public static void closeOutputStream(OutputStream os) {
		try {
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Returns true only when the file decoded and the JPEG was fully written; empty paths, an
	 * undecodable source or a write error give false.
	 */
	public static boolean resivePicToLimits(String srcFilePath, String outFilePath, int simpleSize) {
		if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(outFilePath)) {
			return false;
		}
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = simpleSize;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(srcFilePath, option);
			if (bitmap == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		FileOutputStream fos = null;
		File outFile = null;
		LogUtils.i(" 路径为 " + outFilePath + " 的图片宽:" + bitmap.getWidth() + ",高:" + bitmap.getHeight());
		try {
			outFile = new File(outFilePath);
			fos = new FileOutputStream(outFile);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
				throw new IOException("compress failed");
			}
			return true;
		} catch (Exception e) {
			LogUtils.e(e);
			// 垃圾数据也要移除
			if (outFile != null && outFile.exists()) {
				outFile.delete();
			}
			return false;
		} finally {
			closeOutputStream(fos);
		}
	}

	/**
	 * 加载图片前，先根据最大的长宽计算压缩比例
	 * 
	 * @param filePath
	 *            文件位置
	 * @param maxWidth
	 *            设置的最大宽
	 * @param maxHeight
	 *            设置的最大高
	 * @return int[] int[1] 表示是否是长图还是高图 int[0] 表示 压缩比例
	 */
	public static int[] getSimpleSize(String filePath, int maxWidth, int maxHeight) {
		int[] rev = new int[2];
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true; // 不去真正解析图片, 只是获取图片的头部信息, 包含宽高等
		// inJustDecodeBounds reads only the size and allocates no pixels. If decoding fails,
		// outWidth and outHeight are -1, which yields factor 1 and orientation 0.
		BitmapFactory.decodeFile(filePath, option);
		int width = option.outWidth;
		int height = option.outHeight;
		// This is integer division, so maxWidth and maxHeight must not be zero. A 4000x3000 image
		// with 1280x1280 limits gives 3 and 2; the larger value, 3, is used, and orientation is 1.
		int wRadio = width / maxWidth;
		int hRadio = height / maxHeight;
		if (wRadio < 1) {
			wRadio = 1;// 小于默认比例为1:1
		}
		if (hRadio < 1) {
			hRadio = 1;// 小于默认比例为1:1
		}
		int finalRadio = Math.max(wRadio, hRadio);
		if (width > height) {
			// 长图
			rev[0] = finalRadio;
			rev[1] = 1; // 长图
		} else {
			// 高图
			rev[0] = finalRadio;
			rev[1] = 0; // 高图
		}
		return rev;
	}

	public static void hideIMByView(InputMethodManager imm, EditText... edit) {
		if (edit != null && edit.length > 0) {
			for (EditText editText : edit) {
				// Skips null entries, a null manager, and fields the input method is not currently
				// serving.
				if (editText != null && imm != null && imm.isActive(editText)) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		}

	}
}
