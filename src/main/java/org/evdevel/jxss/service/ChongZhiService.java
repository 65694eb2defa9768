/*
 * Runs the SMS purchase flow: `createCpp` makes a pass-through id and a pending purchase record,
 * and `notice` later settles that record from the billing platform's XML callback. `createCpp`
 * inserts a `cpparam` row and zero-pads its generated key to 16 characters. It then stores that
 * padded id in a new `smsbuy` row and sends it back to the client. `notice` reads the XML body,
 * parses it with `getSmsResultByXml`, and finds the `smsbuy` row by `cpparam`. It writes the
 * result into that row once, lets an optional `SMSBuyListener` build a message for the unread
 * table, and answers with a small XML document. Database access goes through the shared `pool`
 * connection pool, and the constructor publishes the latest instance for `getInstance`.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.evdevel.jxss.chongzhi.SMSResult;
import org.evdevel.jxss.util.JDBCUtil;

@Service
public class ChongZhiService extends BaseService {

	/**
	 * Callbacks used by `notice` only the first time a purchase row is settled; a non-null return
	 * value is saved as an unread message for that user.
	 */
	public static interface SMSBuyListener {
		public JSONObject onBuySuccess(String userid, String goodid, String cpparam);

		public JSONObject onBuyFaild(String userid, String goodid, String cpparam, String hret, int status);
	}

	/**
	 * Set by each constructor call, so `getInstance` returns null until a `ChongZhiService` has
	 * been created and otherwise returns the most recent one.
	 */
	private static ChongZhiService instance;

	public ChongZhiService() {
		super();
		instance = this;
	}

	public static ChongZhiService getInstance() {
		return instance;
	}

	private String FeeType = "12";
	private String CPID = "YOUR_CP_ID";
	/**
	 * `createCpp` writes this value into both the `cpparam` row and the `smsbuy` row.
	 */
	private String cpSeviceid = "YOUR_CP_SERVICE_ID";
	private String FID = "1000";
	private String PackageID = "000000000000";
	private String CPSign = "000000";

	/**
	 * Runs unparameterised SQL; it returns false on `SQLException` and true otherwise, and the
	 * `finally` block gives the connection back to the pool on both paths.
	 */
	public static boolean update(String sql) {
		System.err.println(sql);
		Connection connection = null;
		Statement statement = null;
		try {
			connection = pool.getConnection();
			statement = JDBCUtil.getStatement(connection);

			statement.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(connection);
		}
		return true;
	}

	/**
	 * Binds `params` in order to placeholders 1..n; a failure is printed and reported as false,
	 * and the caller is not told which step failed.
	 */
	private static boolean updateWithParams(String sql, Object... params) {
		System.err.println(sql);
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = pool.getConnection();
			statement = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			JDBCUtil.close(statement);
			pool.returnConnection(connection);
		}
		return true;
	}

	/**
	 * Turns each result row into a `JSONObject` keyed by column label and gives an empty array
	 * when nothing matches; an `SQLException` reaches the caller only after the result set,
	 * statement and connection have been released.
	 */
	private JSONArray queryWithParams(String sql, Object... params) throws Exception {
		JSONArray array = new JSONArray();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			connection = pool.getConnection();
			statement = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			rs = statement.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), rs.getObject(i));
				}
				array.put(row);
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			JDBCUtil.close(statement);
			pool.returnConnection(connection);
		}
		return array;
	}

	//增加未读消息
	public String addUnreadMsg(String userid, String cpparam, String msg) {
		// Returns the generated key of the unread row, or null if the insert failed.
		String sql = "insert into unread(user_id,cpparam,msg) values(?,?,?)";
		return insertWithParams(sql, userid, cpparam, msg);
	}

	/**
	 * Sends a response only if both inserts produce a key; if either fails, or the current user or
	 * request fields are missing, this method writes nothing back.
	 */
	@Request("createCpp")
	public void createCpp(@HReq HRequset hReq, @SrcParam JSONObject srcObj) {
		try {
			JSONObject curuser = (JSONObject) hReq.getAttribute("curuser");
			int userid = curuser.getInt("user_id");
			String goodid = srcObj.getString("goods_id");
			String consumecode = srcObj.getString("consumecode");
			String cppid = insertWithParams("insert into cpparam(cpserviceid) values(?)", cpSeviceid);
			if (cppid != null) {
				// For example, key "42" becomes "0000000000000042", which is the value that
				// `notice` later searches for in `smsbuy.cpparam`.
				cppid = formatTo16Byte(cppid); //格式化cpparam
				String buyid = insertWithParams("insert into smsbuy(user_id,goods_id,cpserviceid,consumecode,cpparam,createtime) values(?,?,?,?,?,?)", String.valueOf(userid), goodid, cpSeviceid, consumecode, cppid, formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
				if (buyid != null) {
					hReq.response("createCpp", cppid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new `SimpleDateFormat` is made on each call, so callers on different threads never share a
	 * formatter.
	 */
	public String formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 将原始数据格式化为16位
	 * @param original 原始数据 数字
	 */
	public String formatTo16Byte(String original) throws Exception {
		// Keys longer than 16 characters are rejected; `createCpp` catches this exception, so no
		// purchase row is written for them.
		if (original.length() > 16) {
			throw new Exception("the format value's length>16");
		}
		// Pads on the left: "123" has length 3, so 13 zeros are added for a total of 16, and a
		// 16-character input comes back unchanged.
		int yushu = 16 - original.length();
		for (int i = 0; i < yushu; i++) {
			original = "0" + original;
		}
		System.out.println(original.length());
		return original;
	}

	/**
	 * 从xml中获得数据
	 */
	public SMSResult getSmsResultByXml(String xml) {
		// An empty string gives null; any other string gives an `SMSResult`, even when parsing
		// fails, and a null argument throws `NullPointerException`.
		SMSResult result = null;
		if (!xml.equals("")) {
			result = new SMSResult();
			try {
				// 不加载外部实体
				SAXReader saxReader = new SAXReader();
				// With these three features off, the parser also skips fetching any external DTD
				// the document names.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = saxReader.read(new StringReader(xml));
				Element rootElt = doc.getRootElement();
				// dom4j's `elementText` returns null for a missing child element, so absent tags
				// leave the matching `SMSResult` fields null.
				String hret = rootElt.elementText("hRet"); // 单笔付费业务结果返回状态码
				String status = rootElt.elementText("status"); //请求状态码
				String transido = rootElt.elementText("transIDO"); // 同步通用成功或失败时的唯一标识
				String versionId = rootElt.elementText("versionId"); // 计费平台的版本号
				String userid = rootElt.elementText("userId"); // 平台赋予客户的唯一标示
				String cpserviceid = rootElt.elementText("cpServiceId"); // 服务内容ID
				String consumeCode = rootElt.elementText("consumeCode"); //产品计费代码
				String cpparam = rootElt.elementText("cpparam"); //cp应用透传参数

				result.sethRet(hret);
				result.setStatus(status);
				result.setTransIDO(transido);
				result.setVersionId(versionId);
				result.setUserId(userid);
				result.setCpParam(cpparam);
				result.setConsumeCode(consumeCode);
				result.setCpServiceId(cpserviceid);

			} catch (DocumentException e) {
				// A malformed document is only printed; the caller still receives the `SMSResult`
				// created above, with all its fields unset.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Runs the SQL without parameters and returns its first generated key as a string, or null.
	 */
	public String insertWithReturnId(String sql) {
		return insertWithParams(sql);
	}

	/**
	 * Asks the driver for generated keys and returns the first column of the first key row; any
	 * exception, including an insert that yields no key row, leaves the result null.
	 */
	private String insertWithParams(String sql, Object... params) {
		ResultSet rs = null;
		PreparedStatement prepareStatement = null;
		String id = null;
		System.out.println(sql);
		try {
			prepareStatement = pool.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			for (int i = 0; i < params.length; i++) {
				prepareStatement.setObject(i + 1, params[i]);
			}
			prepareStatement.executeUpdate();
			rs = prepareStatement.getGeneratedKeys();
			rs.next();
			id = rs.getString(1);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (prepareStatement != null) {
				try {
					prepareStatement.close();
				} catch (Exception e) {
				}
			}
		}
		return id;
	}

	//通知充值
	public void notice(HttpServletRequest req, HttpServletResponse resp, SMSBuyListener listener) {
		// Any exception escaping the steps below is caught at the end of the method, and in that
		// case no response body is written.
		try {
			BufferedReader reader = req.getReader();
			System.out.println("收到充值通知");
			if (reader != null) {
				StringBuffer sb = new StringBuffer();
				// Rebuilds the body line by line, adding "\n" after each line, so the XML reaches
				// the parser whole.
				while (true) {
					String line = reader.readLine();
					if (line != null) {
						sb.append(line + "\n");
					} else {
						break;
					}
				}
				System.out.println("收到xml: " + sb.toString());
				// An empty body ends the method without writing a reply.
				if (!sb.toString().equals("")) {
					//使用dom解析xml
					SMSResult result = getSmsResultByXml(sb.toString());
					if (result == null) {
						System.out.println("xml数据错误");
						return;
					}
					System.out.println("smsResult:" + result.toString());
					String transidO = result.getTransIDO();
					// A missing or non-numeric `hRet` or `status` throws `NumberFormatException`
					// here, which skips both the database update and the reply.
					int hret = Integer.parseInt(result.gethRet());
					int status = Integer.parseInt(result.getStatus());
					String versionid = result.getVersionId();
					String cpparam = result.getCpParam(); //cpparam 透传参数 
					// The reply message is "successful" for 0, "failure" for 1 and "unknow error!"
					// for any other code.
					String hret_text = "unknow error!";
					if (hret == 0) {
						hret_text = "successful";
					} else if (hret == 1) {
						hret_text = "failure";
					} else {
						hret_text = "unknow error!";
					}
					System.out.println("充值状态 " + hret);
					String sql = "select * from smsbuy where cpparam=?";

					JSONArray array = queryWithParams(sql, cpparam);

					if (array.length() > 0) {

						// If several rows share this `cpparam`, only the first one returned is
						// used.
						JSONObject jsonObject = array.getJSONObject(0);
						String userid = jsonObject.getString("user_id");
						String goodid = jsonObject.getString("goods_id");
						System.out.println("充值用户id： " + userid);
						System.out.println("物品编号： " + goodid);

						// A value of -2 marks a row not yet settled; a repeated callback for the
						// same `cpparam` skips the update and the listener but still gets a reply
						// below.
						int buystatus = jsonObject.getInt("hret");
						if (buystatus == -2) { //未更新
							String buyid = jsonObject.getString("buyid");
							//更新支付状态
							String sql2 = "update smsbuy set hret=?,status=?,transido=?,versionid=? where buyid=?";
							// The boolean result is ignored, so the listener runs even if this
							// update failed.
							updateWithParams(sql2, hret, status, transidO, versionid, buyid);

							if (hret == 0) { //充值成功

								JSONObject msg = null;
								if (listener != null) {
									msg = listener.onBuySuccess(userid, goodid, cpparam);
								}
								// Nothing is saved when there is no listener or when it returns
								// null.
								if (msg != null) {
									addUnreadMsg(userid, cpparam, msg.toString());
								}

							} else { //充值未成功
								JSONObject msg = null;
								if (listener != null) {
									msg = listener.onBuyFaild(userid, goodid, cpparam, hret + "", status);
								}
								if (msg != null) {
									addUnreadMsg(userid, cpparam, msg.toString());
								}
								System.out.println("充值未成功，hret=" + hret + ",status=" + status);

							}
						}

					} else {
						System.out.println("没有找到充值记录 ");
					}

					// The reply is built whether or not a purchase row was found, and it echoes
					// the raw `transIDO` and `hRet` text from the request.
					String resultxml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
					resultxml += "<response>";
					resultxml += "<transIDO>" + result.getTransIDO() + "</transIDO>";
					resultxml += "<hRet>" + result.gethRet() + "</hRet>";
					resultxml += "<message>" + hret_text + "</message>";
					resultxml += "</response>";

					// The content type and charset are set before the writer is fetched, so the
					// UTF-8 encoding applies to the XML written next.
					resp.setContentType("text/html;charset=UTF-8");
					try {
						resp.getWriter().print(resultxml);
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("回应:" + resultxml);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
