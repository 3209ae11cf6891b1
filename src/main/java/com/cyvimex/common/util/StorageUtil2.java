package com.cyvimex.common.util;

import android.os.Environment;

import java.io.File;

/**
 * Places on external storage: downloads go to its root (installApk opens the APK there), photos
 * to an app folder under it.
 */
public class StorageUtil2 {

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
		File dir = new File(StorageUtil.externalDir, "cyvimex/photo");
		dir.mkdirs();
		return dir;
	}
}
