/*
 * Game-side client that wraps requests with a progress indicator and turns certain server messages
 * into UI changes. post shows progress for its whole blocking call. send with progress records
 * waitUrl, and messageReceived hides the progress once a message with that same "do" arrives.
 * Server "info" texts become toasts, and an "offline" message or a closed session returns to the
 * menu screen.
 */
package com.evdevel.ssfm.network;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.lang.reflect.Field;

import org.evdevel.net.IoSession;
import org.evdevel.ssfm.GameManager;
import org.evdevel.ssfm.assets.Assets;
import org.evdevel.ssfm.enums.LoadType;
import org.evdevel.ssfm.screen.MenuScreen;

/**
 * 游戏客户端,所有联网逻辑
 */
public class ClientNetService extends Client implements TimerInterface {
	/**
	 * Only the most recent url sent with progress; a newer send replaces an earlier pending one.
	 */
	private String waitUrl;

	public ClientNetService(ClientListener listener, String host, int port) {
		super(listener, GameManager.getIntance().getAssetsResourceAsStream(
				"appinfo/config.xml"), GameManager.getIntance().getSqliteUrl());
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		// Handlers and reply matching run first; the message is then parsed again for the UI
		// checks below.
		super.messageReceived(session, message);
		JSONObject json = new JSONObject(message.toString());
		String url = json.getString("do");
		if (url.equals(waitUrl)) {
			GameManager.getIntance().hiddenProgress();
		}

		if (json.get("param") instanceof JSONObject
				&& json.getJSONObject("param").has("info")) {
			// 得到服务器的info数据，显示给用户
			try {
				GameManager.getIntance()
						.getListener()
						.showToast(
								json.getJSONObject("param").getString("info"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (url.equals("offline")) {
			// 提示离线
			BaseGame.getIntance().change(new MenuScreen(),
					LoadType.NODISS_LOAD, Assets.STATED_MENU, true);
			GameManager.getIntance().getListener()
					.showToast("你已在别处登录，请切换账号");
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onTimerout() {
		GameManager.getIntance().getListener().showToast("请求超时,请重试");
	}

	public Object post(String url) throws TimeroutException {
		return post(url, new JSONObject());
	}

	@Override
	public Object post(String url, Object object)
			throws TimeroutException {
		// Progress gets 15000 ms with this as the timer target, so onTimerout's toast can appear
		// while the underlying post is still waiting.
		GameManager.getIntance().showProgress(15000,this);

		Object o = super.post(url, object);
		GameManager.getIntance().hiddenProgress();
		return o;
	}

	public boolean send(String url) {
		return send(url, new JSONObject());
	}

	public boolean send(String url, Object object) {
		return send(url, object, true);
	}

	/**
	 * 发送消息，isShowProgress为true时显示加载进度条，直到收到同一url的返回
	 * 
	 * @param url
	 *            地址
	 * @param object
	 *            消息数据
	 * @return
	 */
	public boolean send(String url, Object object, boolean isShowProgress) {
		// With progress off, waitUrl keeps its previous value.
		if (isShowProgress) {
			GameManager.getIntance().showProgress(15000,this);
			waitUrl = url;
		}

		return super.send(url, object);
	}

	// 通过反射将BaseClient的connect置为false
	@Override
	public void sessionClosed(IoSession session) throws Exception {
		BaseGame.getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, Assets.STATED_MENU,
				true);
		GameManager.getIntance().getListener().showToast("网络断开，请重新登录");

		// Looks up the field named connect declared two classes above the runtime class; renaming
		// it or changing the hierarchy makes this throw NoSuchFieldException. The flag is cleared
		// before super.sessionClosed runs.
		Field connect = this.getClass().getSuperclass().getSuperclass()
				.getDeclaredField("connect");
		boolean accessible = connect.isAccessible();
		connect.setAccessible(true);
		connect.set(this, false);
		connect.setAccessible(accessible);
		super.sessionClosed(session);
	}
}
