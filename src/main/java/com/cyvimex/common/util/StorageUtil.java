package com.cyvimex.common.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyvimex.DrawableIds;
import com.cyvimex.common.net.Logger;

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

	/**
	 * The file a content uri stands for, from MediaStore's DATA column of its first row; null when
	 * the provider refuses the query or has no such column or row. managedQuery ties the cursor to
	 * the activity's lifecycle.
	 */
	public static String getPathFromUri(Activity activity, Uri contentUri) {
		Cursor cursor = null;
		try {
			cursor = activity.managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		} catch (RuntimeException e) {
			Logger.error("robet", e.toString());
		}
		if (cursor == null) {
			return null;
		}
		int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
	}
}
