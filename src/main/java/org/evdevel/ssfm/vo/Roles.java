/*
 * Collects RoleInfo objects, sorting each by type code into one of four lists while also keeping
 * all of them in a combined list and an id-keyed map. The condition getters run a list through
 * parse, which builds a new filtered list by checking condition strings against public fields and
 * getters through reflection. The plain getters return the live lists, so callers that change them
 * change this container.
 */
package org.evdevel.ssfm.vo;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 存放角色信息
 */
public class Roles<T> {
	private List<RoleInfo> jianxia = new ArrayList<RoleInfo>();
	private List<RoleInfo> xiantong = new ArrayList<RoleInfo>();
	private List<RoleInfo> shenv = new ArrayList<RoleInfo>();
	private List<RoleInfo> nvwu = new ArrayList<RoleInfo>();
	private List<RoleInfo> allLists = new ArrayList<RoleInfo>();
	private Map<Integer, RoleInfo> rolesMap = new HashMap<Integer, RoleInfo>();

	/**
	 * Null and non-RoleInfo arguments are ignored. Type 13 goes to jianxia, 14 to xiantong, 15 to
	 * shenv and 16 to nvwu, and any other type is stored only in allLists and rolesMap. A repeated
	 * id overwrites the map entry but is appended again to the lists.
	 */
	public void add(T t) {
		if (t != null && t instanceof RoleInfo) {
			RoleInfo temp = (RoleInfo) t;
			switch (temp.getType()) {
			case 13:
				jianxia.add(temp);
				break;
			case 14:
				xiantong.add(temp);
				break;
			case 15:
				shenv.add(temp);
				break;
			case 16:
				nvwu.add(temp);
				break;
			default:
				break;
			}
			allLists.add(temp);
			rolesMap.put(temp.getId(), temp);
		}

	}

	/**
	 * An empty call binds to this overload rather than the varargs one, so it always returns the
	 * stored list.
	 */
	public List<RoleInfo> getAllLists() {
		return allLists;
	}

	public List<RoleInfo> getAllLists(String... conditions) {
		return parse(allLists, conditions);
	}

	public List<RoleInfo> getJianxia() {
		return jianxia;
	}

	public List<RoleInfo> getJianxia(String... conditions) {
		return parse(jianxia, conditions);
	}

	public List<RoleInfo> getNvwu() {
		return nvwu;
	}

	public List<RoleInfo> getNvwu(String... conditions) {
		return parse(nvwu, conditions);
	}

	public Map<Integer, RoleInfo> getRolesMap() {
		return rolesMap;
	}

	public List<RoleInfo> getShenv() {
		return shenv;
	}

	public List<RoleInfo> getShenv(String... conditions) {
		return parse(shenv, conditions);
	}

	public List<RoleInfo> getXiantong() {
		return xiantong;
	}

	public List<RoleInfo> getXiantong(String... conditions) {
		return parse(xiantong, conditions);
	}

	
	/**
	 * Same rules as Equipments.parse. Each condition is a JSON body without braces, and each key
	 * is a public field name plus one operator char. > and < compare Strings lexically and other
	 * field types as Double. % means contains, ~ means equals, ! means not equals. Keys in one
	 * condition are ANDed, conditions are ORed. A condition that is not valid JSON matches nothing,
	 * and a key that cannot be read or compared fails its condition. A null or empty array returns
	 * src itself.
	 */
	public List<RoleInfo> parse(List<RoleInfo> src, String... conditions) {
		if (conditions != null && conditions.length > 0) {
			List<RoleInfo> result = new ArrayList<RoleInfo>();
			JSONObject[] conds = new JSONObject[conditions.length];
			// Parse failures leave null entries, which the matching loop skips, so if every
			// condition is bad the result is empty.
			for (int i = 0; i < conditions.length; i++) {
				try {
					conds[i] = new JSONObject("{" + conditions[i] + "}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for (RoleInfo role : src) {
				// 判断role是否满足conds
				for (JSONObject cond : conds) {
					if (cond == null)
						continue;
					Iterator<String> k = cond.keys();
					boolean isMatch = true;
					while (k.hasNext()) {
						try {
							String key = k.next();
							Object value = cond.getString(key);// 条件值
							// The last character of the key is the operator and the rest is the
							// field name. A one-character key leaves an empty name and makes
							// charAt throw, which fails the condition.
							String condi = key.substring(0, key.length() - 1);// 条件属性
							Field f = role.getClass().getField(condi);
							String re = condi.charAt(0) + "";
							String p = re.toUpperCase()
									+ condi.substring(1, condi.length());
							Method m = role.getClass().getMethod(
									"get" + p);
							// Every value is turned into text, so % and the equality tests on a
							// number field match its digits.
							Object fv = m.invoke(role).toString();
							System.err.println(fv + "----" + p);
							switch (key.charAt(key.length() - 1)) {
							case '>':
								if (f.getType().equals(String.class)) {
									if (((String) fv).compareTo((String) value) > 0) {
										// This continue passes the key and goes to the next one,
										// while falling out of the switch reaches isMatch=false.
										continue;
									}
								} else {
									if (new Double(fv + "") > new Double(value
											+ "")) {
										continue;
									}
								}
								break;
							case '<':
								if (f.getType().equals(String.class)) {
									if (((String) fv).compareTo((String) value) < 0) {
										continue;
									}
								} else {
									if (new Double(fv + "") < new Double(value
											+ "")) {
										continue;
									}
								}
								break;
							case '%':
								if (((String) fv).contains((String) value)) {
									continue;
								}
								break;
							case '~':
								if (((String) fv).equals((String) value)) {
									continue;
								}
								break;
							case '!':
								if (!((String) fv).equals((String) value)) {
									continue;
								}
								break;
							default:
								break;
							}
							isMatch = false;
							break;
						} catch (Exception e) {
							e.printStackTrace();
							isMatch = false;
							break;
						}

					}
					// A role is added once, on the first condition that matches.
					if (isMatch) {
						result.add(role);
						break;
					}
				}
			}
			return result;
		}
		return src;
	}

	/**
	 * Replacing allLists or rolesMap does not update the per-type lists, and the reverse also
	 * holds.
	 */
	public void setAllLists(List<RoleInfo> allLists) {
		this.allLists = allLists;
	}

	public void setJianxia(List<RoleInfo> jianxia) {
		this.jianxia = jianxia;
	}

	public void setNvwu(List<RoleInfo> nvwu) {
		this.nvwu = nvwu;
	}

	public void setRolesMap(Map<Integer, RoleInfo> rolesMap) {
		this.rolesMap = rolesMap;
	}

	public void setShenv(List<RoleInfo> shenv) {
		this.shenv = shenv;
	}

	public void setXiantong(List<RoleInfo> xiantong) {
		this.xiantong = xiantong;
	}
	
}
