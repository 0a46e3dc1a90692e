/*
 * Static string helpers: blank checks and defaults, searching and counting substrings, left
 * padding, reading a text file, and checking or filtering characters by CharType, CJK blocks,
 * phone-number and email patterns.
 */
package com.syralor.tfb.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.Character.UnicodeBlock;
import java.util.regex.Pattern;

/**
 * 字符串工具类.
 */
public class StringUtils {

	/**
	 * Returns the index of the zero-based nth occurrence by cutting the string after each match
	 * and adding the cut length: in "a,b,c" with "," nth 0 gives 1 and nth 1 gives 3, while nth 2
	 * finds no third comma and gives -1.
	 */
	public static int indexOfNth(String str, String value, int nth) {
		if (str != null) {
			if (str.indexOf(value) == -1) {
				return -1;
			}
		} else {
			return -1;
		}
		String tempStr = str;
		int beginIndex = value.length();
		int countIndex = 0;
		int tempIndex = 0;
		int i = 0;
		while (tempIndex != -1 && nth >= i) {
			tempIndex = tempStr.indexOf(value);
			if (tempIndex == -1) {
				break;
			} else {
				countIndex += tempIndex;
				if (i != 0) {
					countIndex += value.length();
				}
				tempStr = tempStr.substring(tempIndex + beginIndex);
			}
			i++;
		}
		if (nth >= i) {
			countIndex = -1;
		}
		return countIndex;

	}

	/**
	 * Decodes with the platform default charset and ends every line, the last included, with "\n";
	 * on a read error it returns whatever was read before it.
	 */
	public static String readFile(File file) {
		StringBuilder result = new StringBuilder();
		BufferedReader reader = null;
		InputStreamReader inputReader = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			inputReader = new InputStreamReader(in);
			reader = new BufferedReader(inputReader);
			String line = null;
			while ((line = reader.readLine()) != null) {
				result.append(line);
				result.append("\n");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
				if (inputReader != null)
					inputReader.close();
				if (in != null)
					in.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result.toString();
	}

	/**
	 * Prepends pad (length minus value length) times, so padLeft("7", 3, "0") gives "007"; a
	 * longer value is returned as is, and a multi-character pad can overshoot length.
	 */
	public static String padLeft(String value, int length, String pad) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < (length - value.length()); i++) {
			sb.append(pad);
		}
		sb.append(value);
		return sb.toString();
	}

	/**
	 * Whitespace counts as empty here: defaultIfEmpty("  ", "x") gives "x".
	 */
	public static String defaultIfEmpty(String src, String ifblank) {
		return !isBlank(src) ? src : ifblank;
	}

	/**
	 * Besides ideographs this accepts CJK punctuation, general punctuation and half/full-width
	 * forms, so a full-width comma counts as Chinese.
	 */
	private static boolean isChineseChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION;
	}

	public static boolean isBlank(String str) {
		return (str == null) || (str.trim().length() == 0);
	}

	/**
	 * Builds one character class from the types, so the whole string must use only those
	 * characters; a blank string passes. For example "abc12" matches english with number but not
	 * english alone.
	 */
	public static boolean matchesCharTypes(String str, CharType... types) {
		if (isBlank(str)) {
			return true;
		}
		StringBuffer patternStr = new StringBuffer();
		patternStr.append("[");
		for (CharType type : types) {
			switch (type) {
				case chinese :
					patternStr.append("\u4E00-\u9FBF");
					break;
				case english :
					patternStr.append("a-zA-Z");
					break;
				case number :
					patternStr.append("0-9");
					break;
			}
		}
		patternStr.append("]+");
		Pattern p = Pattern.compile(patternStr.toString());
		return p.matcher(str).matches();
	}

	/**
	 * Counts non-overlapping matches: "aaaa" with "aa" gives 2, and a null string gives 0.
	 */
	public static int countOccurrences(String str, String value) {
		int countNumber = 0;
		if (str != null) {
			int countIndex = 0;
			String tmpStr = str;
			while (countIndex != -1) {
				countIndex = tmpStr.indexOf(value);
				if (countIndex == -1) {
					return countNumber;
				} else {
					tmpStr = tmpStr.substring(countIndex + value.length());
					countNumber++;
				}
			}
		}
		return countNumber;
	}

	public static String filterChars(String str, CharType... types) {
		if (isBlank(str)) {
			return "";
		}
		StringBuffer patternStr = new StringBuffer();
		patternStr.append("[");
		for (CharType type : types) {
			switch (type) {
				case chinese :
					patternStr.append("\u4E00-\u9FBF");
					break;
				case english :
					patternStr.append("a-zA-Z");
					break;
				case number :
					patternStr.append("0-9");
					break;
			}
		}
		patternStr.append("]+");
		Pattern p = Pattern.compile(patternStr.toString());
		char[] chars = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (char ch : chars) {
			// Each character is tested alone, so filterChars("ab12cd", number) keeps "12".
			if (p.matcher(String.valueOf(ch)).find()) {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static String emptyIfBlank(String str) {
		return defaultIfEmpty(str, "");
	}

	public static boolean containsChinese(String str) {
		if (isBlank(str)) {
			return false;
		}
		char[] chars = str.toCharArray();
		boolean isGB2312 = false;
		for (char ch : chars) {
			isGB2312 = isChineseChar(ch);
			if (isGB2312) {
				return true;
			}
		}
		return isGB2312;
	}

	public static boolean isPhoneNumber(String str) {
		// Requires 11 characters: 1, then one of 3, 4, 5, 7 or 8, then nine digits, e.g.
		// "13812345678".
		return (!isBlank(str) && str.length() == 11) ? Pattern.compile("^(1[34578][0-9])\\d{8}$").matcher(str).matches() : false;
	}

	public static boolean isEmail(String str) {
		return isBlank(str) ? false : Pattern.compile("^\\w+@\\w+\\.\\w+([-\\.]\\w+)*$").matcher(str).matches();
	}
	
}
