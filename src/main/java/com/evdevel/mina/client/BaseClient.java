/*
 * Bridges a network session to annotated handler methods and to blocking requests. After connect,
 * the receive thread in run hands each message to messageReceived. That method either completes a
 * waiting post by its id or, for a message without an id, runs the handlers found for its "do" url
 * with arguments built from "param". post and send write JSON objects with do, param and, for
 * post, an id. The connect flag gates both calls and is the loop condition of both worker threads.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.Server;
import com.evdevel.mina.client.inerfaces.ConnectionChangeListener;
import com.evdevel.refect.MethodInstance;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.net.IoSession;

/**
 * 请求服务器通信帮助类,客户端继承此类可以为使用服务器的实体对象中 中自己的方法添加@Param注释，进行方法注册。
 */
public abstract class BaseClient implements ConnectionChangeListener, Runnable {
	/**
	 * Shared by every instance and incremented before use, so the first post gets id 1.
	 */
	private static Long postid = 0l;
	/**
	 * Holds one entry per waiting post: a null value means no reply yet, and messageReceived
	 * replaces it with the reply's param.
	 */
	private static Map<Long, Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());
	private IoSession session;
	private volatile boolean connect = false;
	private long timerout = 30000;// 超时连接30秒，当post后服务器没有返回就会抛出超时
	private boolean close = false;
	private Server server;
	private SendThread sendThread;
	private Thread cuThread;
	private boolean showlog = true;

	@SuppressWarnings("rawtypes")
	public BaseClient(InputStream is,String dbUrl) {
		server = new Server(is,dbUrl);
	}

	private Object[] getParams(Object param, Method method) {
		Annotation[][] annotations = method.getParameterAnnotations();
		Object[] os = new Object[method.getParameterTypes().length];
		Class<?>[] clz = method.getParameterTypes();
		Annotation[] annotation;
		Annotation a;
		try {
			for (int i = 0; i < clz.length; i++) {
				annotation = annotations[i];
				if (annotation.length > 0) {
					a = annotation[0];
					if (a instanceof Param) {
						String name = ((Param) a).value();
						os[i] = JsonCovert.covert(clz[i], param, name);
					} else if (a instanceof SrcParam) {
						os[i] = param;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return os;
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		if (session != null)
			session.close();
		connect = false;
		session = null;
		if (sendThread != null)
			sendThread.interrupt();
	}

	/**
	 * Does nothing when already connected; otherwise the threads start only if the server returns
	 * a session, and the result is the connect flag either way.
	 */
	public boolean connect(Object param) {
		if (!connect) {
			session = server.connect();
			if (session != null) {
				connect = true;

				// 启动接收监听
				cuThread = new Thread(this);
				cuThread.start();

				// 启动发送线程
				sendThread = new SendThread();
				sendThread.start();
			}
		}
		return connect;
	}

	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		cause.printStackTrace();
	}

	public abstract List<MethodInstance> findMethodInstance(String url);

	/**
	 * A message with an id is only a reply: its param is stored if that id still waits in postMap
	 * and dropped otherwise, for example after a timeout removed it. Only messages without an id
	 * reach handlers.
	 */
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		try {
			JSONObject json = new JSONObject(message.toString());
			String url = json.getString("do");
			Object param = json.get("param");
			if (json.has("id")) {// 建议客户端不要动id
				Long id = json.getLong("id");
				if (postMap.containsKey(id)) {
					postMap.put(id, param);
				}
			} else {
				List<MethodInstance> mi = findMethodInstance(url);
				if (mi != null) {
					MethodInstance mt;
					Object[] objs;
					// Handlers run last to first; if one throws, the catch below skips the rest.
					for (int i = mi.size() - 1; i > -1; i--) {
						mt = mi.get(i);
						objs = getParams(param, mt.getMethod());
						mt.invoke(objs);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}
	public void messageSent(IoSession session, Object message) throws Exception {
		if(showlog)
		System.out.println("client send:" + message.toString());
	}

	public abstract void onConnectFail();

	@Override
	public void onNetClosed() {
		if (connect) {
			close();
			connect = false;
			showClose();
		}
	}

	@Override
	public void onNetConnected() {
		if (!connect) {
			showConnect();
		}
	}

	/**
	 * Blocks the caller until the reply arrives or timerout ms pass. Example: the first post
	 * writes {"do":url,"param":object,"id":1} and stores 1→null; a reply carrying id 1 fills the
	 * entry, and its param is returned. A handler on the receive thread that calls this waits out
	 * the whole timeout, since that thread is the one that stores replies.
	 */
	public Object post(String url, Object object) throws com.evdevel.Exception.TimeroutException {
		if (connect) {
			boolean sent = false;
			long start = System.currentTimeMillis();
			long id = 0;
			// Locking on the class, not on the Long that postid++ swaps out, serializes increments.
			synchronized (BaseClient.class) {
				postid++;
				id = postid;
			}
			while (true) {
				if (!sent) {
					sent = true;
					JSONObject json = new JSONObject();
					try {
						json.put("do", url);
						json.put("param", object);
						json.put("id", id);
						postMap.put(id, null);
						session.write(json.toString());
					} catch (Exception e) {
						e.printStackTrace();
						postMap.remove(id);
						return null;
					}
				}

				// The entry is removed on reply, timeout or a write error, so postMap does not grow.
				if (postMap.get(id) != null) {
					return postMap.remove(id);
				}

				if (System.currentTimeMillis() - start > timerout) {
					postMap.remove(id);
					throw new TimeroutException();
				}
			}
		} else {
			showConnect();
			return null;
		}
	}

	@Override
	public void run() {
		// The loop runs until connect turns false or its session is closed or interrupted; other
		// exceptions are swallowed.
		while (connect) {
			try {
				Object message = session.nextMessage();

				messageReceived(session, message);
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Writes directly on the session without an id, so any reply goes to handlers rather than to a
	 * waiting post.
	 */
	public boolean send(String url, Object object) {
		if (!connect) {
			showConnect();
			return false;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("do", url);
			json.put("param", object);
			session.write(json.toString());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Clears connect, then reports the loss through showClose unless close is set; close is reset
	 * afterwards so the next closing is reported.
	 */
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if (!close) {
			showClose();
		}
		close = false;
	}

	public void sessionCreated(IoSession session) throws Exception {
	}

	public void sessionOpened(IoSession session) throws Exception {
	}

	public void setIdletime(long idletime) {
	}

	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	public abstract void showClose();

	public abstract void showConnect();

	/**
	 * Writes a keep-alive with id -1 without checking connect. Post ids start at 1 and count up,
	 * so -1 does not wait in postMap, and a reply to it is dropped.
	 */
	public void tick() {
		JSONObject json = new JSONObject();
		try {
			json.put("do", "idle");
			json.put("param", "");
			json.put("id", -1);
			session.write(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送信息的线程
	 */
	class SendThread extends Thread {
		private List<String> msgs = new ArrayList<String>();

		@Override
		public void run() {
			// Once connect turns false, this thread exits when another send wakes it; close's
			// interrupt ends it at once, even when a new connect has already set connect again.
			while (connect) {
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							msgs.wait();
						} catch (InterruptedException e) {
							return;
						}
					} else {
						// Messages leave in the order queued; the write happens while holding the
						// lock, so callers of send wait for it.
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
			}
		}

		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
	}

}
