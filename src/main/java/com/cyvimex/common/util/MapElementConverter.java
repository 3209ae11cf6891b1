/*
 * Turns any Map into one child element per entry and back, as JsonUtils registers it on each
 * XStream it builds. Writing delegates maps, collections, dates and com.cyvimex beans to XStream
 * and writes any other value as its text. Reading decides per child: text becomes a String, while
 * nested elements are converted to the class the entry's name is aliased to.
 */
package com.cyvimex.common.util;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a Map as one child element per entry (<key>value</key>) for JsonUtils; see there.
 */
public class MapElementConverter implements Converter {

	/**
	 * Alias table of the XStream that created this converter; unmarshal uses it to turn an entry's
	 * element name back into a class.
	 */
	private Mapper mapper;

	public MapElementConverter(Mapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * Matches every Map type, HashMap and TreeMap alike, so all maps take the entry-per-element
	 * form; a null type never matches.
	 */
	public boolean canConvert(Class type) {
		return type != null && Map.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		for (Object o : ((Map) source).entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (entry.getValue() == null) {
				continue;
			}
			Object value = entry.getValue();
			// String.valueOf writes an Integer key 3 as element "3" and a null key as "null".
			writer.startNode(String.valueOf(entry.getKey()));
			if (value instanceof Map || value instanceof Collection || value instanceof Date
					|| value.getClass().getName().startsWith("com.cyvimex.")) {
				context.convertAnother(value);
			} else {
				// strings, numbers and anything else (an exception's cause) as their text
				writer.setValue(value.toString());
			}
			writer.endNode();
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Map map = new HashMap();
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String key = reader.getNodeName();
			// After moveDown this asks whether the entry holds elements; an unaliased name there
			// makes realClass fail, and JsonUtils.fromXml then returns null.
			if (reader.hasMoreChildren()) {
				map.put(key, context.convertAnother(map, mapper.realClass(key)));
			} else {
				// Text stays a String: <userId>3</userId> gives "3", and an empty element gives
				// "".
				map.put(key, reader.getValue());
			}
			reader.moveUp();
		}
		return map;
	}
}
