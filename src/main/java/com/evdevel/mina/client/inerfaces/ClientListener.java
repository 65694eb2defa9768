package com.evdevel.mina.client.inerfaces;

import com.evdevel.refect.MethodInstance;

import java.util.List;

/**
 * 客户端的回调: 连接状态, 以及处理某个消息的方法
 */
public interface ClientListener {
	/**
	 * Client calls these without a null check, so a Client needs a non-null listener.
	 */
	void onConnectFail();

	void showClose();

	void showConnect();

	/**
	 * @return the @Request(url) methods that handle a message without an id, or null
	 */
	List<MethodInstance> findMethodInstance(String url);
}
