package com.cyvimex.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvimex.common.net.QueryPage;
import com.cyvimex.common.util.DateUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One SQL statement with named parameters (:name). A parameter bound without the required flag
 * whose value is null or "" has its whole predicate taken out of the statement, together with the
 * "and"/"or" before it, unless autoFilter(false) was called. Row values come back as Strings in
 * maps keyed by the camelCase column label, or set into a bean's field of that name (a label seen
 * twice: the later column wins).
 */
public class QueryBuilder {

	private DatabaseHelper dbHelper;
	private String sql;
	private Map params = new HashMap();
	private Set required = new HashSet();
	private String orderBy;
	private Integer limit;
	private QueryPage page;
	private boolean autoFilter = true;

	public QueryBuilder(DatabaseHelper dbHelper, String sql) {
		this.dbHelper = dbHelper;
		this.sql = sql;
	}

	public QueryBuilder setParam(String name, Object value) {
		return setParam(name, value, false);
	}

	public QueryBuilder setParam(String name, Object value, boolean isRequired) {
		if (value instanceof Date) {
			value = DateUtil.formatDateTime((Date) value);
		}
		params.put(name, value);
		if (isRequired) {
			required.add(name);
		} else {
			required.remove(name);
		}
		return this;
	}

	public QueryBuilder param(String name, Object value) {
		return setParam(name, value, false);
	}

	public QueryBuilder param(String name, Object value, boolean isRequired) {
		return setParam(name, value, isRequired);
	}

	public QueryBuilder bindParam(String name, Object value, boolean isRequired) {
		return setParam(name, value, isRequired);
	}

	public QueryBuilder setFlaggedParam(String name, Object value, boolean isRequired) {
		return setParam(name, value, isRequired);
	}

	public QueryBuilder orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public QueryBuilder limit(int limit) {
		this.limit = limit;
		return this;
	}

	public QueryBuilder page(QueryPage page) {
		this.page = page;
		return this;
	}

	public QueryBuilder autoFilter(boolean autoFilter) {
		this.autoFilter = autoFilter;
		return this;
	}

	public void execute() {
		List args = new ArrayList();
		String s = prepare(args);
		dbHelper.getWritableDatabase().execSQL(s, args.toArray());
	}

	public List list() {
		return listMaps();
	}

	public List listMaps() {
		Cursor c = open();
		List rows = new ArrayList();
		try {
			while (c.moveToNext()) {
				rows.add(toMap(c));
			}
		} finally {
			c.close();
		}
		return rows;
	}

	public Map uniqueMap() {
		Cursor c = open();
		try {
			return c.moveToFirst() ? toMap(c) : null;
		} finally {
			c.close();
		}
	}

	public List list(Class clazz) {
		Cursor c = open();
		List rows = new ArrayList();
		try {
			while (c.moveToNext()) {
				rows.add(toObject(c, clazz));
			}
		} finally {
			c.close();
		}
		return rows;
	}

	public List listOf(Class clazz) {
		return list(clazz);
	}

	/**
	 * The first row only; a scalar class (Integer, Double, String) gives the first column.
	 */
	public <T> T unique(Class<T> clazz) {
		Cursor c = open();
		try {
			return c.moveToFirst() ? (T) toObject(c, clazz) : null;
		} finally {
			c.close();
		}
	}

	public <T> T uniqueResult(Class<T> clazz) {
		return unique(clazz);
	}

	private Cursor open() {
		List args = new ArrayList();
		String s = prepare(args);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.rawQueryWithFactory(new BindingCursorFactory(args.toArray()), s, null, null);
	}

