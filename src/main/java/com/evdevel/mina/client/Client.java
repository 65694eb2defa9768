/*
 * Adapts BaseClient to a ClientListener: the constructor passes the config stream and database URL
 * to BaseClient, and the handler lookup and the three connection callbacks are forwarded unchanged
 * to the listener given at construction.
 */
package com.evdevel.mina.client;

import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.util.List;

/**
 * 客户端: 把 BaseClient 的回调交给 ClientListener
 */
public class Client extends BaseClient {
	private ClientListener listener;

	public Client(ClientListener listener, InputStream config, String dbUrl) {
		super(config, dbUrl);
		this.listener = listener;
	}

	@Override
	public List<MethodInstance> findMethodInstance(String url) {
		return listener.findMethodInstance(url);
	}

	@Override
	public void onConnectFail() {
		listener.onConnectFail();
	}

	@Override
	public void showClose() {
		listener.showClose();
	}

	@Override
	public void showConnect() {
		listener.showConnect();
	}
}
