/*
 * Serves the game's client requests. Most @Request methods read the logged-in user from the
 * request's "curuser" attribute, run SQL through the inherited set, get, getUniqueResult and
 * getCount helpers, and answer with request.response under a named reply. Registration or login
 * must come first: both store "curuser" and put the request into idHRequestMapping, the shared map
 * from user id to connection that chat, mail, login and offline use to reach other players.
 * Passwords are stored as a random salt and a PBKDF2 hash joined by a colon. A background thread
 * started in the constructor clears the daily task counters at each midnight.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.evdevel.jxss.util.GeneralUtil;
import org.evdevel.jxss.util.Tools;

@Service
public class MessageHandler extends BaseService {

	/**
	 * Each instance starts its own background thread. The thread sleeps until the next midnight
	 * and then calls updateDailyTask once a day. An interrupt prints the stack trace and ends the
	 * loop for good, because the catch sits outside it.
	 */
	public MessageHandler() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// Builds tomorrow at 00:00:00 by adding one to the day of year; the lenient
					// Calendar rolls past the end of the year. Milliseconds keep their current
					// value, so the wake time falls within the first second after midnight.
					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);

					Date date = calendar.getTime();
					// The delay in milliseconds from now until that midnight. At 23:00 it is about
					// 3,600,000, and the printed value is 60 minutes.
					long ms = date.getTime() - System.currentTimeMillis();
					System.out.println(ms / 1000 / 60);
					Thread.sleep(ms);
					// Each pass resets the task counters first and only then works out the next
					// midnight, so the next delay is measured after the update has run.
					while (true) {
						updateDailyTask();
						Calendar nextcal = Calendar.getInstance();
						nextcal.set(Calendar.DAY_OF_YEAR, nextcal.get(Calendar.DAY_OF_YEAR) + 1);
						nextcal.set(Calendar.HOUR_OF_DAY, 0);
						nextcal.set(Calendar.MINUTE, 0);
						nextcal.set(Calendar.SECOND, 0);
						Date nextdate = nextcal.getTime();
						Thread.sleep(nextdate.getTime() - System.currentTimeMillis());
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Shared by randomHex for generated passwords and salts.
	 */
	private static final SecureRandom random = new SecureRandom();

	/**
	 * n 个随机字节的十六进制串(快速注册的密码, 密码的盐)
	 */
	private static String randomHex(int n) {
		byte[] bytes = new byte[n];
		random.nextBytes(bytes);
		// Padding to 2n digits keeps leading zero bytes. For n = 6 the pattern is %012x, which
		// gives exactly twelve hex characters. The signum 1 keeps the number non-negative.
		return String.format("%0" + n * 2 + "x", new BigInteger(1, bytes));
	}

	/**
	 * 存进 user_password 的密码: "盐:PBKDF2散列"(十六进制); salt 为 null 时取新的随机盐
	 */
	private static String hashPwd(String pwd, String salt) {
		// A null salt means a fresh 16-byte salt of 32 hex characters. checkPwd passes the stored
		// salt instead, so the same hash is produced again.
		if (salt == null)
			salt = randomHex(16);
		try {
			// The salt's hex text, not its decoded bytes, feeds PBKDF2 with HmacSHA1, 10000
			// iterations and a 160-bit key.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pwd.toCharArray(), salt.getBytes(), 10000, 160)).getEncoded();
			// 160 bits are 20 bytes, so %040x gives 40 hex digits. With a generated salt the
			// stored value is 32 + 1 + 40 = 73 characters.
			return salt + ":" + String.format("%040x", new BigInteger(1, hash));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 密码与存储的 "盐:散列" 是否相符
	 */
	private static boolean checkPwd(String pwd, String stored) {
		// i > 0 requires a non-empty salt before the colon; a stored value without one never
		// matches.
		int i = stored.indexOf(':');
		// Hashes the candidate again with the stored salt, then compares the whole salt:hash
		// strings byte by byte with MessageDigest.isEqual.
		return i > 0 && MessageDigest.isEqual(hashPwd(pwd, stored.substring(0, i)).getBytes(), stored.getBytes());
	}

	/**
	 * 
	 * @param request
	 */
	@Request("updateTeach")
	public void updateTeach(@HReq HRequset request) {
		// Sets user_isteach to 1 for the current user; no reply is sent.
		JSONObject curuser = (JSONObject) request.getAttribute("curuser");
		try {
			set("update user set user_isteach=1 where user_id=" + curuser.getInt("user_id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param request
	 */
	@Request("updateHome")
	public void updateHome(@HReq HRequset request) {
		JSONObject json = new JSONObject();
		JSONObject curuser = (JSONObject) request.getAttribute("curuser");
		try {
			int user_id = curuser.getInt("user_id");
			// Both rows are looked up by the session's user_id and go out together as userInfo and
			// hero in one updateHome reply.
			JSONObject userInfo = getUniqueResult("select " + Tools.userSql + " from user where user_id=" + user_id);
			JSONObject curhero = getUniqueResult("select * from hero where user_id=" + user_id);

			json.put("userInfo", userInfo);
			json.put("hero", curhero);

			request.response("updateHome", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 登陆后更新背包
	 * 
	 * @param request
	 *            {"userid":"1","bag":{"add":"[1,2,3]","del":"[1,2,3]"},"hero"
	 *            :{"weapon"
	 *            :"fds",armor:'1',"ji1":"234","ji2":"2","ji3":"1","ji4":"21"
	 *            }}
	 * @param retjson
	 *            {"add":"[1,2,3]","del":"[1,2,3]","hero":{"weapon":"fds",
	 *            armor:
	 *            '1',"ji1":"234","ji2":"2","ji3":"1","ji4":"21"}}
	 * 
	 */
	@Request("updatebag")
	public void updateBag(@HReq HRequset request, @SrcParam JSONObject jsonParam) {
		// No reply is sent. A missing bag, add, del or hero key throws JSONException, which is
		// printed, and statements that ran before it are not undone here.
		try {
			JSONObject user = (JSONObject) request.getAttribute("curuser");
			int userId = user.getInt("user_id");
			// 要添加的装备
			JSONArray add = jsonParam.getJSONObject("bag").getJSONArray("add");
			// 要删除的装备
			JSONArray del = jsonParam.getJSONObject("bag").getJSONArray("del");
			// 武将当前的装备
			JSONObject hero = jsonParam.getJSONObject("hero");
			// Each added id becomes its own bag row with isequiped 1, so an id listed twice gives
			// two rows.
			for (int i = 0; i < add.length(); i++)
				set("insert into bag values (null, " + userId + ", " + add.getInt(i) + ", 1)");
			// The limit 1 subquery makes each deleted id remove a single matching row, so
			// repeating an id removes that many copies. After both loops, the hero's weapon,
			// armor, ji1, ji2 and ji3 are overwritten from the hero object.
			for (int i = 0; i < del.length(); i++)
				set("delete from bag where id in (select id from bag where user_id = " + userId + " and equip = "
						+ del.getInt(i) + " limit 1)");

			set("update hero set weapon = " + hero.getInt("weapon") + ",armor = " + hero.getInt("armor") + ",ji1 = " + hero.getInt("ji1")
					+ ",ji2 = " + hero.getInt("ji2") + ",ji3 = " + hero.getInt("ji3") + " where user_id = " + userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 大厅聊天
	 */
	@Request("chat")
	public void chat(@HReq HRequset request, @SrcParam JSONObject jsonParam) {
		// The reply carries the message text, the sender's nickname and the server time in
		// milliseconds.
		JSONObject retjson = new JSONObject();
		try {
			String msg = jsonParam.getString("message");
			retjson.put("msg", msg);

			String author = ((JSONObject) request.getAttribute("curuser")).getString("user_nickname");
			retjson.put("author", author);
			long time = System.currentTimeMillis();
			retjson.put("time", time);

			// The message is also kept in chatinfos so that chatHistory can replay it to clients
			// that ask later.
			ChatRoom cr = new ChatRoom();
			cr.setName(author);
			cr.setTime(time);
			cr.setContent(msg);
			chatinfos.add(cr);

			// Sends to every connection that login or regist put in idHRequestMapping, including
			// the sender's own connection when it is there.
			for (int id : idHRequestMapping.keySet()) {
				HRequset rq = idHRequestMapping.get(id);
				System.out.println("dfdsf:" + rq.getSession());
				rq.response("chat", retjson);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param request
	 */
	@Request("chatHistory")
	public void chatHistory(@HReq HRequset request) {
		try {
			// Turns each stored ChatRoom into {content, name, time}, keeping the order that
			// getAllItems returns.
			List<ChatRoom> allItems = chatinfos.getAllItems();
			JSONArray history = new JSONArray();
			for (ChatRoom cr : allItems) {
				JSONObject info = new JSONObject();
				info.put("content", cr.getContent());
				info.put("name", cr.getName());
				info.put("time", cr.getTime());
				history.put(info);
			}
			request.response("chatHistory", history);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册
	 * 
	 * @param request
	 * @param param
	 *            {"isquickRegist":false,"user_loginname":"adfs",
	 *            "user_nickname":"fds","user_password":"123456",
	 *            "user_profession":0}
	 */
	@Request("regist")
	public void regist(@HReq HRequset request, @SrcParam JSONObject param) {

		try {
			JSONObject ret = new JSONObject();
			// Quick registration either invents a login name or takes the client's name and
			// password, and it picks the profession at random. Normal registration takes every
			// field from the client.
			boolean isquickRegist = param.getBoolean("isquickRegist");
			String userName, nickName, pwd;
			int profession;
			if (isquickRegist) {
				// With no login name given, the name is built from the generate table's largest id
				// plus one. A new generate row is then inserted so the next quick registration
				// gets the next number.
				if (param.isNull("user_loginname")) {
					JSONObject json = getUniqueResult("select max(id) id from generate");
					// An empty id falls back to 1. For example, a largest id of 41 gives
					// GeneralUtil.getTempUserName(42).
					if (!json.get("id").toString().equals(""))
						userName = GeneralUtil.getTempUserName(json.getInt("id") + 1);
					else
						userName = GeneralUtil.getTempUserName(1);
					nickName = userName;
					// Six random bytes give a twelve-character hex password. It goes back to the
					// client as plain text below, since only its hash is stored.
					pwd = randomHex(6);
					set("insert into generate values(null,'2015-01-15')");
				} else {
					userName = param.getString("user_loginname");
					nickName = userName;
					pwd = param.getString("user_password");
				}
				// nextInt(4) gives 0 to 3, matching the four cases of the starting-gear switch.
				profession = new Random().nextInt(4);
				ret.put("user_loginname", userName);
				ret.put("user_password", pwd);
			} else {
				userName = param.getString("user_loginname");
				nickName = param.getString("user_nickname");
				pwd = param.getString("user_password");
				profession = param.getInt("user_profession");
			}
			// Both counts are read before any insert. The login name is checked first, so a
			// request where both are taken reports the login name.
			long intNickName = getCount("select count(*) rowCount from user where user_nickname=?", nickName);
			long intUserName = getCount("select count(*) rowCount from user where user_loginname=?", userName);

			if (intUserName == 0) {
				if (intNickName == 0) {
					// New accounts start at level 1 with progress 110, 10000 mcoin and 30 hcoin,
					// and with zero wins, losses, energy and experience. The password is stored as
					// a freshly salted hash.
					if (set("insert into user (user_id,user_loginname,user_password,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_energy ,user_exp,user_level,user_profession) values (null,?,?,?,'"
							+ 0 + "','" + 0 + "','" + 0 + "','" + 110 + "','" + 10000 + "','"
							+ 30 + "','" + 0 + "'," + 0 + "," + 0 + "," + 1 + "," + profession + ")", userName, hashPwd(pwd, null), nickName)) {
						// The new row is read back to learn the user_id it was given, which the
						// later inserts need.
						JSONObject curuser = getUniqueResult("select " + Tools.userSql + " from user where user_loginname=?", userName);
						ret.put("data", curuser);
						// 初始化一下任务列表
						set("insert into task values(null,0,0," + curuser.getInt("user_id") + ")");
						// Storing curuser here lets the other handlers serve this connection
						// without a separate login.
						request.setAttribute("curuser", curuser);
						int user_id = curuser.getInt("user_id");

						// After the switch, the hero row gets these ids plus 141 and 145 in ji1
						// and ji2. The bag also gets 141 and 145 as unequipped rows.
						int weaponId = 0, armorId = 0;
						// Professions 0 to 3 each pick a weapon and armor pair. Any other value,
						// possible on the non-quick path, leaves both ids at 0.
						switch (profession) {
						case 0:
							weaponId = 1;
							armorId = 101;
							break;
						case 1:
							weaponId = 26;
							armorId = 101;
							break;
						case 2:
							weaponId = 51;
							armorId = 121;
							break;
						case 3:
							weaponId = 76;
							armorId = 121;
							break;
						}
						set("insert into hero(user_id,armor,weapon,ji1,ji2) values(" + user_id + "," + armorId + "," + weaponId + ",141" + ",145)");
						set("insert into bag(id,user_id,equip,isequiped) values(null," + user_id + ",141,0)");
						set("insert into bag(id,user_id,equip,isequiped) values(null," + user_id + ",145,0)");

						ret.put("isquickRegist", isquickRegist);
						ret.put("code", 0);
						// Registering the connection under the new id puts it in reach of chat
						// broadcasts, mail pushes and the duplicate-login check in login.
						idHRequestMapping.put(curuser.getInt("user_id"), request);
					} else {
						ret.put("code", 1);
						ret.put("info", "注册失败！请重新注册!");
					}
				} else {
					set("insert into generate values(null,'2015-01-15')");
					// A nickname clash inserts a generate row on either registration path, so the
					// next generated number moves on.
					ret.put("code", 1);
					ret.put("info", "昵称已经存在!");
				}
			} else {
				// A login-name clash inserts a generate row only on the quick path.
				if (isquickRegist)
					set("insert into generate values(null,'2015-01-15')");
				ret.put("code", 1);
				ret.put("info", "用户名已经存在!");
			}
			request.response("regist", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isExist(String loginName, String pwd) {
		JSONObject user = getUniqueResult("select user_password from user where user_loginname=?", loginName);
		// The has check turns a result without user_password into false before checkPwd is
		// reached.
		return user.has("user_password") && checkPwd(pwd, user.optString("user_password"));
	}

	@Request("login")
	public void login(@HReq HRequset request, @SrcParam JSONObject param) {
		try {
			JSONObject ret = new JSONObject();
			String user_loginname = param.getString("user_loginname");
			String user_password = param.getString("user_password");
			// A failed check is not reported as an error; instead the request becomes a quick
			// registration with the client's name and password.
			if (isExist(user_loginname, user_password)) {
				JSONObject user = getUniqueResult("select " + Tools.userSql + " from user where user_loginname=?", user_loginname);
				request.setAttribute("curuser", user);
				ret.put("code", 0);
				ret.put("data", user);
				// If the user already has an entry in idHRequestMapping, the old connection gets
				// an offline push before this request replaces it.
				if (idHRequestMapping.containsKey(user.getInt("user_id")))
				idHRequestMapping.get(user.getInt("user_id")).response("offline", new JSONObject());
				//如果该账号已在别处登陆，挤掉之前的连接
				idHRequestMapping.put(user.getInt("user_id"), request);
			} else {
				// With user_loginname present, regist keeps the client's name and password. If
				// that name is already taken, as with a wrong password, the regist reply carries
				// code 1 and the login reply below is an empty object.
				param.put("isquickRegist", true);
				regist(request, param);
			}
			// Sent on both paths; after a fall-back registration the client has already received a
			// regist reply.
			request.response("login", ret);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 战斗结束
	 * 
	 * @param request
	 * @param param
	 */
	@Request("fightover")
	public void fightover(@HReq HRequset request, @SrcParam JSONObject param) {

		JSONObject retjson = new JSONObject();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			// fighttype 1 is handled as PVE and any other value as PK.
			if (param.getInt("fighttype") == 1) {// PVE
				/*
				 * 1.体力增加、铜钱增加，等级经验增加 2.副本进度，判断是否增加主线任务
				 */
				JSONObject jsonuser = getUniqueResult("select * from user where user_id=" + user_id);
				// The user row is read once before any update, so the progress, task and level
				// checks below use the values from before this fight.
				int curprogress = jsonuser.getInt("user_progress");
				int curMaxTask = jsonuser.getInt("user_max_task");

				int progress = param.getInt("tempProgress");// 当前的进度
				// Only progress beyond the stored value is saved; replaying an earlier stage
				// leaves user_progress unchanged.
				if (progress > curprogress) {// 进入了新的关卡
					set("update user set user_progress=" + progress + " where user_id=" + user_id);
					// Progress encodes chapter and base. 310 gives chapterId 3 and baseId (310 -
					// 300) / 10 = 1, which sets user_max_task to 2; 325 gives baseId 2 and changes
					// no task.
					int chapterId = progress / 100;// 章节
					int baseId = (progress - chapterId * 100) / 10;// 基地
					// Reaching the first base of chapters 2 to 6 unlocks main tasks 1 to 5. Task 6
					// comes from the branch below, when stage 680 is cleared again while
					// user_max_task is not yet 6.
					if (chapterId < 7 && chapterId > 1 && baseId == 1) {
						set("update user set user_max_task=" + (chapterId - 1) + " where user_id=" + user_id);
						retjson.put("user_max_task", chapterId - 1);
					}
				} else if (progress == 680 && curprogress == 680 && curMaxTask != 6) {
					set("update user set user_max_task=6 where user_id=" + user_id);
					retjson.put("user_max_task", 6);
				}
				// Books used and points earned add to the daily task counters that updateDailyTask
				// resets at midnight. The same points are added to user_energy, which ranklist
				// sorts by.
				int usedBook = param.getInt("usedBook");// 使用书数量
				int obtainIntegral = param.getInt("obtainIntegral");// 获得征途值

				set("update task set book_number=book_number+" + usedBook + ",day_integral=day_integral+" + obtainIntegral + " where user_id="
						+ user_id);

				set("update user set user_energy=user_energy+" + obtainIntegral + " where user_id=" + user_id);

				int obtainGold = param.getInt("obtainGold");
				int obtainExp = param.getInt("obtainExp");
				int curexp = jsonuser.getInt("user_exp");
				int curlevel = jsonuser.getInt("user_level");
				// nextneedexp first holds the new total experience, which is compared with
				// Tools.exp indexed by the current level.
				int nextneedexp = curexp + obtainExp;
				int currentlevelneedexp = Tools.exp[curlevel];
				// Example: curexp 50, obtainExp 30 and Tools.exp[curlevel] of 70 give 80 >= 70.
				// The level rises by one and need_exp becomes Tools.exp[curlevel + 1] - 80. At
				// most one level is gained per fight.
				if (nextneedexp >= currentlevelneedexp) {// 升级了
					set("update user set user_level=user_level+1,user_exp=user_exp+" + obtainExp + ",user_mcoin=user_mcoin+" + obtainGold
							+ " where user_id=" + user_id);
					nextneedexp = Tools.exp[curlevel + 1] - nextneedexp;
					retjson.put("level", curlevel + 1);
					retjson.put("need_exp", nextneedexp);
				} else {
					set("update user set user_exp=user_exp+" + obtainExp + ",user_mcoin=user_mcoin+" + obtainGold + " where user_id=" + user_id);
					// Without a level-up, need_exp is the gap to the current threshold, for
					// example 70 - 60 = 10 for a new total of 60. user_exp keeps the running total
					// on both paths.
					retjson.put("need_exp", currentlevelneedexp - nextneedexp);
					retjson.put("level", curlevel);
				}
			} else { // PK
				/*
				 * fightover { "user_win": true(or false) "usedBook":5,
				 * "obtainIntegral": 5, "obtainGold":10 }
				 */
				boolean user_win = param.getBoolean("user_win");
				// A PK win adds obtainIntegral to the daily points and to user_energy, adds
				// obtainGold and counts a win. A loss only counts a loss and reads no other
				// fields.
				if (user_win) {
					int obtainIntegral = param.getInt("obtainIntegral");
					set("update task set day_integral=day_integral+" + obtainIntegral + " where user_id=" + user_id);
					int obtainGold = param.getInt("obtainGold");
					set("update user set user_mcoin=user_mcoin+" + obtainGold + " ,user_energy =user_energy +" + obtainIntegral
							+ ",user_win=user_win+1 where user_id=" + user_id);
				} else {
					set("update user set user_lose=user_lose+1 where user_id=" + user_id);
				}
				retjson.put("user_win", user_win);
			}
			// fighttype in the reply is 2 for both PVE and PK.
			retjson.put("fighttype", 2);
			request.response("fightover", retjson);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 好友列表
	 * 
	 * @param request
	 * @param param
	 */
	@Request("friendlist")
	public void getFriendList(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONArray userInfo = new JSONArray();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			// Each friendship is one row, stored in one direction, so the union collects partners
			// from both columns, each with user stats and hero columns. The union drops rows that
			// come out identical.
			userInfo = get("select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from friend"
					+ " left join user on friend.user_id_you = user.user_id"
					+ " left join hero on friend.user_id_you = hero.user_id where user_id_me = " + user_id
					+ " union select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from friend"
					+ " left join user on friend.user_id_me = user.user_id" + " left join hero on friend.user_id_me = hero.user_id where user_id_you = "
					+ user_id);
			for (int i = 0; i < userInfo.length(); i++)
				userInfo.getJSONObject(i).put("isFriend", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even after a JSON error, carrying whatever list was built up to then.
		request.response("friendlist", userInfo);
	}

	/**
	 * 购买物品
	 * 
	 * @param request
	 * {"buy_hcoin":10000,"equip":21}
	 */
	@Request("buyitem")
	public void buyitem(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");

			// The price comes from the client. buy_hcoin is checked first, then buy_mcoin; with
			// neither key the reply is an empty object.
			if (param.has("buy_hcoin")) {
				int hcoin = param.getInt("buy_hcoin");
				int equip = param.getInt("equip");
				// A balance below the price reports a shortage. A negative price skips the
				// deduction and reports a failure. Otherwise the coins are deducted before the
				// item is inserted.
				if (getUniqueResult("select user_hcoin from user where user_id = " + user_id).getInt("user_hcoin") < hcoin) {
					ret.put("code", 1);
					ret.put("info", "元宝不足");
				} else if (hcoin >= 0 && set("update user set user_hcoin=user_hcoin-" + hcoin + " where user_id = " + user_id)) {
					// The item is added as an unequipped bag row, and the reply carries the
					// balance read again after the deduction.
					if (set("insert into bag values(null," + user_id + "," + equip + "," + 0 + ")")) {
						int user_hcoin = getUniqueResult("select user_hcoin from user where user_id = " + user_id).getInt("user_hcoin");
						ret.put("user_hcoin", user_hcoin);
						ret.put("code", 0);
						ret.put("info", "购买成功");
					} else {
						ret.put("code", 1);
						ret.put("info", "操作失败!");
					}
				} else {
					ret.put("code", 1);
					ret.put("info", "操作失败!");
				}
			} else if (param.has("buy_mcoin")) {
				// Same steps as the buy_hcoin branch, using user_mcoin.
				int mcoin = param.getInt("buy_mcoin");
				int equip = param.getInt("equip");
				if (getUniqueResult("select user_mcoin from user where user_id = " + user_id).getInt("user_mcoin") < mcoin) {
					ret.put("code", 1);
					ret.put("info", "铜钱不足");
				} else if (mcoin >= 0 && set("update user set user_mcoin=user_mcoin-" + mcoin + " where user_id = " + user_id)) {
					if (set("insert into bag values(null," + user_id + "," + equip + "," + 0 + ")")) {
						int user_mcoin = getUniqueResult("select user_mcoin from user where user_id = " + user_id).getInt("user_mcoin");
						ret.put("user_mcoin", user_mcoin);
						ret.put("code", 0);
						ret.put("info", "购买成功");
					} else {
						ret.put("code", 1);
						ret.put("info", "操作失败!");
					}
				} else {
					ret.put("code", 1);
					ret.put("info", "操作失败!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("buyitem", ret);
	}

	/**
	 * 获得背包
	 * 
	 * @param request
	 * @param param
	 */
	@Request("bag")
	public void getBag(@HReq HRequset request, @SrcParam JSONObject param) {

		JSONObject user = new JSONObject();
		try {
			user = (JSONObject) request.getAttribute("curuser");
			int user_id = user.getInt("user_id");
			// Returns only the equip column of each bag row, one entry per copy.
			JSONArray userbag = get("select equip from bag where user_id = " + user_id);
			request.response("bag", userbag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送邮件
	 * 
	 * @param request
	 * @param param
	 *            {"user_id_from":10,"user_id_to":8,"message":"一夫当关万夫莫开"}
	 */
	@Request("sendmail")
	public void sendmail(@HReq HRequset request, @SrcParam JSONObject param) {

		try {
			JSONObject ret = new JSONObject();
			int user_id_from = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			int user_id_to = param.getInt("user_id_to");
			String message = param.getString("message");
			// The message is passed as a bound parameter, and the database sets the time through
			// NOW().
			if (set("INSERT INTO mail VALUES (NULL," + user_id_from + "," + user_id_to + ",?,NOW())", message))
				ret.put("info", "发送成功");
			else
				ret.put("info", "发送失败");

			request.response("sendmail", ret);
			// After the sender's reply, a recipient with a registered connection also gets a
			// receivemail push with the sender id and text. Other recipients see the mail only
			// through maillist.
			if (idHRequestMapping.containsKey(user_id_to)) {
				JSONObject json = new JSONObject();
				json.put("user_id", user_id_from);
				json.put("message", message);
				idHRequestMapping.get(user_id_to).response("receivemail", json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 邮件列表
	 * 
	 * @param request
	 * @param param
	 */
	@Request("maillist")
	public void getMailList(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONArray maillist = new JSONArray();
		try {
			// Lists mail sent to the current user with the sender's nickname and id, newest first.
			maillist = get("SELECT user.user_nickname,user.user_id,mail.message,mail.time,mail.id FROM mail"
					+ " left join user on mail.user_id_from = user.user_id" + " left join hero on mail.user_id_from = hero.user_id where mail.user_id_to = "
					+ ((JSONObject) request.getAttribute("curuser")).getInt("user_id") + " order by mail.time desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("maillist", maillist);
	}

	/**
	 * 与某个用户之间的邮件列表
	 * 
	 * @param request
	 * @param param
	 */
	@Request("usermaillist")
	public void getUserMailList(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();
		JSONArray maillist = new JSONArray();
		try {
			int user_id_me = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			int user_id_you = param.getInt("data");
			// AND binds tighter than OR, so the query returns mail in either direction between the
			// two users, oldest first.
			maillist = get("SELECT mail.user_id_from,mail.user_id_to,mail.message,mail.time from mail where user_id_to = " + user_id_me
					+ " and user_id_from = " + user_id_you + " or user_id_to = " + user_id_you + " and user_id_from = " + user_id_me + " order by time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			ret.put("data", maillist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("usermaillist", ret);
	}

	/**
	 * 添加好友
	 * 
	 * @param request
	 * @param param
	 *            {"data":8}
	 */
	@Request("addfriend")
	public void addFriend(@HReq HRequset request, @SrcParam JSONObject param) {
		try {
			JSONObject ret = new JSONObject();
			int user_id_me = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			int user_id_you = param.getInt("data");
			// A request naming oneself gets no reply and changes nothing.
			if (user_id_me != user_id_you) {
				// Checks both directions so that a pair is stored only once; a new row puts the
				// requester in user_id_me.
				if (getCount("select count(*) rowCount from friend where user_id_me = " + user_id_me + " and user_id_you = " + user_id_you
						+ " or user_id_me = " + user_id_you + " and user_id_you = " + user_id_me) != 0)
					ret.put("info", "对方已是你好友");
				else if (set("insert into friend (user_id_me,user_id_you,time) values (" + user_id_me + "," + user_id_you + ",'2015-01-15')"))
					ret.put("info", "添加好友成功");
				else
					ret.put("info", "添加好友失败");
				request.response("addfriend", ret);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除好友
	 * 
	 * @param request
	 * @param param
	 *            {"data":8}
	 */
	@Request("delfriend")
	public void delFriend(@HReq HRequset request, @SrcParam JSONObject param) {
		try {
			JSONObject ret = new JSONObject();
			int user_id_me = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			int user_id_you = param.getInt("data");
			if (user_id_me != user_id_you) {
				// Deletes the row in whichever direction it was stored; the message depends on the
				// result of set.
				if (set("delete from friend where user_id_me = " + user_id_me + " and user_id_you = " + user_id_you
						+ " or user_id_me = " + user_id_you + " and user_id_you =" + user_id_me))
					ret.put("info", "删除好友成功");
				else
					ret.put("info", "删除失败,或对方已不是你好友");
				request.response("delfriend", ret);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推荐好友的列表
	 * 
	 * @param request
	 * @param param
	 */
	@Request("recommendlist")
	public void getRecommentList(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();
		JSONArray userInfo = new JSONArray();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			// Picks up to 20 random users who have a hero row, are not the current user and are
			// not friends in either direction. Each is marked isFriend 0.
			userInfo = get("select user.user_nickname,user.user_level,user.user_profession,user.user_progress,user.user_energy ,hero.* from user inner join hero on user.user_id = hero.user_id "
					+ "where not exists(select * from friend where user_id_you="
					+ user_id
					+ " and user_id_me = user.user_id union select * from friend where user_id_me = "
					+ user_id
					+ " and user_id_you = user.user_id) and user.user_id != "
					+ user_id
					+ " order by rand() limit 20");
			for (int i = 0; i < userInfo.length(); i++) {
				JSONObject json = userInfo.getJSONObject(i);
				userInfo.getJSONObject(i).getString("user_id");
				json.put("isFriend", 0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("recommendlist", userInfo);
	}

	/**
	 * 搜索列表
	 * 
	 * @param request
	 * @param param
	 *            {"keyword":"modify"}
	 */
	@Request("searchlist")
	public void getSearchFriend(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONArray ret = new JSONArray();
		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			// getWithKeyValue gives an object whose keys are the friend ids, so membership can be
			// tested with has.
			JSONObject friend = getWithKeyValue("select user_id_you as friend_id from friend where user_id_me = " + user_id
					+ " union select user_id_me as friend_id from friend where user_id_you = " + user_id, "friend_id", true);
			// The keyword is wrapped in % for a substring match on nickname and bound as a
			// parameter; at most 20 users come back.
			JSONArray userInfo = get("select user.user_nickname,user.user_level,user.user_profession,hero.* from user"
					+ " left join hero on user.user_id = hero.user_id where user.user_nickname like ?" + " limit 20", "%" + param.getString("keyword") + "%");
			ret = userInfo;
			for (int i = 0; i < userInfo.length(); i++) {
				// The user_id is read as a string because JSON object keys are strings.
				userInfo.getJSONObject(i).put("isFriend", friend.has(userInfo.getJSONObject(i).getString("user_id")) ? 1 : 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("searchlist", ret);
	}

	/**
	 * 排行榜列表
	 * 
	 * @param request
	 */
	@Request("ranklist")
	public void getRanklist(@HReq HRequset request) {
		JSONArray ranklist = new JSONArray();
		// Returns the top 20 users by user_energy, leaving out those with none.
		ranklist = get("select user_nickname,user_energy,user_win,user_lose from user where user_energy>0 order by user_energy desc limit 20");
		request.response("ranklist", ranklist);
	}

	/**
	 * 强化
	 * 
	 * @param request
	 * @param param
	 *            { mcoin: 500, equip: 23}
	 */
	@Request("upgradeItem")
	public void upgradeItem(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();

		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");

			// The upgrade cost comes from the client as mcoin or hcoin; with neither key the reply
			// is empty.
			if (param.has("mcoin")) {
				int mcoin = param.getInt("mcoin");
				int equip = param.getInt("equip");
				// An upgrade needs enough coins, a non-negative cost and at least one bag row with
				// that equip id. It then deducts the cost and raises one such row's equip id by
				// one, so 23 becomes 24.
				int curMcoin = getUniqueResult("select user_mcoin from user where user_id = " + user_id).getInt("user_mcoin");
				if (curMcoin < mcoin) {
					ret.put("info", "铜钱不足");
				} else if (mcoin < 0 || getCount("select count(*) rowCount from bag where user_id = ? and equip = ?", user_id, equip) == 0) {
					ret.put("info", "操作失败!");
				} else {
					set("update user set user_mcoin = user_mcoin-" + mcoin + " where user_id = " + user_id);
					set("update bag set equip= equip + 1 where id in (select id from bag where user_id = " + user_id + " and equip = " + equip + " limit 1)");
					ret.put("info", "强化成功");
				}

			} else if (param.has("hcoin")) {
				int hcoin = param.getInt("hcoin");
				int equip = param.getInt("equip");
				// Same checks and steps as the mcoin branch, using user_hcoin.
				int curHcoin = getUniqueResult("select user_hcoin from user where user_id = " + user_id).getInt("user_hcoin");
				if (curHcoin < hcoin) {
					ret.put("info", "元宝不足");
				} else if (hcoin < 0 || getCount("select count(*) rowCount from bag where user_id = ? and equip = ?", user_id, equip) == 0) {
					ret.put("info", "操作失败!");
				} else {
					set("update user set user_hcoin = user_hcoin-" + hcoin + " where user_id = " + user_id);
					set("update bag set equip= equip + 1 where id in (select id from bag where user_id = " + user_id + " and equip = " + equip + " limit 1)");
					ret.put("info", "强化成功");
				}
			}
			request.response("upgradeItem", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解锁
	 * 
	 * @param request
	 * @param param
	 *            {"buy_hcoin":110,"equip":22}
	 */
	@Request("unlockitem")
	public void unlockitem(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();

		try {
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");

			if (param.has("buy_hcoin")) {
				int hcoin = param.getInt("buy_hcoin");
				int equip = param.getInt("equip");
				// Follows the buy_hcoin steps of buyitem, with an unlock message on success;
				// without buy_hcoin the reply is empty.
				if (getUniqueResult("select user_hcoin from user where user_id = " + user_id).getInt("user_hcoin") < hcoin) {
					ret.put("code", 1);
					ret.put("info", "元宝不足");
				} else if (hcoin >= 0 && set("update user set user_hcoin=user_hcoin-" + hcoin + " where user_id = " + user_id)) {
					if (set("insert into bag values(null," + user_id + "," + equip + "," + 0 + ")")) {
						int user_hcoin = getUniqueResult("select user_hcoin from user where user_id = " + user_id).getInt("user_hcoin");
						ret.put("user_hcoin", user_hcoin);
						ret.put("code", 0);
						ret.put("info", "解锁成功");
					} else {
						ret.put("code", 1);
						ret.put("info", "操作失败!");
					}
				} else {
					ret.put("code", 1);
					ret.put("info", "操作失败!");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("unlockitem", ret);
	}

	/**
	 * 获取某个用户的任务情况
	 * 
	 * @param request
	 */
	@Request("getTaskInfo")
	public void getTaskInfo(@HReq HRequset request) {

		try {
			// Replies with the user's task row. Its day_integral and book_number grow in fightover
			// and are zeroed by updateDailyTask.
			int user_id = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			// 获得人物任务状况
			JSONObject task = getUniqueResult("select * from task where user_id = " + user_id);
			request.response("getTaskInfo", task);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 修改密码
	 * 
	 * @param request
	 * @param param
	 *            {"forePwd":"123","latestPwd":"123","againLatest":"123"}
	 */
	@Request("ModifyPwd")
	public void modifyPwd(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();
		int user_id = getUser_id(request);

		try {
			// The && short-circuits, so the password is hashed and stored only when forePwd equals
			// latestPwd. success reports whether both held.
			ret.put("success", param.getString("forePwd").equals(param.getString("latestPwd"))
					&& set("update user set user_password=? where user_id=" + user_id, hashPwd(param.getString("latestPwd"), null)));
			request.response("ModifyPwd", ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值
	 * 
	 * @param request
	 * @param param
	 *            {"pid":"009"}
	 */
	@Request("chongzhi")
	public void chongzhi(@HReq HRequset request, @SrcParam JSONObject param) {
		JSONObject ret = new JSONObject();
		int uid = getUser_id(request);
		try {
			String pid = param.getString("pid");
			// Maps the product id to hcoin: 001 gives 1 and 007 gives 400. An unknown pid leaves
			// 0, yet the update still runs and can report code 0.
			int money = 0;
			if (pid.equals("001")) {
				money = 1;
			} else if (pid.equals("002")) {
				money = 30;
			} else if (pid.equals("003")) {
				money = 80;
			} else if (pid.equals("004")) {
				money = 130;
			} else if (pid.equals("005")) {
				money = 200;
			} else if (pid.equals("006")) {
				money = 300;
			} else if (pid.equals("007")) {
				money = 400;
			}
			int user_id = uid;
			if (set("update user set user_hcoin = user_hcoin +" + money + " where user_id = " + user_id)) {
				ret.put("user", getUniqueResult("select " + Tools.userSql + " from user where user_id = " + user_id));
				ret.put("code", 0);
			} else {
				ret.put("code", 1);
			}
			// The reply is sent under chongzhi_sucess and, on success, carries the refreshed user
			// row.
			request.response("chongzhi_sucess", ret);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Request("offline")
	public void offline(@HReq HRequset request,@SrcParam JSONObject param){
		try {
			// Removes the current user's connection so broadcasts and mail pushes no longer reach
			// it. The session's curuser attribute is left as is.
			int curId = ((JSONObject) request.getAttribute("curuser")).getInt("user_id");
			if(idHRequestMapping.containsKey(curId))
				idHRequestMapping.remove(curId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新征途任务
	 */
	public void updateDailyTask() {
		set("update task set day_integral =0 ,book_number = 0");
	}
}
