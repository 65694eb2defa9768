/*
 * Runs the billing host on an embedded Jetty server on a free port, against a database with one
 * registered Buyer, and posts carrier notifications to its Notice servlet for orders made with
 * createCpp. The tests check the XML answer, the smsbuy row, the user's coins and VIP level, and
 * the result pushed to the client; SmsBilling.setPaid chooses between a paid and an unpaid notice.
 * All tests share the class-level state, so unpaid resets the paid flag and empties the pushed
 * results after each test.
 */
package org.evdevel.jxss.chongzhi;

import static org.evdevel.ssfm.GameHarness.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.Player;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.evdevel.billing.SmsBilling;
import org.evdevel.net.IoSession;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The billing host: a client logged in to the in-process server orders with createCpp, the
 * carrier (stand-in) posts its notification to Notice, the client gets the result pushed.
 */
public class BillingHostTest {
	private static String db;
	private static Buyer buyer;
	private static org.eclipse.jetty.server.Server jetty;
	private static String host;

	/** A client that also keeps the billing results pushed to it. */
	private static class Buyer extends Player {
		/**
		 * Filled by messageReceived and drained by push, so a blocking queue lets the test thread
		 * wait for messages that arrive on the connection's thread.
		 */
		final BlockingQueue<JSONObject> pushed = new LinkedBlockingQueue<JSONObject>();

		Buyer(String dbUrl) throws Exception {
			super(dbUrl);
		}

		@Override
		public void messageReceived(IoSession session, Object message) throws Exception {
			JSONObject json = new JSONObject(message.toString());
			// Only messages whose do starts with chongzhi are queued; every message still goes to
			// Player so that its normal handling continues.
			if (json.getString("do").startsWith("chongzhi"))
				pushed.add(json);
			super.messageReceived(session, message);
		}

		/** the name of the next pushed billing result, or null if none comes within ms */
		String push(long ms) throws Exception {
			JSONObject json = pushed.poll(ms, TimeUnit.MILLISECONDS);
			// A message that carries an id is reported as a post reply, not by its do, so tests
			// can tell replies from pushes.
			return json == null ? null : json.has("id") ? "post reply" : json.getString("do");
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		db = Player.newDatabase();
		buyer = new Buyer(db);
		buyer.register();
		// Port 0 lets the system choose a free port; the actual address is then read back from
		// getURI.
		jetty = BillingHost.start(0);
		host = jetty.getURI().toString();
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		buyer.quit();
	}

	@After
	public void unpaid() {
		// The buyer is static and shared, so a leftover push or paid flag would otherwise leak
		// into the next test.
		SmsBilling.setPaid(false);
		buyer.pushed.clear();
	}

	private static String order(String goodsId) throws Exception {
		return (String) buyer.post("createCpp", new JSONObject().put("goods_id", goodsId).put("consumecode", "001"));
	}

	private static String user(String column) throws Exception {
		// The column name is joined into the SQL text, so callers pass only fixed column names.
		return sql(db, "select " + column + " from user where user_id=?", buyer.id());
	}

	@Test
	public void unpaidNoticeRecordsTheFailureAndTellsTheUser() throws Exception {
		String cpparam = order("200");
		String hcoin = user("user_hcoin");
		String answer = SmsBilling.notice(host + "Notice", cpparam, "001");
		// An unpaid notice must get a response with hRet 1 and message failure.
		assertTrue(answer, answer.contains("<response>") && answer.contains("<hRet>1</hRet>") && answer.contains("<message>failure</message>"));
		// The order row is set to hret 1 and status 1, and the check below shows the coins are
		// unchanged.
		assertEquals("1 1", sql(db, "select hret||' '||status from smsbuy where cpparam=?", cpparam));
		assertEquals("chongzhi_failed", buyer.push(5000));
		assertEquals(hcoin, user("user_hcoin"));
	}

	@Test
	public void paidNoticeCreditsYuanbao() throws Exception {
		SmsBilling.setPaid(true);
		String cpparam = order("203");
		int hcoin = Integer.parseInt(user("user_hcoin"));
		String answer = SmsBilling.notice(host + "Notice", cpparam, "004");
		assertTrue(answer, answer.contains("<hRet>0</hRet>") && answer.contains("<message>successful</message>"));
		// Goods 203 confirmed with code 004 adds 40 to the balance read before the notice.
		assertEquals(String.valueOf(hcoin + 40), user("user_hcoin"));
		assertEquals("0", sql(db, "select hret from smsbuy where cpparam=?", cpparam));
		assertEquals("chongzhi_sucess", buyer.push(5000));
	}

	@Test
	public void paidNoticeSetsVip() throws Exception {
		SmsBilling.setPaid(true);
		SmsBilling.notice(host + "Notice", order("212"), "013");
		// Goods 212 with code 013 raises user_vip to 2.
		assertEquals("2", user("user_vip"));
		assertEquals("chongzhi_sucess", buyer.push(5000));
	}

	@Test
	public void secondNoticeForAnOrderChangesNothing() throws Exception {
		SmsBilling.setPaid(true);
		String cpparam = order("209");
		SmsBilling.notice(host + "Notice", cpparam, "010");
		// Takes the push from the first notice, so the checks below see only what the second
		// notice causes.
		buyer.push(5000);
		String hcoin = user("user_hcoin");
		String answer = SmsBilling.notice(host + "Notice", cpparam, "010");
		// A repeated notice is still answered with hRet 0, but the coins stay the same and nothing
		// is pushed within half a second.
		assertTrue(answer, answer.contains("<hRet>0</hRet>"));
		assertEquals(hcoin, user("user_hcoin"));
		assertNull(buyer.push(500));
	}

	@Test
	public void noticeForAnUnknownOrderChangesNothing() throws Exception {
		SmsBilling.setPaid(true);
		String hcoin = user("user_hcoin");
		// Count and sum in one string catch both an added row and a changed hret.
		String rows = sql(db, "select count(*)||' '||sum(hret) from smsbuy");
		String answer = SmsBilling.notice(host + "Notice", "9999999999999999", "001");
		assertTrue(answer, answer.contains("<response>"));
		assertEquals(hcoin, user("user_hcoin"));
		assertEquals(rows, sql(db, "select count(*)||' '||sum(hret) from smsbuy"));
		assertNull(buyer.push(500));
	}

	@Test
	public void synLogsItsParametersAndAnswersZero() throws Exception {
		// System.out is replaced by an in-memory stream to capture what Syn prints, and the
		// finally block puts it back even if the request fails.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		String answer;
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try (InputStream in = new URL(host + "Syn?orderId=42").openStream()) {
			// readAllBytes on InputStream needs Java 9 or later.
			answer = new String(in.readAllBytes(), "UTF-8");
		} finally {
			System.setOut(out);
		}
		assertEquals("0", answer);
		// Syn is expected to print each parameter as name:value.
		assertTrue(log.toString("UTF-8").contains("orderId:42"));
	}
}
