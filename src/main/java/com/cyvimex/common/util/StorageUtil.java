package com.cyvimex.common.util;

import android.os.Environment;

import com.cyvimex.DrawableIds;

import java.lang.reflect.Field;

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
}
