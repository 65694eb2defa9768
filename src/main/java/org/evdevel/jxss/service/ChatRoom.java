/*
 * A plain holder for one lobby chat message: the sender name, the text and a time as a long, each
 * with a getter and a setter.
 */
package org.evdevel.jxss.service;

/**
 * 大厅聊天的一条消息
 */
public class ChatRoom {
	public String name;
	public String content;
	public long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
