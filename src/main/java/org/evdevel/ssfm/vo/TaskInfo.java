/*
 * Holds one task's id, texts and reward as public fields with getters and setters.
 */
package org.evdevel.ssfm.vo;

public class TaskInfo {
	public int id;
	public String taskname;
	public String taskdesc;
	public String tasktarget;
	public String receive;
	public int reward;
	
	public int getId() {
		return id;
	}
	
	/**
	 * The argument is ignored, so this builds the same empty task as the no-argument constructor:
	 * id 0, reward 0 and null strings.
	 */
	public TaskInfo(String value) {
		
	}
	public TaskInfo() {
		
	}
	public String getReceive() {
		return receive;
	}
	public int getReward() {
		return reward;
	}
	public String getTaskdesc() {
		return taskdesc;
	}
	public String getTaskname() {
		return taskname;
	}
	public String getTasktarget() {
		return tasktarget;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setReceive(String receive) {
		this.receive = receive;
	}
	public void setReward(int reward) {
		this.reward = reward;
	}
	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public void setTasktarget(String tasktarget) {
		this.tasktarget = tasktarget;
	}
	
}
