/*
 * Exercises each MessageHandler request over the network with real Player clients, against one
 * database created once for the whole class. connect opens a client and records it so that quit
 * closes every client after each test; player also registers a quick account. Replies are read
 * with call, which names the reply to return, with send followed by next, or with post for
 * requests that answer the post itself; results are then checked both in the reply and directly in
 * the database through sql.
 */
package org.evdevel.jxss.service;

import static org.evdevel.ssfm.GameHarness.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each request that MessageHandler answers, sent by a real client to its in-process Server on one database.
 */
public class MessageHandlerTest {
	/**
	 * Every test writes to this one database, so the checks filter by user_id or by specific
	 * equipment ids and do not assume empty tables.
	 */
	private static String db;
	/**
	 * JUnit creates a new instance for each test, so this list starts empty each time and holds
	 * only that test's clients.
	 */
	private final List<Player> players = new ArrayList<Player>();

	@BeforeClass
	public static void database() throws Exception {
		db = Player.newDatabase();
	}

	@After
	public void quit() throws Exception {
		for (Player player : players)
			player.quit();
	}

	private Player connect() throws Exception {
		Player player = new Player(db);
		players.add(player);
		return player;
	}

	/** a connected player with a new quickly registered account */
	private Player player() throws Exception {
		return connect().register();
	}

