package com.receive.sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks verification codes out of message text.
 */
public class SmsMatch {

	// A run of 4 to 6 digits that is not part of a longer run of digits.
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	/** The first run of 4-6 digits in body, or "" when there is none. */
	public static String matchRegistCode(String body) {
		Matcher m = CODE.matcher(body);
		if (m.find()) {
			return m.group();
		}
		return "";
	}
}
