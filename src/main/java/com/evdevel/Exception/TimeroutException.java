/*
 * Checked exception that always carries the fixed message "request timed out".
 */
package com.evdevel.Exception;

/**
 * post 在超时时间内没有收到服务器的返回
 */
public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;

	public TimeroutException() {
		super("request timed out");
	}
}