	/**
	 * Arguments alternate key, value, key, value; an odd count throws on the last key, and a key
	 * that is not a String fails the cast.
	 */
	private static JSONObject json(Object... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2)
			json.put((String) keyValues[i], keyValues[i + 1]);
		return json;
	}

	/** the rows of a JSONArray reply whose column key has the value */
	private static List<JSONObject> rows(JSONArray array, String key, Object value) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).getString(key).equals(String.valueOf(value)))
				found.add(array.getJSONObject(i));
		return found;
	}

	@Test
	public void quickRegistGivesEachPlayerANewAccount() throws Exception {
		Player a = connect();
		// Quick registration chooses the login name and password itself; the reply returns both,
		// with the account row under data.
		JSONObject reply = a.call("regist", json("isquickRegist", true), "regist");
		assertEquals(0, reply.getInt("code"));
		assertTrue(reply.getBoolean("isquickRegist"));
		a.user = reply.getJSONObject("data");
		assertEquals(reply.getString("user_loginname"), a.user.getString("user_loginname"));
		String password = reply.getString("user_password");
		// The stored password must differ from the plain one returned in the reply.
		assertNotEquals(password, sql(db, "select user_password from user where user_id=?", a.id()));
		// A new account starts with two bag rows, 141 in its first skill slot and a daily integral
		// of zero.
		assertEquals("2", sql(db, "select count(*) from bag where user_id=?", a.id()));
		assertEquals("141", sql(db, "select ji1 from hero where user_id=?", a.id()));
		assertEquals("0", sql(db, "select day_integral from task where user_id=?", a.id()));

		Player b = player();
		assertNotEquals(a.user.getString("user_loginname"), b.user.getString("user_loginname"));
		// A third quick registration must also receive a different password.
		assertNotEquals(password, connect().call("regist", json("isquickRegist", true), "regist").getString("user_password"));
	}

	@Test
	public void fullRegistKeepsTheChosenNamesAndRefusesATakenLoginName() throws Exception {
		JSONObject param = json("isquickRegist", false, "user_loginname", "zhangsan", "user_nickname", "张三", "user_password", "pw",
				"user_profession", 2);
		JSONObject reply = connect().call("regist", param, "regist");
		assertEquals(0, reply.getInt("code"));
		assertEquals("张三", reply.getJSONObject("data").getString("user_nickname"));
		// Profession 2 puts weapon 51 into the new hero row.
		assertEquals("51", sql(db, "select weapon from hero where user_id=?", reply.getJSONObject("data").getInt("user_id")));

		reply = connect().call("regist", param, "regist");
		// Registering the same login name again fails with code 1; after that only the login name
		// changes, so the same nickname is refused separately.
		assertEquals(1, reply.getInt("code"));
		assertEquals("用户名已经存在!", reply.getString("info"));
		// put changes param itself and returns it, so every other field of the first registration
		// is sent again.
		assertEquals("昵称已经存在!", connect().call("regist", param.put("user_loginname", "zhangsan2"), "regist").getString("info"));
	}

	@Test
	public void loginOfAKnownUserPushesOfflineToTheOldSession() throws Exception {
		Player old = connect();
		JSONObject registered = old.call("regist", json("isquickRegist", true), "regist");
		old.user = registered.getJSONObject("data");
		Player player = connect();
		// A second client logs in with the quick credentials and must get the same user id.
		JSONObject reply = player.call("login", json("user_loginname", old.user.getString("user_loginname"), "user_password",
				registered.getString("user_password")), "login");
		assertEquals(0, reply.getInt("code"));
		assertEquals(old.id(), reply.getJSONObject("data").getInt("user_id"));
		// The first client is expected to receive an offline push once its account logs in
		// elsewhere.
		old.next("offline");
	}

	@Test
	public void loginOfAnUnknownUserRegistersIt() throws Exception {
		Player player = connect();
		// send does not wait, so the two answers are read in order with next: a regist answer
		// first, then a login answer that carries no code.
		player.send("login", json("user_loginname", "lisi", "user_password", "pw1"));
		JSONObject regist = (JSONObject) player.next("regist");
		assertEquals(0, regist.getInt("code"));
		assertEquals("lisi", regist.getString("user_loginname"));
		assertFalse(((JSONObject) player.next("login")).has("code"));
		// The password is stored in a changed form, yet a later login with the same plain password
		// succeeds with code 0.
		assertNotEquals("pw1", sql(db, "select user_password from user where user_loginname=?", "lisi"));
		assertEquals(0, connect().call("login", json("user_loginname", "lisi", "user_password", "pw1"), "login").getInt("code"));
	}

	@Test
	public void updateHome() throws Exception {
		Player player = player();
		JSONObject reply = player.call("updateHome", new JSONObject(), "updateHome");
		assertEquals(player.id(), reply.getJSONObject("userInfo").getInt("user_id"));
		// A new account starts with 10000 mcoin and 145 in its second skill slot.
		assertEquals(10000, reply.getJSONObject("userInfo").getInt("user_mcoin"));
		assertEquals(145, reply.getJSONObject("hero").getInt("ji2"));
	}

	@Test
	public void getTaskInfo() throws Exception {
		Player player = player();
		JSONObject reply = player.call("getTaskInfo", new JSONObject(), "getTaskInfo");
		assertEquals(player.id(), reply.getInt("user_id"));
		assertEquals(0, reply.getInt("book_number"));
	}

	@Test
	public void updateTeach() throws Exception {
		Player player = player();
		// updateTeach has no awaited reply; the updateHome reply that follows must show
		// user_isteach set to 1.
		player.send("updateTeach", new JSONObject());
		JSONObject reply = player.call("updateHome", new JSONObject(), "updateHome");
		assertEquals(1, reply.getJSONObject("userInfo").getInt("user_isteach"));
	}

	@Test
	public void bagIsAPost() throws Exception {
		// bag answers the post itself with a JSONArray; a new account has two rows, one of which
		// is equipment 145.
		JSONArray bag = (JSONArray) player().post("bag", new JSONObject());
		assertEquals(2, bag.length());
		assertEquals(1, rows(bag, "equip", 145).size());
	}

	@Test
	public void updatebagSavesTheBagAndTheLoadout() throws Exception {
		Player player = player();
		// add and del list the equipment ids put into the bag and taken out of it; hero carries
		// the new loadout.
		JSONObject bag = json("add", new JSONArray("[23]"), "del", new JSONArray("[141]"));
		player.send("updatebag", json("bag", bag, "hero", json("weapon", 23, "armor", 101, "ji1", 145, "ji2", 0, "ji3", 0)));
		JSONArray equips = (JSONArray) player.post("bag", new JSONObject());
		// After 23 is added and 141 removed, the bag still holds two rows, and hero's weapon is
		// 23.
		assertEquals(2, equips.length());
		assertEquals(1, rows(equips, "equip", 23).size());
		assertEquals(0, rows(equips, "equip", 141).size());
		assertEquals("23", sql(db, "select weapon from hero where user_id=?", player.id()));
	}

	@Test
	public void buyitemWithEitherCurrency() throws Exception {
		Player player = player();
		// 500 mcoin from 10000 leaves 9500; 10 hcoin leaving 20 shows the account held 30, so a
		// price of 100 is refused, and only 30 and 31 reach the bag.
		JSONObject reply = player.call("buyitem", json("buy_mcoin", 500, "equip", 30), "buyitem");
		assertEquals("购买成功", reply.getString("info"));
		assertEquals(9500, reply.getInt("user_mcoin"));
		reply = player.call("buyitem", json("buy_hcoin", 10, "equip", 31), "buyitem");
		assertEquals(20, reply.getInt("user_hcoin"));
		assertEquals("元宝不足", player.call("buyitem", json("buy_hcoin", 100, "equip", 32), "buyitem").getString("info"));
		assertEquals("2", sql(db, "select count(*) from bag where equip in (30,31,32) and user_id=?", player.id()));
	}

	@Test
	public void upgradeItemNeedsEnoughCoins() throws Exception {
		Player player = player();
		// Upgrading 141 for 500 mcoin turns it into 142; the request for 23 fails, so mcoin ends
		// at 9500 after a single charge.
		JSONObject reply = player.call("upgradeItem", json("mcoin", 500, "equip", 141), "upgradeItem");
		assertEquals("强化成功", reply.getString("info"));
		assertEquals("操作失败!", player.call("upgradeItem", json("mcoin", 500, "equip", 23), "upgradeItem").getString("info"));
		assertEquals("9500", sql(db, "select user_mcoin from user where user_id=?", player.id()));
		assertEquals("1", sql(db, "select count(*) from bag where equip=142 and user_id=?", player.id()));

		// An hcoin cost of 100 is more than the 30 held, so both the balance and the bag stay the
		// same.
		reply = player.call("upgradeItem", json("hcoin", 100, "equip", 142), "upgradeItem");
		assertEquals("元宝不足", reply.getString("info"));
		assertEquals("30", sql(db, "select user_hcoin from user where user_id=?", player.id()));
		assertEquals("1", sql(db, "select count(*) from bag where equip=142 and user_id=?", player.id()));
	}

	@Test
	public void unlockitem() throws Exception {
		Player player = player();
		// Unlocking 146 for 10 hcoin leaves 20; 147 at 100 is refused, so only one of the two
		// enters the bag.
		JSONObject reply = player.call("unlockitem", json("buy_hcoin", 10, "equip", 146), "unlockitem");
		assertEquals("解锁成功", reply.getString("info"));
		assertEquals(20, reply.getInt("user_hcoin"));
		assertEquals("元宝不足", player.call("unlockitem", json("buy_hcoin", 100, "equip", 147), "unlockitem").getString("info"));
		assertEquals("1", sql(db, "select count(*) from bag where equip in (146,147) and user_id=?", player.id()));
	}

	@Test
	public void fightoverPveLevelsUpAndOpensTheNextChapter() throws Exception {
		Player player = player();
		// Fight type 1 with 800 exp brings the account to level 2 with 110 exp still needed, sets
		// progress to 210, adds 100 gold to reach 10100, and adds 8 to day_integral.
		JSONObject reply = player.call("fightover",
				json("fighttype", 1, "tempProgress", 210, "usedBook", 0, "obtainIntegral", 8, "obtainGold", 100, "obtainExp", 800), "fightover");
		assertEquals(2, reply.getInt("level"));
		assertEquals(110, reply.getInt("need_exp"));
		assertEquals(1, reply.getInt("user_max_task"));
		int id = player.id();
		assertEquals("210", sql(db, "select user_progress from user where user_id=?", id));
		assertEquals("10100", sql(db, "select user_mcoin from user where user_id=?", id));
		assertEquals("8", sql(db, "select day_integral from task where user_id=?", id));
	}

	@Test
	public void fightoverPkCountsWinsAndLosses() throws Exception {
		Player player = player();
		// Fight type 2: the winning call carries 50 gold and 2 integral and the losing call
		// carries none, so the row ends at 1 win, 1 loss, 10050 mcoin and energy 2.
		JSONObject reply = player.call("fightover", json("fighttype", 2, "user_win", true, "obtainIntegral", 2, "obtainGold", 50), "fightover");
		assertTrue(reply.getBoolean("user_win"));
		reply = player.call("fightover", json("fighttype", 2, "user_win", false), "fightover");
		assertFalse(reply.getBoolean("user_win"));
		assertEquals("1|1|10050|2",
				sql(db, "select user_win||'|'||user_lose||'|'||user_mcoin||'|'||user_energy from user where user_id=?", player.id()));
	}

	@Test
	public void addfriendOnlyOnce() throws Exception {
		Player a = player(), b = player();
		// Once a has added b, b's request to add a is refused as already a friend, so one
		// friendship covers both directions.
		assertEquals("添加好友成功", a.call("addfriend", json("data", b.id()), "addfriend").getString("info"));
		assertEquals("对方已是你好友", b.call("addfriend", json("data", a.id()), "addfriend").getString("info"));
	}

	@Test
	public void friendlistShowsFriendsFromBothSides() throws Exception {
		Player a = player(), b = player(), c = player();
		// a adds b and c adds a; a's list holds both, so a friendship shows up whichever side
		// created it.
		a.call("addfriend", json("data", b.id()), "addfriend");
		c.call("addfriend", json("data", a.id()), "addfriend");
		a.send("friendlist", new JSONObject());
		JSONArray friends = (JSONArray) a.next("friendlist");
		assertEquals(2, friends.length());
		assertEquals(b.user.getString("user_nickname"), rows(friends, "user_id", b.id()).get(0).getString("user_nickname"));
		// c's row is marked isFriend 1 even though c made the request.
		assertEquals(1, rows(friends, "user_id", c.id()).get(0).getInt("isFriend"));
	}

	@Test
	public void delfriend() throws Exception {
		Player a = player(), b = player();
		a.call("addfriend", json("data", b.id()), "addfriend");
		// b can delete the friendship that a created, and afterwards no friend row remains with a
		// as user_id_me.
		assertEquals("删除好友成功", b.call("delfriend", json("data", a.id()), "delfriend").getString("info"));
		assertEquals("0", sql(db, "select count(*) from friend where user_id_me=?", a.id()));
	}

	@Test
	public void recommendlistLeavesOutFriendsAndSelf() throws Exception {
		Player a = player(), b = player();
		// A third account makes sure that someone besides a and b can be recommended.
		player();
		a.call("addfriend", json("data", b.id()), "addfriend");
		a.send("recommendlist", new JSONObject());
		JSONArray recommended = (JSONArray) a.next("recommendlist");
		assertTrue(recommended.length() > 0);
		assertEquals(0, rows(recommended, "user_id", a.id()).size());
		assertEquals(0, rows(recommended, "user_id", b.id()).size());
		// Recommended players are marked isFriend 0.
		assertEquals(0, recommended.getJSONObject(0).getInt("isFriend"));
	}

	@Test
	public void searchlistFindsByNicknameAndMarksFriends() throws Exception {
		Player a = player(), b = player();
		a.call("addfriend", json("data", b.id()), "addfriend");
		// Searching for b's exact nickname returns only b, marked isFriend 1 because a added b.
		a.send("searchlist", json("keyword", b.user.getString("user_nickname")));
		JSONArray found = (JSONArray) a.next("searchlist");
		assertEquals(1, found.length());
		assertEquals(b.id(), found.getJSONObject(0).getInt("user_id"));
		assertEquals(1, found.getJSONObject(0).getInt("isFriend"));
	}

	@Test
	public void sendmailStoresTheMailAndPushesItToTheOnlineRecipient() throws Exception {
		Player a = player(), b = player();
		assertEquals("发送成功", a.call("sendmail", json("user_id_to", b.id(), "message", "明日再战"), "sendmail").getString("info"));
		// The online recipient gets a receivemail push that carries the sender's id and the
		// message.
		JSONObject pushed = (JSONObject) b.next("receivemail");
		assertEquals(a.id(), pushed.getInt("user_id"));
		assertEquals("明日再战", pushed.getString("message"));
		assertEquals("发送成功", b.call("sendmail", json("user_id_to", a.id(), "message", "it's a deal"), "sendmail").getString("info"));
		// The mail time is stored as text in the form yyyy-MM-dd HH:mm:ss.
		assertTrue(sql(db, "select time from mail where user_id_to=?", b.id()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void maillistIsTheInbox() throws Exception {
		Player a = player(), b = player();
		a.call("sendmail", json("user_id_to", b.id(), "message", "你好"), "sendmail");
		b.send("maillist", new JSONObject());
		// b's inbox holds the one mail, showing the sender's nickname and the message.
		JSONArray inbox = (JSONArray) b.next("maillist");
		assertEquals(1, inbox.length());
		assertEquals(a.user.getString("user_nickname"), inbox.getJSONObject(0).getString("user_nickname"));
		assertEquals("你好", inbox.getJSONObject(0).getString("message"));
	}

	@Test
	public void usermaillistIsTheConversationBetweenTwo() throws Exception {
		Player a = player(), b = player(), c = player();
		a.call("sendmail", json("user_id_to", b.id(), "message", "一"), "sendmail");
		b.call("sendmail", json("user_id_to", a.id(), "message", "二"), "sendmail");
		c.call("sendmail", json("user_id_to", a.id(), "message", "三"), "sendmail");
		// Mail in both directions between a and b is returned, and c's mail to a is left out.
		JSONArray mails = a.call("usermaillist", json("data", b.id()), "usermaillist").getJSONArray("data");
		assertEquals(2, mails.length());
		assertEquals(1, rows(mails, "message", "二").size());
		assertEquals(0, rows(mails, "message", "三").size());
	}

	@Test
	public void chatIsBroadcastAndKeptInTheHistory() throws Exception {
		Player a = player(), b = player();
		a.send("chat", json("message", "大家好"));
		// The other client and the sender both receive the chat push; the last history row then
		// holds the content and the author's nickname, so the history grows in sending order.
		JSONObject heard = (JSONObject) b.next("chat");
		assertEquals("大家好", heard.getString("msg"));
		assertEquals(a.user.getString("user_nickname"), heard.getString("author"));
		assertEquals("大家好", ((JSONObject) a.next("chat")).getString("msg"));

		b.send("chatHistory", new JSONObject());
		JSONArray history = (JSONArray) b.next("chatHistory");
		JSONObject last = history.getJSONObject(history.length() - 1);
		assertEquals("大家好", last.getString("content"));
		assertEquals(a.user.getString("user_nickname"), last.getString("name"));
	}

	@Test
	public void ranklistIsOrderedByEnergy() throws Exception {
		Player player = player();
		// 1000 integral raises user_energy to 1000, which is expected to put this player at the
		// head of the energy ranking.
		player.call("fightover", json("fighttype", 1, "tempProgress", 110, "usedBook", 0, "obtainIntegral", 1000, "obtainGold", 0, "obtainExp", 0),
				"fightover");
		player.send("ranklist", new JSONObject());
		JSONObject first = ((JSONArray) player.next("ranklist")).getJSONObject(0);
		assertEquals(player.user.getString("user_nickname"), first.getString("user_nickname"));
		assertEquals(1000, first.getInt("user_energy"));
	}

	@Test
	public void modifyPwd() throws Exception {
		Player player = player();
		// forePwd and latestPwd must match; different values give success false, and matching
		// values set the password used by the login below.
		assertFalse(player.call("ModifyPwd", json("forePwd", "newpw", "latestPwd", "newpx"), "ModifyPwd").getBoolean("success"));
		assertTrue(player.call("ModifyPwd", json("forePwd", "newpw", "latestPwd", "newpw"), "ModifyPwd").getBoolean("success"));
		JSONObject login = json("user_loginname", player.user.getString("user_loginname"), "user_password", "newpw");
		assertEquals(0, connect().call("login", login, "login").getInt("code"));
	}

	@Test
	public void chongzhiCreditsYuanbao() throws Exception {
		// pid 002 credits yuanbao at once; the reply comes as chongzhi_sucess and shows a new
		// account's 30 hcoin raised to 60.
		JSONObject reply = player().call("chongzhi", json("pid", "002"), "chongzhi_sucess");
		assertEquals(0, reply.getInt("code"));
		assertEquals(60, reply.getJSONObject("user").getInt("user_hcoin"));
	}

	@Test
	public void offlineStopsThePushes() throws Exception {
		Player a = player();
		a.send("offline", new JSONObject());
		// offline has no reply, so this round trip acts as a barrier before the map is checked.
		a.call("getTaskInfo", new JSONObject(), "getTaskInfo");
		// After offline, the user's id is no longer a key in idHRequestMapping.
		assertFalse(BaseService.idHRequestMapping.containsKey(a.id()));
	}
}
