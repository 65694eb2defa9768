/*
 * Keeps the shared state of the service layer, the connection pool, a chat container and a map
 * from user id to live HRequset, and offers query helpers that turn result rows into JSON keyed by
 * column name with nulls as empty strings. The static getAll and set run raw SQL text, while the
 * instance get, getUniqueResult, getCount and set bind params through JDBCUtil.getStatement.
 * sessionClose drops a user's entry from the map.
 */
package org.evdevel.jxss.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Init;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SessionClose;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.mina.handler.HRequset;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.evdevel.jxss.util.JDBCUtil;

/**
 * @ClassName: BaseService
 * @Description: (基础类，存放数据库连接池与通用查询)
 */
@Service
public class BaseService {
	/**
	 * Every helper here and in the chongzhi servlets draws connections from this pool, and nothing
	 * here assigns it, so it must be set before any query runs.
	 */
	@Init
	public static ConnectionPool pool;
	@Init
	static ChatContainer<ChatRoom> chatinfos = new ChatContainer<ChatRoom>();
	/**
	 * Keyed by user id; Notice looks up the entry to push recharge results and sessionClose
	 * removes it.
	 */
	@Init
	public static Map<Integer, HRequset> idHRequestMapping = new HashMap<Integer, HRequset>();
	
	/**
	 * 
	* @Title: getAll 
	* @Description: (获取多个值)
	* @param key
	* @return
	 */
	public static JSONArray getAll(String key){
		System.err.println(key);
		JSONArray	ja = new JSONArray();
		JSONObject	jb = null;
		Connection	conn = null;
		Statement	st = null;
		ResultSet	rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(st,key);
			ResultSetMetaData rsmd = rs.getMetaData();
			while(rs.next()){
			    jb = new JSONObject();
			    int count = rsmd.getColumnCount();
			    for (int i=0;i<count;i++){
			    	 String name=rsmd.getColumnName(i+1);
			    	 String value=rs.getString(i+1);
			    	 if(value==null){
			    		 value = "";
			    	 }
			    	 jb.put(name, value);
			    	
			    }
			    ja.add(jb);
			    jb = null;
			}
			return ja;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return ja;	
	}
	
	/**
	 * Reads the column named rowCount from the first row, so the query must alias its count, as in
	 * select count(*) rowCount; no row or an SQLException gives 0.
	 */
	public static Integer getCount(String key, Object... params){
		Connection	conn = null;
		PreparedStatement	st = null;
		ResultSet	rs = null;
		Integer count = 0;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn, key, params);
			rs = st.executeQuery();
			if(rs.next()){
				count = rs.getInt("rowCount");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return count;
	}
	
	/**
	 * 
	* @Title: set 
	* @Description: (增删改)
	* @param key
	* @param flag
	* @return
	 */
	public static boolean set(String key,boolean flag){
		Connection	conn = null;
		Statement	st = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn);
			st.execute(key);
			// Logging comes after execute, so a statement that fails is not printed.
			System.err.println(key);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return true;
	}
	
	/**
	 * 
	* @Title: get 
	* @Description: (获取多个值)
	* @param key
	* @return
	 */
	public JSONArray get(String key, Object... params){
		JSONArray	ja = new JSONArray();
		JSONObject	jb = null;
		Connection	conn = null;
		PreparedStatement	st = null;
		ResultSet	rs = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn, key, params);
			rs = st.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			while(rs.next()){
			    jb = new JSONObject();
			    int count = rsmd.getColumnCount();
			    for (int i=0;i<count;i++){
			    	 String name=rsmd.getColumnName(i+1);
			    	 String value=rs.getString(i+1);
			    	 if(value==null){
			    		 value = "";
			    	 }
			    	 jb.put(name, value);
			    	
			    }
			    ja.add(jb);
			    jb = null;
			}
			return ja;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return ja;	
	}
	
	/**
	 * (获取单条记录)
	 * @param key
	 * @return
	 */
	public JSONObject getUniqueResult(String key, Object... params){
		Connection	conn = null;
		PreparedStatement	st = null;
		ResultSet	rs = null;
		JSONObject	jb = new JSONObject();
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn, key, params);
			rs = st.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			if(rs.next()){
			    int count = rsmd.getColumnCount();
			    for (int i=0;i<count;i++){
			    	 String name=rsmd.getColumnName(i+1);
			    	 String value=rs.getString(i+1);
			    	 if(value==null){
			    		 value = "";
			    	 }
			    	 jb.put(name, value);
			    	 
			    }
			    return jb;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			JDBCUtil.close(rs);
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return jb;
	}
	
	
	/**
	 * Gives 0 when curuser lacks user_id, or when the attribute is missing, since the resulting
	 * exception is caught.
	 */
	public int getUser_id(HRequset req){
		Integer user_id = 0;
		try {
			JSONObject curuser = (JSONObject) req.getAttribute("curuser");
			if(curuser.has("user_id"))user_id = curuser.getInt("user_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user_id;
	}
	
	/**
	 * 
	 * @Title: getWithKeyValue
	 * @Description: (以key-value类型返回)
	 * @param sql select * from table where xxx
	 * @param key 返回以哪个字段为名字
	 * @param cancle 是否在原有数据中保留该键
	 * @return JSONObject 
	 */
	public JSONObject getWithKeyValue(String sql, String key, boolean cancle) {
		JSONObject ret = new JSONObject();
		Connection conn = null;
		Statement pstmt = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			pstmt = JDBCUtil.getStatement(conn);
			rs = JDBCUtil.getResultSet(pstmt, sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			JSONObject tmp = null;
			while (rs.next()) {
				tmp = new JSONObject();
				int count = rsmd.getColumnCount();
				for (int i = 0; i < count; i++) {
					String name = rsmd.getColumnName(i + 1);
					String value = rs.getString(i + 1);
					if (value == null) {
						value = "";
					}
					tmp.put(name, value);
				}
				JSONArray ja = null;
				if (ret.has(tmp.getString(key))) {
					ja = ret.getJSONArray(tmp.getString(key));
				} else {
					ret.put(tmp.getString(key), (ja = new JSONArray()));
				}
				// The group name was already read, so removing the column here only changes the
				// stored row; it is removed when cancle is false.
				if(!cancle)tmp.remove(key);
				ja.add(tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			JDBCUtil.close(rs);
			JDBCUtil.close(pstmt);
			JDBCUtil.close(conn);
		}
		return ret;
	}
	@SessionClose
	public void sessionClose(HRequset requset){
		try {
			// Only JSONException is caught, so a request with no curuser attribute ends with a
			// NullPointerException from this method.
			JSONObject curuser = (JSONObject) requset.getAttribute("curuser");
			int user_id =curuser.getInt("user_id");
			idHRequestMapping.remove(user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	* @Title: set 
	* @Description: (增删改)
	* @param key
	* @return
	 */
	public boolean set(String key, Object... params){
		Connection	conn = null;
		PreparedStatement	st = null;
		try {
			conn = pool.getConnection();
			st = JDBCUtil.getStatement(conn, key, params);
			st.execute();
			System.err.println(key);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			JDBCUtil.close(st);
			JDBCUtil.close(conn);
		}
		return true;
	}
	
}
