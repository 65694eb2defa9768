/*
 * Static JDBC helpers that build statements, binding parameters in order, and run queries. They
 * also close results, statements and connections, skipping null and printing close errors instead
 * of throwing them.
 */
package org.evdevel.jxss.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * JDBC 帮助类; close 方法可传 null, 不抛异常
 */
public class JDBCUtil {

	public static Statement getStatement(Connection conn) throws SQLException {
		return conn.createStatement();
	}

	/**
	 * sql 中的 ? 依次取 params 的值
	 */
	public static PreparedStatement getStatement(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement st = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}

	public static ResultSet getResultSet(Statement st, String sql) throws SQLException {
		return st.executeQuery(sql);
	}

	public static void close(ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void close(Statement st) {
		try {
			if (st != null)
				st.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A pooled connection goes back to its pool.
	 */
	public static void close(Connection conn) {
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
