package cn.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date and time helpers shared by the app.
 */
public class DateUtil {

	/** The time the text gives in the pattern, in milliseconds. */
	public static long parseToMillis(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text).getTime();
	}
}
