/*
 * Hands out JDBC connections wrapped in dynamic proxies whose close() goes to returnConnection, so
 * callers release them the usual way. createPool loads the driver and opens the initial
 * connections, or the single shared one in SQLite mode. createPool, getConnection and
 * returnConnection synchronize on the pool. getConnection waits on that monitor and
 * returnConnection notifies it.
 */
package com.evdevel.dao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.sqlite.Function;

/**
 * 数据库连接池. getConnection 返回的连接 close() 时归还到池中, returnConnection 也一样.
 * SQLite 模式下所有请求共用一个连接(关闭它不做任何事), 并在连接上注册 SQLite 没有的 MySQL 函数
 * NOW() 与 rand(), 使服务中的 SQL 原样可用.
 */
public class ConnectionPool {
	private String driver;
	private String url;
	private String user;
	private String psw;
	private boolean sqlite = false;
	private int initialConnections = 1;
	private int incrementalConnections = 1;
	private int maxConnections = 10;
	private List<Connection> free = new ArrayList<Connection>();
	/**
	 * Counts every connection opened into the pool and is never decreased, so it alone caps growth
	 * at maxConnections.
	 */
	private int created = 0;
	private Connection shared;

	public ConnectionPool(String driver, String url, String user, String psw) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.psw = psw;
	}

	public void setSqlite(boolean sqlite) {
		this.sqlite = sqlite;
	}

	public void setInitialConnections(int initialConnections) {
		this.initialConnections = initialConnections;
	}

	public void setIncrementalConnections(int incrementalConnections) {
		this.incrementalConnections = incrementalConnections;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public synchronized void createPool() throws Exception {
		Class.forName(driver);
		if (sqlite) {
			shared = open();
		} else {
			addConnections(initialConnections);
		}
	}

	/**
	 * Waits up to 10 seconds for a free connection when all maxConnections are in use.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (sqlite) {
			if (shared == null || shared.isClosed()) {
				shared = open();
			}
			return wrap(shared);
		}
		long end = System.currentTimeMillis() + 10000;
		while (free.isEmpty()) {
			if (created < maxConnections) {
				// Grows by incrementalConnections, never past maxConnections and by at least one:
				// with 8 created, max 10 and increment 5, it opens min(5, 2) = 2.
				addConnections(Math.max(1, Math.min(incrementalConnections, maxConnections - created)));
			} else if (System.currentTimeMillis() < end) {
				try {
					// wait releases the monitor so returnConnection can add a connection and call
					// notifyAll; the loop then checks free again, since a wakeup may still find it
					// empty.
					wait(end - System.currentTimeMillis());
				} catch (InterruptedException e) {
					throw new SQLException(e);
				}
			} else {
				throw new SQLException("no free connection in the pool");
			}
		}
		// Each call gets a fresh proxy with its own returned flag.
		return wrap(free.remove(free.size() - 1));
	}

	public synchronized void returnConnection(Connection conn) {
		if (conn == null || !Proxy.isProxyClass(conn.getClass())) {
			return;
		}
		Handler handler = (Handler) Proxy.getInvocationHandler(conn);
		// The flag keeps a second close of the same proxy from adding its connection to free
		// twice; the shared SQLite connection is never put in free.
		if (!handler.returned && !sqlite) {
			free.add(handler.conn);
			notifyAll();
		}
		handler.returned = true;
	}

	private void addConnections(int count) throws SQLException {
		for (int i = 0; i < count; i++) {
			free.add(open());
			created++;
		}
	}

	private Connection open() throws SQLException {
		// A null or empty user opens with the url alone; otherwise user and psw are passed.
		Connection conn = user == null || user.equals("") ? DriverManager.getConnection(url) : DriverManager.getConnection(url, user, psw);
		if (sqlite) {
			Function.create(conn, "NOW", new Function() {
				@Override
				protected void xFunc() throws SQLException {
					result(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				}
			});
			Function.create(conn, "rand", new Function() {
				@Override
				protected void xFunc() throws SQLException {
					result(Math.random());
				}
			});
		}
		return conn;
	}

	private Connection wrap(Connection conn) {
		return (Connection) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(), new Class<?>[] { Connection.class }, new Handler(conn));
	}

	private class Handler implements InvocationHandler {
		private Connection conn;
		private boolean returned = false;

		Handler(Connection conn) {
			this.conn = conn;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Only close is intercepted, so the real connection stays open for the next borrower.
			if (method.getName().equals("close")) {
				returnConnection((Connection) proxy);
				return null;
			}
			try {
				return method.invoke(conn, args);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper so callers see the underlying SQLException.
				throw e.getCause();
			}
		}
	}
}
