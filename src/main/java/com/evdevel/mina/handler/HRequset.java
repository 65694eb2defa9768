/*
 * Wraps one IoSession for a request. Attributes are read and written directly on the session, so
 * they outlast the request. response writes a JSON message back, tagged with the request's id once
 * setId has been called.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.net.IoSession;

/**
 * 一次请求: 属性存放在 session 上; 回复 post 时带上它的 id
 */
public class HRequset {
	private IoSession session;
	private String id;

	public HRequset(IoSession session) {
		this.session = session;
	}

	public IoSession getSession() {
		return session;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getAttribute(String key) {
		return session.getAttribute(key);
	}

	public void setAttribute(String key, Object value) {
		session.setAttribute(key, value);
	}

	/**
	 * 向客户端写 {"do":name,"param":data[,"id":id]}
	 */
	public void response(String name, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("do", name);
			json.put("param", data);
			if (id != null) {
				// The id is sent as a number, so it must be a decimal long string; for example,
				// "42" goes out as 42.
				json.put("id", Long.parseLong(id));
			}
			session.write(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
