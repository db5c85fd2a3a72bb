/*
 * Static helpers that format and parse dates, each call building its own SimpleDateFormat in the
 * default locale and time zone, and that count whole days or whole record intervals between two
 * dates by dividing the millisecond difference.
 */
package cn.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time helpers shared by the app.
 */
public class DateUtil {

	/** Minutes covered by one stored device record. */
	public static int intervalMinutes = 15;

	/** Now, in milliseconds. */
	public static long currentTime() {
		return System.currentTimeMillis();
	}

	/** Now in the pattern. */
	public static String formatNow(String pattern) {
		return formatDate(new Date(), pattern);
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
		// is shared between callers.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** A date written as yyyy-MM-dd. */
	public static Date parseDate(String text) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd").parse(text);
	}

	/** The time the text gives in the pattern, in milliseconds. */
	public static long parseToMillis(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text).getTime();
	}

	/** The date cut to what the pattern keeps, in milliseconds. */
	public static long parseToMillis(Date date, String pattern) throws ParseException {
		// Formats and then parses back, so whatever the pattern omits is dropped; with yyyy-MM-dd
		// any time of day becomes that day's midnight in the default zone.
		return parseToMillis(formatDate(date, pattern), pattern);
	}

	/** Whole days from earlier to later. */
	public static int daysBetween(Date later, Date earlier) {
		// Integer division truncates toward zero, so 47 hours apart gives 1, and a later argument
		// that is actually earlier gives zero or a negative count.
		return (int) ((later.getTime() - earlier.getTime()) / (24L * 60 * 60 * 1000));
	}

	/** Whole record intervals (intervalMinutes each) from earlier to later. */
	public static int intervalsBetween(Date later, Date earlier) {
		// With intervalMinutes at 15, dates 40 minutes apart give 2; intervalMinutes is a mutable
		// static shared by every caller and must not be 0, or the division throws
		// ArithmeticException.
		return (int) ((later.getTime() - earlier.getTime()) / (intervalMinutes * 60L * 1000));
	}
}
