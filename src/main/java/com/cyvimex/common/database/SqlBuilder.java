/*
 * Builds SQL text by appending literal values to a prefix such as "insert ... values (", each
 * value followed by a comma. Callers chain appendValue or appendQuoted for each column and end
 * with appendRaw(")") before build, which drops that last comma.
 */
package com.cyvimex.common.database;

import java.text.SimpleDateFormat;

public class SqlBuilder {

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private StringBuffer sql = new StringBuffer();
	
	public SqlBuilder() {
		
	}

	public SqlBuilder(String s) {
		sql.append(s);
	}

	/**
	 * A null becomes the bare word null, which is SQL NULL; any other object is quoted through its
	 * toString, so 101 becomes '101'.
	 */
	public SqlBuilder appendValue(Object object) {
		if (object == null) {
			object = object != null ? "' '" : object;
			sql.append(object).append(",");
		} else {
			String s = object.toString();
			appendQuoted(s);
		}
		return this;
	}

	public SqlBuilder appendRaw(String s) {
		if (s != null) {
			sql.append(s);
		}
		return this;
	}
	
	/**
	 * Removes the last comma only when the text contains "values": "values ('a','b',)" becomes
	 * "values ('a','b')".
	 */
	public String build(){
		String result="";
		if(sql!=null&&!"".equals(sql)){
			int lastIndex=sql.lastIndexOf(",");
			boolean removeLast=lastIndex!=-1&sql.indexOf("values")!=-1;
			result=removeLast?(sql.substring(0, lastIndex)+sql.substring(lastIndex+1, sql.length())):sql.toString();
		}
		return result;
	}
	
	/**
	 * Quotes the text, doubling single quotes and backslashes and writing NUL, newline and
	 * carriage return as backslash escapes; empty gives '' and null gives NULL.
	 */
	public SqlBuilder appendQuoted(String s){
		if (s != null && !"".equals(s)) {
			StringBuffer ss=new StringBuffer();
			ss.append('\'');
			int length=s.length();
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				switch (c) {
				case 0:
					ss.append('\\');
					ss.append('0');
					break;
				case '\n':
					ss.append('\\');
					ss.append('n');
					break;
				case '\r':
					ss.append('\\');
					ss.append('r');
					break;
				case '\\':
					ss.append('\\');
					ss.append('\\');
					break;
				case '\'':
					ss.append('\'');
					ss.append('\'');
					break;
				case '"': ss.append('"');break;
				default: ss.append(c);
				}
			}
			ss.append('\'').append(',');
			sql.append(ss);
		} else {
			s = s != null ? "''" : s;
			sql.append(s).append(",");
		}
		return this;
	}

	@Override
	public String toString() {
		return build();
	}
	
}
