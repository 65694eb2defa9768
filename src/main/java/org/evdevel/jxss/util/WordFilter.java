/*
 * Masks listed sensitive words by replacing each of their characters with "*". The UTF-8 list file
 * is read again on every call. Each line of the file becomes a pattern in which every character is
 * a group, followed by an optional run of separators such as spaces, digits, ASCII letters and
 * ASCII or full-width punctuation. An error while reading is printed, and the text masked so far
 * is returned.
 */
package org.evdevel.jxss.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordFilter {
	public static String filter(String word) {

		// If this file cannot be opened, the exception is caught and the input is returned
		// unchanged.
		File file = new File("\\敏感词.txt");
		FileInputStream fis = null;
		BufferedReader br = null;
		try {

			fis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fis, "utf-8"));
			String s;
			while ((s = br.readLine()) != null) {
				String pattern = "";
				for (int i = 0; i < s.length(); i++) {
					// For the entry "ab", the text "a_1b" matches, and masking groups 1 and 2
					// gives "*_1*", while the separators are kept.
					pattern += "(" + s.charAt(i) + ")[\\s_\\\\0-9a-zA-Z?+*=,.!#@%^&\\-，。？、：；（）]*";
				}
				Matcher matcher = Pattern.compile(pattern).matcher(word);
				while (matcher.find()) {
					for (int i = 1; i <= matcher.groupCount(); i++) {
						// Each group covers one character and is swapped for one "*", so the
						// string length never changes and later match offsets still point at the
						// right places.
						word = replace(word, matcher.start(i), matcher.end(i), "*");
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return word;

	}

	/**
	 * Keeps the text before `start` and from `end` on, so `replace("abc", 1, 2, "*")` gives "a*c";
	 * indices outside the string throw.
	 */
	public static String replace(String string, int start, int end, String newString) {
		String head = string.substring(0, start);
		String tail = string.substring(end);
		return head + newString + tail;
	}
}
