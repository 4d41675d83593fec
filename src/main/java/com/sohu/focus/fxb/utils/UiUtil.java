/*
 * Downscales images on disk by decoding them with a sample size and re-encoding them as
 * quality-100 JPEGs, and hides soft keyboards. The size-limited resize first calls getSimpleSize,
 * which reads only the image bounds and returns the sample size plus a landscape flag. It then
 * decodes and writes the image, deletes any partial output on failure, and returns the flag
 * together with the status.
 */
package com.sohu.focus.fxb.utils;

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
	 * @param srcFilePath
	 *            源文件
	 * @param outfilePath
	 *            目标文件
	 * @param maxWidth
	 *            需要裁剪图片的最大宽度
	 * @param maxHeight
	 *            需要裁剪图片的最大高度
	 * @return 裁剪成功第一个值为0，否则为-1，第二个值为是否旋转，1为旋转 0不旋转
	 */
	public static int[] resivePicToLimits(String srcFilePath,
			String outfilePath, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();

		int[] reInt = new int[2];

		int[] radios = getSimpleSize(srcFilePath, maxWidth, maxHeight);
		// The decoder rounds inSampleSize down to a power of two, so a ratio of 3 decodes at half
		// size, and the result can still exceed the limits.
		options.inSampleSize = radios[0];

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(srcFilePath, options);
		} catch (Exception e) {
			e.printStackTrace();
			reInt[0] = -1;
			reInt[1] = radios[1];
			return reInt;
		}

		if (bitmap != null) {
			File PictureFile = null;
			FileOutputStream out = null;
			try {
				PictureFile = new File(outfilePath);

				out = new FileOutputStream(PictureFile);

				// A false return from compress is turned into an exception, so the same catch
				// block deletes the half-written file.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					throw new IOException("compress failed");
				}
				reInt[0] = 0;
				reInt[1] = radios[1];
			} catch (Exception e) {
				e.printStackTrace();
				if (PictureFile != null && PictureFile.exists()) {
					PictureFile.delete();
				}
				reInt[0] = -1;
				reInt[1] = radios[1];
			} finally {
				closeOutputStream(out);
			}

		} else {
			reInt[0] = -1;
			reInt[1] = radios[1];
		}

		return reInt;

	}

	/**
	 * Accepts null because the stream is still unset when opening the file failed; errors from
	 * close are ignored.
	 */
	public static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 
	 * @param srcFilePath
	 *            源文件
	 * @param outfilePath
	 *            目标文件
	 * @param simpleSize
	 *            采样比例
	 * @return 裁剪成功返回true，否则返回false
	 */
	public static boolean resivePicToLimits(String srcFilePath,
			String outfilePath, int simpleSize) {
		if (!TextUtils.isEmpty(srcFilePath)
				&& !TextUtils.isEmpty(outfilePath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = simpleSize;
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeFile(srcFilePath, options);
			} catch (Exception e) {
				return false;
			}

			if (bitmap != null) {
				File PictureFile = null;
				FileOutputStream out = null;
				LogUtils.i(" 路径为 " + outfilePath + " 的图片宽:"
						+ bitmap.getWidth() + ",高:" + bitmap.getHeight());
				try {
					PictureFile = new File(outfilePath);
					out = new FileOutputStream(PictureFile);
					if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
						throw new IOException("compress failed");
					}
				} catch (Exception e) {
					LogUtils.e(e);
					if (PictureFile != null && PictureFile.exists()) {
						PictureFile.delete();
					}
					return false;
				} finally {
					closeOutputStream(out);
				}
			} else {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @return 返回数组：采样比例和是否旋转，1为旋转 0不旋转
	 */
	public static int[] getSimpleSize(String filePath, int maxWidth,
			int maxHeight) {
		int[] resultInt = new int[2];
		BitmapFactory.Options imgBo = new BitmapFactory.Options();
		imgBo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, imgBo);
		int orgHeight = imgBo.outHeight;
		int orgWidth = imgBo.outWidth;
		// Integer division with a floor of 1. For example, a 4000x3000 image with limits of
		// 1000x1000 gives 4 and 3, so the sample size is 4, and the flag is 1 because the image is
		// wider than it is tall. The limits must be nonzero or this divides by zero. An unreadable
		// file leaves the bounds at -1, which gives a size of 1 and a flag of 0.
		int zspWidth = orgWidth / maxWidth;
		int zspHeight = orgHeight / maxHeight;
		if (zspWidth < 1) {
			zspWidth = 1;
		}
		if (zspHeight < 1) {
			zspHeight = 1;
		}
		int finalNum = Math.max(zspWidth, zspHeight);

		if (orgWidth > orgHeight) {
			resultInt[0] = finalNum;
			resultInt[1] = 1;
		} else {
			resultInt[0] = finalNum;
			resultInt[1] = 0;
		}
		return resultInt;
	}

	/**
	 * 收起处于激活状态的输入框的软键盘
	 */
	public static void hideIMByView(InputMethodManager imm, EditText... edit) {
		if (edit != null && edit.length > 0) {
			for (EditText et : edit) {
				// Null entries are skipped, and a field's keyboard is only hidden when the input
				// method is currently serving that field.
				if (et != null && imm != null && imm.isActive(et)) {
					imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
				}
			}
		}
	}
}
