/*
 * Null-tolerant helpers: the isEmpty checks treat null like an empty collection or map, and the
 * map helpers use them to return a new empty list, or the input unchanged, when the map is null or
 * empty.
 */
package com.zenvavex.AiQiuMi.tool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

	public static final boolean isEmpty(Collection<?> coll) {
		return coll == null || coll.size() == 0;
	}

	public static final boolean isEmpty(Map<?, ?> map) {
		return map == null || map.size() == 0;
	}

	public static List<Object> getMapValue(Map<?, ?> map) {
		List<Object> list = new ArrayList<Object>();
		if (!isEmpty(map)) {
			for (Object key : map.keySet())
				list.add(map.get(key));
		}
		return list;
	}
	
	
	public static List<Object> getMapkey(Map<?, ?> map) {
		List<Object> list = new ArrayList<Object>();
		if (!isEmpty(map)) {
			for (Object key : map.keySet())
				list.add(key);
		}
		return list;
	}

	/**
	 * Swaps null values for empty strings in place and returns the same map object; a null map
	 * comes back as null.
	 */
	public static Map<String, String> checkMapValueNull2String(
			Map<String, String> map) {
		if (!isEmpty(map)) {
			for (String key : map.keySet()) {
				String value = map.get(key);
				if (value == null)
					value = "";
				map.put(key, value);
			}
		}
		return map;
	}
}
