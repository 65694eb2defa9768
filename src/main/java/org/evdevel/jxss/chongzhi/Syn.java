/*
 * Answers every request by printing each parameter as name:value to standard output and writing 0
 * as the body. It also carries the same getUniqueResult and set helpers as Notice, built on
 * BaseService.pool.
 */
package org.evdevel.jxss.chongzhi;

import atg.taglib.json.util.JSONObject;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdevel.jxss.service.BaseService;
import org.evdevel.jxss.util.JDBCUtil;

public class Syn extends HttpServlet
{
    /**
     * Reads only the first row into JSON keyed by column name, with nulls as empty strings; no row
     * or an exception leaves the object empty.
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
    
    private static final long serialVersionUID = 1L;
    
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	// The raw Enumeration needs the cast to String below.
	Enumeration paramNames = request.getParameterNames();
	while (paramNames.hasMoreElements()) {
	    String paramName = (String) paramNames.nextElement();
	    // getParameter gives only the first value of a repeated parameter.
	    System.out.println(paramName + ":" + request.getParameter(paramName));
	}
	// Writes the character 0 whatever the parameters were.
	response.getWriter().print(0);
    }
    
    /**
     * True unless execute throws SQLException; the connection goes back to the pool in finally
     * either way.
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
