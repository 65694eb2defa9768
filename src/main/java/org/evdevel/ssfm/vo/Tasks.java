/*
 * Indexes TaskInfo objects by id in a HashMap, ignoring null or other types and replacing entries
 * that share an id.
 */
package org.evdevel.ssfm.vo;

import java.util.HashMap;
import java.util.Map;

public class Tasks<T> {
	private Map<Integer,TaskInfo> tasksMap = new HashMap<Integer, TaskInfo>();

	
	public void add(T t) {
		if (t != null && t instanceof TaskInfo) {
			TaskInfo temp = (TaskInfo) t;
			tasksMap.put(temp.getId(), temp);
		}
		
	}

	public Map<Integer, TaskInfo> getTasksMap() {
		return tasksMap;
	}
	

}
