/*
 * A callback pair for a network connection being closed or established.
 */
package com.evdevel.mina.client.inerfaces;

/**
 * 连接状态变化
 */
public interface ConnectionChangeListener {
	void onNetClosed();

	void onNetConnected();
}
