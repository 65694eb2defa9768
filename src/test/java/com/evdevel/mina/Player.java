package com.evdevel.mina;

import static org.junit.Assert.assertNotNull;

import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.net.IoSession;
import org.evdevel.ssfm.GameHarness;

/**
 * Test helper: a client built the way ClientNetService builds one (config.xml stream + SQLite URL),
 * so it runs its own in-process Server; it records every message it receives. quit() stops the
 * threads that the client and its server started.
 */
public class Player extends Client {
	private static final ClientListener LISTENER = new ClientListener() {
		public void onConnectFail() {
		}

		public void showClose() {
		}

		public void showConnect() {
		}

		// No client-side handlers: messages are only recorded.
		public List<MethodInstance> findMethodInstance(String url) {
			return null;
		}
	};
	private final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();
	private final Set<Thread> threads;
	/** the account this player registered or logged in with */
	public JSONObject user;

	/** A fresh copy of the server's database made by the build; returns its JDBC URL. */
	public static String newDatabase() throws Exception {
		// A copy per player, so tests neither share nor change the build's database.
		File db = File.createTempFile("jxss", ".db");
		db.deleteOnExit();
		Files.copy(new File("assets/appinfo/jxss.db").toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return "jdbc:sqlite:" + db.getPath();
	}

	public Player(String dbUrl) throws Exception {
		// The thread snapshot is taken in the argument, before super() can start any client or
		// server thread.
		this(dbUrl, new HashSet<Thread>(Thread.getAllStackTraces().keySet()));
	}

	private Player(String dbUrl, Set<Thread> before) throws Exception {
		super(LISTENER, new FileInputStream("assets/appinfo/config.xml"), dbUrl);
		setShowlog(false);
		connect("");
		// Threads new since the snapshot are the ones this client and its server started; quit
		// stops only those.
		threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		threads.removeAll(before);
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		// Recorded before the client handles it, so a failing handler still leaves it in the
		// queue.
		received.add(new JSONObject(message.toString()));
		super.messageReceived(session, message);
	}

	/** The param of the next received message named name (others are skipped). */
	public Object next(String name) throws Exception {
		JSONObject json;
		// Each wait lasts up to 5 s. Skipped messages are consumed and cannot be read later.
		while ((json = received.poll(5, TimeUnit.SECONDS)) != null) {
			if (json.getString("do").equals(name))
				return json.get("param");
		}
		throw new AssertionError("no '" + name + "' message");
	}

	/** Sends a request and returns the param of the reply named reply. */
	public JSONObject call(String url, JSONObject param, String reply) throws Exception {
		send(url, param);
		return (JSONObject) next(reply);
	}

	/** A quick registration; keeps the new account in user. */
	public Player register() throws Exception {
		user = call("regist", new JSONObject().put("isquickRegist", true), "regist").getJSONObject("data");
		assertNotNull(user);
		return this;
	}

	/**
	 * Needs register or a login first; user is null before.
	 */
	public int id() throws Exception {
		return user.getInt("user_id");
	}

	public void quit() throws Exception {
		GameHarness.stopClient(this);
		for (Thread thread : threads) {
			// Each thread gets up to 1 s to finish after the interrupt.
			thread.interrupt();
			thread.join(1000);
		}
	}
}
