/*
 * Holds two strings, content and stated, in private fields, and the setters store them without
 * checks.
 */
package org.evdevel.ssfm.entity;

public class Task {
	private String content;
	private String stated;

	public String getContent() {
		return content;
	}

	public String getStated() {
		return stated;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStated(String stated) {
		this.stated = stated;
	}
}
