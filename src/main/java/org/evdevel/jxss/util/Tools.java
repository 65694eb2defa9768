/*
 * Reflection helpers that copy data between `JSONObject`s and bean objects by matching keys to
 * public fields. Values are read and written through the fields' get/set methods. `getObjectByMap`
 * converts each value with the private `get`, and `getJsonObject` calls the getters to fill a new
 * object. The class also holds a shared date formatter, a table of 50 ascending integers and a
 * user column list for SQL.
 */
package org.evdevel.jxss.util;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class Tools {
	/**
	 * `SimpleDateFormat` is not thread-safe; `getDateFormat` is synchronized, so calls that go
	 * through it never use this formatter at the same time.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static int[] exp = new int[] { 700, 798, 910, 1037, 1182, 1348, 1536, 1752, 1997, 2276, 2595, 2958, 3373, 3845, 4383, 4997, 5696, 6493, 7402, 8438, 9619, 10966, 12501, 14251,
			16246, 18520, 21113, 24069, 27439, 31280, 35659, 40651, 46342, 52830, 60226, 68658, 78270, 89228, 101720, 115961, 132196, 150703, 171801, 195853, 223272, 254530, 290164,
			330787, 377097, 429891 };
	/**
	 * A comma-separated column list ready to be placed into a SELECT clause.
	 */
	public static String userSql = "user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,"
			+ "user_energy ,user_exp,user_level,user_profession,user_vip";

	/**
	 * Converts one JSON value to `type`: a missing, null or blank value gives 0 for int or Integer
	 * and null for other types, while a failed conversion or an unlisted type such as double gives
	 * null; null arguments throw.
	 */
	private static Object get(JSONObject jsonobj, String value, Class<?> type) throws Exception {
		Object o = null;
		if (type == null || jsonobj == null || value == null) {
			throw new Exception();
		}
		// For example, a value of "  " trims to empty, so an int field gets 0 and a `String` field
		// gets null.
		if (jsonobj.isNull(value) || jsonobj.getString(value).trim().equals("")) {
			if (!type.equals(Integer.class) && !type.equals(int.class)) {
				return null;
			}
			return 0;
		}

		try {
			if (type.equals(String.class)) {
				o = jsonobj.getString(value);
			} else if (type.equals(Float.class) || type.equals(float.class)) {
				o = (float) jsonobj.getDouble(value);
			} else if (type.equals(Long.class) || type.equals(long.class)) {
				o = jsonobj.getLong(value);
			} else if (type.equals(Integer.class) || type.equals(int.class)) {
				o = jsonobj.getInt(value);
			} else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
				o = jsonobj.getBoolean(value);
			} else if (type.equals(Byte.class) || type.equals(byte.class)) {
				// The cast keeps only the low 8 bits, so 300 becomes 44.
				o = (byte) jsonobj.getInt(value);
			} else if (type.equals(char.class) || type.equals(Character.class)) {
				o = jsonobj.getString(value).charAt(0);
			} else if (type.equals(BigDecimal.class)) {
				o = new BigDecimal(jsonobj.getString(value));
			} else if (type.equals(BigInteger.class)) {
				o = new BigInteger(jsonobj.getString(value));
			} else if (type.equals(Timestamp.class)) {
				o = Timestamp.valueOf(jsonobj.getString(value));
			}
		} catch (Exception e) {
		}

		return o;
	}

	public static synchronized String getDateFormat(Date date) {
		return format.format(date);
	}

	/**
	 * For each name, looks up a public field and then calls "get" plus the capitalised name, so
	 * "score" calls `getScore()`; the first failure is printed, stops the loop and keeps only the
	 * pairs added so far.
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject getJsonObject(Object source, String... values) {
		JSONObject jsonobj = new JSONObject();
		try {
			Class c = source.getClass();
			for (String value : values) {
				// `getField` never returns null; a missing public field throws
				// `NoSuchFieldException` instead, which ends the loop.
				if (c.getField(value) != null) {
					Method getM = c.getMethod("get" + initcap(value));
					jsonobj.put(value, getM.invoke(source));
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj;
	}

	/**
	 * Builds the bean with its no-argument constructor and skips the key "type"; every other key
	 * needs a public field and a matching setter. A null converted value leaves the field at its
	 * default, and any failure returns the bean as filled so far, or null if it could not be
	 * created.
	 */
	@SuppressWarnings("rawtypes")
	public static Object getObjectByMap(JSONObject jsonobj, Class c) {
		@SuppressWarnings("unchecked")
		Iterator<String> iterators = jsonobj.keys();
		Object bean = null;
		try {
			bean = c.newInstance();
			while (iterators.hasNext()) {
				String key = iterators.next();
				if (key.equals("type")) {
					continue;
				}
				Class<?> type = c.getField(key).getType();
				Method setM = c.getMethod("set" + initcap(key), type);
				Object value = get(jsonobj, key, type);
				if (value != null) {
					setM.invoke(bean, value);
				}
			}
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Upper-cases the first character, so "user_id" becomes "User_id"; null or empty input returns
	 * null.
	 */
	public static String initcap(String str) {
		if (str != null && !"".equals(str)) {
			String head = str.substring(0, 1);
			str = str.replaceFirst(head, head.toUpperCase());
			return str;
		} else {
			return null;
		}
	}
}
