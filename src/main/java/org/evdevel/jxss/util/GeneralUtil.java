package org.evdevel.jxss.util;

public class GeneralUtil {

	/**
	 * 快速注册的临时用户名(也作昵称): 字母数字, 不超过 8 位
	 */
	public static String getTempUserName(int n) {
		// At least six digits, zero-padded: 42 gives "jx000042".
		return "jx" + String.format("%06d", n);
	}
}
