/*
 * Checks, with a registered Player on a fresh database, three things: the server echoes a
 * heartbeat, reconnecting ends the threads of the previous connection, and createCpp answers a
 * post with an order id that is stored in smsbuy. Each test gets its own database and player from
 * connect, and quit ends that player afterwards.
 */
package com.evdevel.mina;

import static org.evdevel.ssfm.GameHarness.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What the in-process Server does itself (heartbeat, reconnecting), and the billing order that ChongZhiService creates.
 */
public class ServerTest {
	private String db;
	private Player player;

	@Before
	public void connect() throws Exception {
		db = Player.newDatabase();
		player = new Player(db).register();
	}

	@After
	public void quit() throws Exception {
		player.quit();
	}

	@Test
	public void heartbeatIsEchoed() throws Exception {
		player.tick();
		assertEquals("", player.next("idle"));
	}

	@Test
	public void reconnectingEndsTheFormerThreads() throws Exception {
		// Taking a snapshot of the live threads before reconnecting lets the set difference below
		// keep only the threads that the new connection starts.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		player.close();
		player.connect("");
		Set<Thread> connection = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		connection.removeAll(before);
		// A connection is expected to add exactly three threads.
		assertEquals(3, connection.size());
		player.close();
		player.connect("");
		// join waits up to five seconds for each old thread, so a slow shutdown is allowed, but a
		// thread still alive after that fails the test.
		for (Thread thread : connection) {
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
		// A heartbeat after the second reconnect shows that the new connection still works once
		// the old threads have ended.
		player.tick();
		assertEquals("", player.next("idle"));
	}

	@Test
	public void createCppIsAPostReturningTheOrderId() throws Exception {
		String cpparam = (String) player.post("createCpp", new JSONObject().put("goods_id", "200").put("consumecode", "001"));
		// The pattern requires exactly sixteen digits, and the value is the failure message, so a
		// failure shows what came back.
		assertTrue(cpparam, cpparam.matches("\\d{16}"));
		// The query joins user_id, goods_id and hret with '|' so that one string comparison checks
		// all three columns; a new order is expected to hold hret -2.
		assertEquals(player.id() + "|200|-2", sql(db, "select user_id||'|'||goods_id||'|'||hret from smsbuy where cpparam=?", cpparam));
	}
}
