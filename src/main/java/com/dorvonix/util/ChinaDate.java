/*
 * Converts a Gregorian date to lunar month and day text. The date becomes a day count from lunar
 * new year 1900. Whole lunar years, then months with any leap month, are subtracted using the bit
 * table, and the days left name the day. getCurDay feeds in today's date from Calendar.
 */
package com.dorvonix.util;

import java.util.Calendar;

/**
 * Chinese lunar date of today, from the lunar month table for 1900 to 2100.
 */
public class ChinaDate {

	/**
	 * One entry per lunar year from 1900: bits 15..4 say whether months 1..12 have 30 days (else
	 * 29), bits 3..0 name the leap month (0 = none), bit 16 says whether the leap month has 30
	 * days.
	 */
	private static final int[] lunarInfo = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,// 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,// 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,// 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,// 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,// 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,// 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,// 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,// 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,// 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,// 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,// 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,// 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,// 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,// 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,// 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,// 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,// 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,// 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,// 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,// 2090
			0x0d520 };// 2100

	/**
	 * Indexed by month - 1; a leap month reuses its month's name with 闰 in front.
	 */
	private static final String[] monthNames = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	/**
	 * Tens prefix picked by day / 10: 0 for days 1-9, 1 for 11-19, 2 for 21-29.
	 */
	private static final String[] tenNames = { "初", "十", "廿", "三" };
	private static final String[] digitNames = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** The leap month of the year (1..12), 0 if none. */
	private static int leapMonth(int year) {
		// Year must lie in 1900..2100, else the index leaves the table.
		return lunarInfo[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0)
			return 0;
		return (lunarInfo[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Shifting 0x10000 right by month gives bit 15 for month 1 (0x8000) down to bit 4 for
		// month 12 (0x10).
		return (lunarInfo[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int sum = 0;
		for (int m = 1; m <= 12; m++)
			sum += monthDays(year, m);
		// Twelve regular months plus the leap month, which adds 0 days when there is none.
		return sum + leapDays(year);
	}

	/** Days since 1970-01-01 of a Gregorian date. */
	private static long epochDay(int y, int m, int d) {
		// Years are counted from March, so the leap day falls at the end of a year; January and
		// February belong to the year before.
		y -= m <= 2 ? 1 : 0;
		long era = (y >= 0 ? y : y - 399) / 400;
		long yoe = y - era * 400;
		long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		// 719468 is the day number of 1970-01-01 in this count, e.g. 1970-01-01 gives era 4 and
		// doe 135080, and 584388 + 135080 - 719468 = 0.
		return era * 146097 + doe - 719468;
	}

	/**
	 * Lunar month and day of a Gregorian date from 1900-01-31 (lunar 1900, first day of 正月) to
	 * the end of lunar 2100, e.g. "腊月初七" or "闰四月十五".
	 */
	public static String getLunarDay(int year, int month, int day) {
		// Day 0 is 正月初一 of lunar 1900.
		int offset = (int) (epochDay(year, month, day) - epochDay(1900, 1, 31));
		int y = 1900;
		// Strips whole lunar years; afterwards offset is the day index inside year y.
		while (offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		int leap = leapMonth(y);
		int m = 1;
		boolean isLeap = false;
		while (true) {
			int days = isLeap ? leapDays(y) : monthDays(y, m);
			if (offset < days)
				break;
			offset -= days;
			// After regular month m equal to the leap number comes the leap month of the same
			// number, then m + 1.
			if (!isLeap && m == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		// offset is 0-based, so +1 gives the day of the month, e.g. offset 14 gives 十五.
		return (isLeap ? "闰" : "") + monthNames[m - 1] + "月" + dayName(offset + 1);
	}

	private static String dayName(int d) {
		// Days 10, 20 and 30 get fixed names, since d % 10 - 1 would be -1 for them.
		if (d == 10)
			return "初十";
		if (d == 20)
			return "二十";
		if (d == 30)
			return "三十";
		// e.g. 1 gives 初一, 15 gives 十五 and 21 gives 廿一.
		return tenNames[d / 10] + digitNames[d % 10 - 1];
	}

	/** Today's lunar date, e.g. "腊月初七". */
	public static String getCurDay() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so +1 gives the 1-based month that epochDay takes.
		return getLunarDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}
}
