/*
 * Indexes Monster objects by code in a HashMap, ignoring null or non-Monster arguments and
 * replacing entries that share a code.
 */
package org.evdevel.ssfm.vo;

import java.util.HashMap;
import java.util.Map;

public class Monsters<T> {
	private Map<String, Monster> monsterMap = new HashMap<String, Monster>();

	public void add(T t) {
		if (t != null && t instanceof Monster) {

			Monster temp = (Monster) t;
			monsterMap.put(temp.getCode(), temp);
		}

	}

	public Map<String, Monster> getMonsterMap() {
		return monsterMap;
	}
}
