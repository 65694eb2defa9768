/*
 * Holds one notice's id, name, text and Timestamp in public fields. The getters and setters only
 * read and write them, and the setter stores the given Timestamp reference as is.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

public class Notice {
	public int notice_id;
	public String notice_name;
	public String notice_context;
	public Timestamp notice_times;

	public String getNotice_context() {
		return notice_context;
	}

	public int getNotice_id() {
		return notice_id;
	}

	public String getNotice_name() {
		return notice_name;
	}

	public Timestamp getNotice_times() {
		return notice_times;
	}

	public void setNotice_context(String notice_context) {
		this.notice_context = notice_context;
	}

	public void setNotice_id(int notice_id) {
		this.notice_id = notice_id;
	}

	public void setNotice_name(String notice_name) {
		this.notice_name = notice_name;
	}

	public void setNotice_times(Timestamp notice_times) {
		this.notice_times = notice_times;
	}

}
