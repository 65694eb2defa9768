/*
 * Holds one mail between players: sender and recipient user ids, the message text and a SQL
 * Timestamp, as public fields each with a getter and a setter.
 */
package org.evdevel.ssfm.entity;

import java.sql.Timestamp;

/**
 * 玩家之间的一封信
 */
public class SendMail {
	public int user_id_from;
	public int user_id_to;
	public String message;
	/**
	 * A java.sql.Timestamp, so it matches a database timestamp column directly.
	 */
	public Timestamp time;

	public int getUser_id_from() {
		return user_id_from;
	}

	public void setUser_id_from(int user_id_from) {
		this.user_id_from = user_id_from;
	}

	public int getUser_id_to() {
		return user_id_to;
	}

	public void setUser_id_to(int user_id_to) {
		this.user_id_to = user_id_to;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Timestamp getTime() {
		return time;
	}

	public void setTime(Timestamp time) {
		this.time = time;
	}
}
