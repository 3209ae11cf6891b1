package com.cyvimex.common.util;

import android.os.Environment;

import com.cyvimex.DrawableIds;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Places on external storage: downloads go to its root (installApk opens the APK there), photos
 * to an app folder under it.
 */
public class StorageUtil {

	public static final String externalDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	static int defaultSize = 200;

	public static int getConstantInt(String intConstantName, int defaultValue) {
		if (intConstantName == null || intConstantName.trim().equals("")) {
			return defaultValue;
		}

		int value;
		try {
			Field field = DrawableIds.class
					.getDeclaredField(intConstantName);
			value = field.getInt(intConstantName);
		} catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getDownloadDir() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Created when missing.
	 */
	public static File getPictureDir() {
		File dir = new File(externalDir, "cyvimex/photo");
		dir.mkdirs();
		return dir;
	}
}
