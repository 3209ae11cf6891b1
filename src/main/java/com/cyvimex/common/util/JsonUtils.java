package com.cyvimex.common.util;

import com.cyvimex.common.net.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.core.util.Primitives;

import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

/**
 * XML mapper on XStream (nothing here is JSON, whatever the name says). Element names map to
 * classes through aliases: either one root name for the object's class, or a map from element
 * name to class (list roots such as books->List and their items such as book->Book).
 *
 * The XML form, shared by the app and the server:
 * - A bean is its alias element with one child per non-null field, named as the field.
 * - A collection is its alias element with one child per item, named by the item's alias.
 * - A Map is its alias element with one child per entry, the key as element name and the value
 *   as text: <appAuth><userId>3</userId><tenantId>2</tenantId></appAuth>. Null values are left
 *   out; a value that is a bean of the app, a Map or a collection is written as elements inside
 *   the entry, a Date in the format below, anything else as its toString(). Read back, a child
 *   holding text becomes a String value (so numbers come back as Strings); a child holding
 *   elements is read as the class its name is aliased to, e.g.
 *   <subAcc><subject>..</subject><account>..</account></subAcc> with subject and account aliased.
 *   Keys must therefore be XML names (hence keys such as "entry3" or "key12").
 * - Dates are "yyyy-MM-dd HH:mm:ss" in the default time zone. No reference attributes are used.
 * - Output is indented, one element a line, with no <?xml ...?> header (callers add it).
 * Reading returns null for null or empty input and for XML that does not fit the aliases.
 */
public class JsonUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new instance per call, since the aliases differ from call to call.
	 */
	private static XStream createXStream(Map aliases) {
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "com.cyvimex.**", "java.util.**", "java.lang.**" });
		xstream.setMode(XStream.NO_REFERENCES);
		xstream.registerConverter(new DateConverter(DATE_FORMAT, new String[0], TimeZone.getDefault()));
		xstream.registerConverter(new MapElementConverter(xstream.getMapper()));
		for (Object o : aliases.entrySet()) {
			Map.Entry alias = (Map.Entry) o;
			Class type = (Class) alias.getValue();
			xstream.alias((String) alias.getKey(), type);
			if (Primitives.isBoxed(type)) {
				// XStream writes an Integer under the name of int
				xstream.alias((String) alias.getKey(), Primitives.unbox(type));
			} else if (!type.isInterface() && !type.isPrimitive()) {
				// else XStream writes an ArrayList or HashMap under the name of List or Map
				xstream.addDefaultImplementation(type, type);
			}
		}
		return xstream;
	}

	public static String toXml(Object obj, String rootAlias) {
		return toXml(obj, Collections.singletonMap(rootAlias, obj.getClass()));
	}

	public static String toXml(Object obj, Map aliases) {
		return createXStream(aliases).toXML(obj);
	}

	public static Object fromXml(String xml, Class type, String rootAlias) {
		return fromXml(xml, Collections.singletonMap(rootAlias, type));
	}

	public static Object fromXml(String xml, Map aliases) {
		if (xml == null || xml.trim().length() == 0) {
			return null;
		}
		try {
			return createXStream(aliases).fromXML(xml);
		} catch (XStreamException e) {
			Logger.error("JsonUtils", "fromXml failed: " + e.getMessage());
			return null;
		}
	}

	public static Object parse(String xml, Class type, String rootAlias) {
		return fromXml(xml, type, rootAlias);
	}

	public static Object parse(String xml, Map aliases) {
		return fromXml(xml, aliases);
	}
}
