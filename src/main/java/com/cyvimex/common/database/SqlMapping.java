package com.cyvimex.common.database;

import android.content.ContentValues;

import com.cyvimex.common.util.DateUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

/**
 * Names tables and columns after a bean: class VoucherTag is table voucher_tags with id column
 * voucher_tag_id, field coDay1 is column co_day1.
 */
public class SqlMapping {

	/**
	 * snake_case of the class name plus "s", with no other plural rule (Entry is entrys).
	 */
	public static String tableName(String simpleName) {
		return toColumn(simpleName) + "s";
	}

	public static String idColumn(String simpleName) {
		return toColumn(simpleName) + "_id";
	}

	public static String toColumn(String property) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < property.length(); i++) {
			char ch = property.charAt(i);
			if (Character.isUpperCase(ch)) {
				if (i > 0) {
					sb.append('_');
				}
				sb.append(Character.toLowerCase(ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Every non-static field that is not null, under its column name. A Date is written as
	 * "yyyy-MM-dd HH:mm:ss" so that date(), strftime() and ordering work on it.
	 */
	public static ContentValues toContentValues(Object entity) {
		ContentValues values = new ContentValues();
		for (Class k = entity.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
			Field[] fields = k.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(entity);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				String column = toColumn(field.getName());
				if (value == null || values.containsKey(column)) {
					continue;
				}
				if (value instanceof Date) {
					values.put(column, DateUtil.formatDateTime((Date) value));
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Double) {
					values.put(column, (Double) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else {
					values.put(column, value.toString());
				}
			}
		}
		return values;
	}
}
