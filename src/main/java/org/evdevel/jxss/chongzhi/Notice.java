/*
 * Receives recharge notifications and hands each request to ChongZhiService.notice with a listener
 * that applies the purchase. On success the listener turns the product code into an update of the
 * user row and re-reads the row. It then either pushes the result to the user's live HRequset and
 * returns null, or returns the JSON to the caller. Failures follow the same push-or-return path
 * with the status. The set and getUniqueResult helpers borrow a connection from BaseService.pool
 * and give it back in finally.
 */
package org.evdevel.jxss.chongzhi;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.handler.HRequset;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.jxss.service.ChongZhiService;
import org.evdevel.jxss.util.JDBCUtil;
import org.evdevel.jxss.util.Tools;

public class Notice extends HttpServlet
{
    private static final long serialVersionUID = 1L;
    /**
     * Indexed by pcode - 200 for codes 200 to 209; for example code 203 reads index 3 and adds 40
     * to user_hcoin.
     */
    private int[] goldCount = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100 };
    /**
     * Indexed by pcode - 214; its 32 entries cover 214 to 245, so code 214 adds 11 and code 245
     * reads index 31, which adds 110.
     */
    private int[] vipGift
	= { 11, 22, 33, 44, 55, 66, 77, 88, 12, 23, 34, 45, 56, 67, 78, 89, 13,
	    24, 35, 46, 57, 68, 79, 90, 15, 27, 39, 51, 63, 75, 87, 110 };
    
    /**
     * Copies the first row's columns into JSON keyed by column name, keeping getObject's types and
     * turning null into an empty string; no row or any exception gives an empty object.
     */
    public JSONObject getUniqueResult(String sql) {
	System.err.println(sql);
	Connection conn = null;
	Statement st = null;
	ResultSet rs = null;
	JSONObject json = new JSONObject();
	try {
	    conn = BaseService.pool.getConnection();
	    st = JDBCUtil.getStatement(conn);
	    rs = JDBCUtil.getResultSet(st, sql);
	    ResultSetMetaData rsmd = rs.getMetaData();
	    if (rs.next()) {
		int count = rsmd.getColumnCount();
		for (int i = 0; i < count; i++) {
		    String key = rsmd.getColumnName(i + 1);
		    Object value = rs.getObject(i + 1);
		    if (value == null)
			value = "";
		    json.put(key, value);
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    return json;
	} finally {
	    JDBCUtil.close(rs);
	    JDBCUtil.close(st);
	    BaseService.pool.returnConnection(conn);
	}
	return json;
    }
    
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	ChongZhiService.getInstance().notice(request, response,
					     (new ChongZhiService.SMSBuyListener
					      () {
		@Override
		public JSONObject onBuySuccess(String user_id,
					       String productCode,
					       String transationId) {
		    JSONObject jo = new JSONObject();
		    try {
			// Only JSONException is caught below, so a non-numeric code or id throws
			// NumberFormatException out of this callback.
			int pcode = Integer.valueOf(productCode).intValue();
			int userId = Integer.valueOf(user_id).intValue();
			// Codes outside 200 to 245 leave x false, so they answer with code 1 and touch no row.
			boolean x = false;
			// product codes: 200-209 coins, 210-213 vip level, 214-245 vip gift coins
			if (pcode >= 200 && pcode <= 209) {
			    x = (Notice.this.set
				 (("update user set user_hcoin = user_hcoin +"
				   + Notice.this.goldCount[pcode - 200]
				   + " where user_id = " + userId)));
			} else if (pcode >= 210 && pcode <= 213) {
			    // The level is pcode - 210, so code 212 sets user_vip to 2.
			    x = (Notice.this.set
				 (("update user set user_vip=" + (pcode - 210)
				   + " where user_id = " + userId)));
			} else if (pcode >= 214 && pcode <= 245) {
			    x = (Notice.this.set
				 (("update user set user_hcoin = user_hcoin +"
				   + Notice.this.vipGift[pcode - 214]
				   + " where user_id = " + userId)));
			}
			if (x) {
			    jo.put("user", Notice.this.getUniqueResult
				   (("select " + Tools.userSql
				     + " from user where user_id = " + userId)));
			    jo.put("code", 0);
			} else
			    jo.put("code", 1);
			// When the user has a live connection the result is pushed as chongzhi_sucess and jo
			// is nulled, so the caller gets null; otherwise the caller gets the JSON.
			HRequset sr
			    = (BaseService.idHRequestMapping.get(userId));
			if (null != sr) {
			    sr.response("chongzhi_sucess", jo);
			    jo = null;
			}
		    } catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		    }
		    return jo;
		}

		@Override
		public JSONObject onBuyFaild(String user_id,
					     String productCode,
					     String transationId,
					     String statusDescription,
					     int status) {
		    JSONObject jo = new JSONObject();
		    try {
			jo.put("status", status);
			if (status != 0)
			    jo.put("code", 1);
			HRequset sr
			    = BaseService.idHRequestMapping.get(Integer
								    .parseInt
								(user_id));
			if (sr != null) {
			    sr.response("chongzhi_failed", jo);
			    jo = null;
			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    return jo;
		}
	    }));
    }
    
    /**
     * Returns true whenever execute raises no SQLException, even if the update matched no row, so
     * an unknown user id still counts as success.
     */
    public boolean set(String sql) {
	System.err.println(sql);
	Connection conn = null;
	Statement st = null;
	try {
	    conn = BaseService.pool.getConnection();
	    st = JDBCUtil.getStatement(conn);
	    st.execute(sql);
	} catch (SQLException e) {
	    e.printStackTrace();
	    return false;
	} finally {
	    JDBCUtil.close(st);
	    BaseService.pool.returnConnection(conn);
	}
	return true;
    }
}