	/**
	 * Builds the final text: optional empty predicates removed, :name turned into ? (values added
	 * to args in order), then order by and limit/offset.
	 */
	private String prepare(List args) {
		String s = sql;
		if (autoFilter) {
			s = removeEmptyPredicates(s);
		}
		StringBuffer out = new StringBuffer();
		int i = 0;
		while (i < s.length()) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				int end = s.indexOf('\'', i + 1);
				end = end < 0 ? s.length() : end + 1;
				out.append(s, i, end);
				i = end;
			} else if (ch == ':' && i + 1 < s.length() && isNameChar(s.charAt(i + 1))) {
				int end = nameEnd(s, i + 1);
				args.add(params.get(s.substring(i + 1, end)));
				out.append('?');
				i = end;
			} else {
				out.append(ch);
				i++;
			}
		}
		if (orderBy != null) {
			out.append(" order by ").append(orderBy);
		}
		if (page != null) {
			out.append(" limit ").append(page.getPageSize()).append(" offset ")
					.append((page.getPageNo() - 1) * page.getPageSize());
		} else if (limit != null) {
			out.append(" limit ").append(limit);
		}
		return out.toString();
	}

	private boolean isEmpty(String name) {
		if (required.contains(name)) {
			return false;
		}
		Object value = params.get(name);
		return value == null || "".equals(value);
	}

	private String removeEmptyPredicates(String s) {
		int i = 0;
		while (i < s.length()) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				int end = s.indexOf('\'', i + 1);
				i = end < 0 ? s.length() : end + 1;
			} else if (ch == ':' && i + 1 < s.length() && isNameChar(s.charAt(i + 1))) {
				int end = nameEnd(s, i + 1);
				if (params.containsKey(s.substring(i + 1, end)) && isEmpty(s.substring(i + 1, end))) {
					int[] start = predicateStart(s, i);
					if (start == null) {
						// an assignment (set x=:p) or a select value, not a condition
						i = end;
					} else if (start[1] >= 0) {
						// "and x=:p" / "or x=:p": drop it with its keyword
						s = s.substring(0, start[1]) + " " + s.substring(predicateEnd(s, start[0], end));
						i = start[1];
					} else {
						// first predicate after where/on/(: drop it with the and/or after it, or keep the clause valid
						int stop = predicateEnd(s, start[0], end);
						int next = stop;
						while (next < s.length() && Character.isWhitespace(s.charAt(next))) {
							next++;
						}
						String word = s.substring(next, nameEnd(s, next)).toLowerCase();
						if ("and".equals(word) || "or".equals(word)) {
							s = s.substring(0, start[0]) + " " + s.substring(nameEnd(s, next));
						} else {
							s = s.substring(0, start[0]) + " 1=1 " + s.substring(stop);
						}
						i = start[0];
					}
				} else {
					i = end;
				}
			} else {
				i++;
			}
		}
		return s;
	}

	/**
	 * Scans back from the parameter to the keyword that opens its predicate. Returns the start of
	 * the predicate and the start of a leading and/or (or -1 when the predicate follows where, on,
	 * having or an open parenthesis); null when the parameter is not in a condition.
	 */
	private int[] predicateStart(String s, int pos) {
		int depth = 0;
		int i = pos - 1;
		while (i >= 0) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				int open = s.lastIndexOf('\'', i - 1);
				i = open < 0 ? -1 : open - 1;
				continue;
			}
			if (ch == ')') {
				depth++;
			} else if (ch == '(') {
				if (depth == 0) {
					if (!isCall(s, i)) {
						return new int[] {i + 1, -1};
					}
				} else {
					depth--;
				}
			} else if (depth == 0 && isNameChar(ch) && (i + 1 >= s.length() || !isNameChar(s.charAt(i + 1)))) {
				int w = i;
				while (w > 0 && isNameChar(s.charAt(w - 1))) {
					w--;
				}
				String word = s.substring(w, i + 1).toLowerCase();
				boolean bounded = w == 0 || !(s.charAt(w - 1) == '.' || s.charAt(w - 1) == ':');
				if (bounded && ("and".equals(word) || "or".equals(word))) {
					return new int[] {i + 1, w};
				}
				if (bounded && ("where".equals(word) || "on".equals(word) || "having".equals(word))) {
					return new int[] {i + 1, -1};
				}
				if (bounded && ("set".equals(word) || "select".equals(word) || "values".equals(word))) {
					return null;
				}
				i = w - 1;
				continue;
			}
			i--;
		}
		return null;
	}

	private static boolean isNameChar(char ch) {
		return Character.isLetterOrDigit(ch) || ch == '_';
	}

	/**
	 * True when the parenthesis opens a call or list (name before it) rather than a group.
	 */
	private static boolean isCall(String s, int paren) {
		int i = paren - 1;
		while (i >= 0 && Character.isWhitespace(s.charAt(i))) {
			i--;
		}
		int w = i + 1;
		while (w > 0 && isNameChar(s.charAt(w - 1))) {
			w--;
		}
		String word = s.substring(w, i + 1).toLowerCase();
		return word.length() > 0 && !"and".equals(word) && !"or".equals(word) && !"not".equals(word)
				&& !"where".equals(word) && !"on".equals(word) && !"having".equals(word);
	}

	/**
	 * End of the predicate: past the parameter and the ')' of any call it sits in.
	 */
	private static int predicateEnd(String s, int from, int end) {
		int depth = 0;
		int i = from;
		while (i < s.length() && (i < end || depth > 0)) {
			char ch = s.charAt(i);
			if (ch == '\'') {
				int close = s.indexOf('\'', i + 1);
				i = close < 0 ? s.length() - 1 : close;
			} else if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				depth--;
			}
			i++;
		}
		return i;
	}

	private static int nameEnd(String s, int from) {
		int end = from;
		while (end < s.length() && isNameChar(s.charAt(end))) {
			end++;
		}
		return end;
	}

	/**
	 * snake_case to camelCase; a label without '_' stays as it is.
	 */
	static String toProperty(String column) {
		if (column.indexOf('_') < 0) {
			return column;
		}
		StringBuffer sb = new StringBuffer();
		boolean upper = false;
		for (int i = 0; i < column.length(); i++) {
			char ch = column.charAt(i);
			if (ch == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(ch) : ch);
				upper = false;
			}
		}
		return sb.toString();
	}

	private Map toMap(Cursor c) {
		Map map = new HashMap();
		for (int i = 0; i < c.getColumnCount(); i++) {
			map.put(toProperty(c.getColumnName(i)), c.getString(i));
		}
		return map;
	}

	private Object toObject(Cursor c, Class clazz) {
		if (clazz == Integer.class || clazz == Double.class || clazz == String.class) {
			return value(c, 0, clazz);
		}
		try {
			Object bean = clazz.newInstance();
			for (int i = 0; i < c.getColumnCount(); i++) {
				Field field = findField(clazz, toProperty(c.getColumnName(i)));
				Object v = field == null ? null : value(c, i, field.getType());
				if (field != null && (v != null || !field.getType().isPrimitive())) {
					field.setAccessible(true);
					field.set(bean, v);
				}
			}
			return bean;
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field findField(Class clazz, String name) {
		for (Class k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
			try {
				return k.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static Object value(Cursor c, int i, Class type) {
		if (c.isNull(i)) {
			return null;
		}
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(c.getInt(i));
		}
		if (type == Double.class || type == double.class) {
			return Double.valueOf(c.getDouble(i));
		}
		if (type == Long.class || type == long.class) {
			return Long.valueOf(c.getLong(i));
		}
		if (type == Date.class) {
			return DateUtil.parseAutoDate(c.getString(i));
		}
		return c.getString(i);
	}
}
