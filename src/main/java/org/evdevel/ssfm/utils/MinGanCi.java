package org.evdevel.ssfm.utils;

/**
 * 敏感词: names, chat and mail must not contain any of these words.
 */
public class MinGanCi {
	private static final String[] words = { "管理员", "客服", "官方", "系统消息", "傻逼", "操你", "他妈的", "妈的",
			"王八蛋", "混蛋", "去死", "fuck", "shit" };

	/**
	 * Whether text contains a sensitive word (letters in any case).
	 */
	public static boolean isMinGan(String text) {
		// A null text throws NullPointerException. Only the text is lowered; every word is stored
		// in lower case and matched as a substring.
		String lower = text.toLowerCase();
		for (String word : words) {
			if (lower.contains(word)) {
				return true;
			}
		}
		return false;
	}
}
