package com.evdevel.json;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Array;

/**
 * 把 JSON 中 key 的值转换成参数的类型
 */
public class JsonCovert {

	/**
	 * A missing key gives null, or 0/false for a primitive type.
	 */
	public static Object covert(Class<?> type, Object src, String key) throws Exception {
		// A src that is not a JSONObject counts as missing, and so does a key whose value is JSON
		// null.
		if (!(src instanceof JSONObject) || ((JSONObject) src).isNull(key)) {
			// the default value of a primitive type (0, false), as an array of it holds
			return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
		}
		JSONObject json = (JSONObject) src;
		if (type == String.class) {
			return json.getString(key);
		} else if (type == int.class || type == Integer.class) {
			return json.getInt(key);
		} else if (type == long.class || type == Long.class) {
			return json.getLong(key);
		} else if (type == double.class || type == Double.class) {
			return json.getDouble(key);
		} else if (type == float.class || type == Float.class) {
			// These are narrowing casts: 1e40 as float becomes Infinity, and 300 as byte becomes
			// 44.
			return (float) json.getDouble(key);
		} else if (type == short.class || type == Short.class) {
			return (short) json.getInt(key);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) json.getInt(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return json.getBoolean(key);
		} else if (type == JSONObject.class) {
			return json.getJSONObject(key);
		} else if (type == JSONArray.class) {
			return json.getJSONArray(key);
		}
		// Any other type gets the raw value without conversion, so the parameter type must accept
		// it.
		return json.get(key);
	}
}
