/*
 * Checks form input. A username passes with no ASCII space, no character from the listed CJK,
 * punctuation or width blocks, and 6 to 24 characters. A phone number must be 11 digits starting
 * with 1 and a non-zero digit. A code must be exactly six ASCII digits.
 */
package com.welsavik.health.util;

import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

	/**
	 * 当字符串包含空格时识别为不合格
	 * 
	 * @param text
	 *            输入框中的字符串
	 * @return 若字符串包含空格返回true，反之返回false
	 */
	public static boolean containsSpace(String text) {
		// Only the ASCII space counts; tabs and other whitespace pass.
		return text.contains(" ");
	}

	public static boolean containsChinese(String str) {
		char[] chars = str.toCharArray();
		boolean isChinese = false;
		for (int i = 0; i < chars.length; i++) {
			UnicodeBlock ub = UnicodeBlock.of(chars[i]);
			// Beyond CJK ideographs, the general punctuation and half/full-width blocks also
			// count, so full-width Latin letters or curly quotes make a string count as Chinese
			// here.
			if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
					|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
					|| ub == UnicodeBlock.GENERAL_PUNCTUATION) {
				isChinese = true;
				break;
			}
		}
		return isChinese;
	}

	/**
	 * 判断输入的文本长度是否在限定的范围之内 String.length()方法自动识别汉字，如果文本中全是汉字，每个汉字也算是一个字符，效果为：“最大输入长度”=
	 * “字符最大容纳数”=“最大字符数”（除去空格）
	 * 
	 * @param text
	 *            输入框中的文本
	 * @return 若输入字符串在限定范围之内返回true，反之返回false
	 */
	private static boolean isLengthInRange(String text) {
		// Example: 6 characters pass and 25 fail. In isValidUsername, containsSpace throws on null
		// before this null check is reached.
		return text != null && text.length() >= 6 && text.length() < 25;
	}

	/**
	 * 同时符合无空格、无汉字、输入文本长度在6到24位之间的，判定为合法的输入。
	 * 
	 * @param text
	 *            输入框文本
	 * @return 若同时符合三个条件返回true，反之返回false
	 */
	public static boolean isValidUsername(String text) {
		return !containsSpace(text) && !containsChinese(text)
				&& isLengthInRange(text);
	}

	/**
	 * 检测是否是正确的手机号码
	 */
	public static boolean isPhoneNumber(String text) {
		// Example: "13000000000" matches; "10000000000" fails on its second digit, and a 12-digit
		// number fails on length.
		Pattern pattern = Pattern.compile("^[1][1-9][0-9]{9}$");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	/**
	 * 6位数字
	 */
	public static boolean isValidCode(String text) {
		// Order matters for null: isNumeric runs first and throws before isSixChars can return
		// false.
		return isNumeric(text) && isSixChars(text);
	}
	
	/**
	 * 数字
	 */
	private static boolean isNumeric(String str) {
		// Digits only, so a sign or a decimal point fails.
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher isNum = pattern.matcher(str);
		return (isNum.matches());
	}
	
	/**
	 * 验证码是否为6位
	 */
	private static boolean isSixChars(String code) {
		return code != null && code.length() == 6;
	}
}
