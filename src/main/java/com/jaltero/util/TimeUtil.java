/*
 * Formats durations and timestamps as clock strings and as relative "time ago" labels. The
 * timestamp helpers parse with SimpleDateFormat in the default locale and timezone and compare
 * against the current clock. getCurrentTime produces the "yyyy-MM-dd HH:mm:ss" string that other
 * code compares as text. Parse failures are printed rather than thrown, and callers get an empty
 * string instead.
 */
package com.jaltero.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class TimeUtil {

	public static String millsecondToHMS(int ms) {
		StringBuilder sb = new StringBuilder();
		String hStr, mStr, sStr;
		// Each unit is an integer division of what remains, e.g. 3723000 ms gives h=1, remainder
		// 123000, m=2, s=3, so "01:02:03"; hours are not wrapped at 24, so 100 or more prints
		// three digits.
		int h = ms / (60 * 60 * 1000);
		if (h < 10) {
			hStr = "0" + h;
		} else {
			hStr = "" + h;
		}
		int hremainder = ms % (60 * 60 * 1000);

		int m = hremainder / (60 * 1000);

		if (m < 10) {
			mStr = "0" + m;
		} else {
			mStr = "" + m;
		}
		int mremainder = hremainder % (60 * 1000);

		int s = mremainder / 1000;

		if (s < 10) {
			sStr = "0" + s;
		} else {
			sStr = "" + s;
		}
		sb.append(hStr).append(":").append(mStr).append(":").append(sStr);
		return sb.toString();
	}

	public static String stringForTime(long timeMs) {

		long totalSeconds = timeMs / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;

		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		// Hours are shown only when non-zero and are not padded: 3723000 ms gives "1:02:03", while
		// 65000 ms gives "01:05".
		return hours > 0 ?
				mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
						.toString() :
				mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	public static String getTime(String user_time) {

		if (TextUtils.isEmpty(user_time)) {
			return "";
		}
		String re_time = null;
		// Tried first; if the text has no fractional part, parse throws and the catch retries with
		// the plain seconds pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.s");
		try {
			Date d = sdf.parse(user_time);
			Date now = new Date();
			long l = d.getTime();
			long temp = now.getTime() - l;
			long day = temp / (24 * 60 * 60 * 1000);
			// Each unit is the remainder after the larger ones, e.g. a 3 h 25 m gap gives day 0,
			// hour 3, min 25 and returns the hours label; a future timestamp gives non-positive
			// values and the one-second label.
			long hour = (temp / (60 * 60 * 1000) - day * 24);
			long min = ((temp / (60 * 1000)) - day * 24 * 60 - hour * 60);
			if (day <= 0) {
				if (hour <= 0)
					if (min <= 0)
						return "1秒之前";
					else
						return min + "分钟之前";
				else
					return hour + "小时之前";

			}
			// Reached only for gaps of a day or more; keeps the first 10 digits of the 13-digit
			// millisecond value (whole seconds), which getStrTime multiplies back by 1000.
			re_time = String.valueOf(l).substring(0, 10);

		} catch (ParseException e1) {
			try {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date d = sdf1.parse(user_time);
				Date now = new Date();
				long l = d.getTime();
				long temp = now.getTime() - l;
				long day = temp / (24 * 60 * 60 * 1000);
				long hour = (temp / (60 * 60 * 1000) - day * 24);
				long min = ((temp / (60 * 1000)) - day * 24 * 60 - hour * 60);
				if (day <= 0) {
					if (hour <= 0)
						if (min <= 0)
							return "1秒之前";
						else
							return min + "分钟之前";
					else
						return hour + "小时之前";

				}
				re_time = String.valueOf(l).substring(0, 10);

			} catch (ParseException e) {

				e.printStackTrace();
			}
			e1.printStackTrace();
		}
		// Still null here only when neither pattern could parse the input.
		if (re_time == null) {
			return "";
		}
		return getStrTime(re_time);
	}

	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// Seconds are turned back into milliseconds and shown as month-day hour:minute in the
		// default timezone.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	/**
	 * 将标准的时间转换为昵称时间
	 *
	 * @param pretime 2011-08-16 15:21:00
	 * @return xx分钟前 xx小时前 xx天前
	 */
	public static String standardTime2NickTime(String pretime) {

		if (TextUtils.isEmpty(pretime)) {
			return "";
		}
		/**
		 2011-08-18 9:04:00
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		StringBuffer re = new StringBuffer();

		try {
			Date dt = (Date) sdf.parse(pretime);
			long dvalue = dt.getTime();

			long nowvalue = System.currentTimeMillis();

			// 时间差距
			long bt = (nowvalue - dvalue) / 1000;

			// Takes the absolute value, so future times get the same labels as past ones.
			if (bt < 0) {
				bt = -bt;
			}

			// Units are tested largest first, and anything a year or month away or over 7 days
			// collapses to the 7-day label; e.g. bt=90000 gives day 1 and "1天前", while bt=59 gives
			// min 0 and "1分钟前".
			int year = (int) bt / (365 * 24 * 60 * 60);
			int mon = (int) bt / (31 * 24 * 60 * 60);
			int day = (int) bt / (24 * 60 * 60);
			int hour = (int) bt / (60 * 60);
			int min = (int) bt / 60;

			if (year > 0) {

				re.append("7天前");

			} else if (mon > 0) {
				re.append("7天前");

			} else if (day > 0) {
				if (day <= 7) {
					re.append(day);
					re.append("天前");
				} else {
					re.append("7天前");
				}

			} else if (hour > 0) {
				re.append(hour);
				re.append("小时前");

			} else if (min == 0) {
				re.append("1分钟前");

			} else {
				re.append(min);
				re.append("分钟前");
			}

		} catch (ParseException e) {
			// On a parse failure re is still empty, so the method returns "".
			e.printStackTrace();
		}

		return re.toString();
	}

	/**
	 * 获取当前时间 2011-01-21　18:00:00
	 *
	 * @return
	 */
	public static String getCurrentTime() {

		long timel = System.currentTimeMillis();
		// A numeric millisecond string fails the date pattern, so the Long fallback in
		// noStandardTime2Format reads it.
		String time = noStandardTime2StandardTime(String.valueOf(timel));

		return time;

	}

	/**
	 * 将非标准的时间转换为标准时间
	 *
	 * @param pretime 1E10
	 * @return 2011-08-16 15:21:00
	 */
	public static String noStandardTime2StandardTime(String pretime) {
		return noStandardTime2Format(pretime, "yyyy-MM-dd HH:mm:ss");
	}

	public static String noStandardTime2StandardTimeYMD(String pretime) {
		return noStandardTime2Format(pretime, "yyyy-MM-dd");
	}

	public static String noStandardTime2Format(String pretime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		// falls back to the current time if pretime neither matches the format nor is a millisecond timestamp
		Date date_dest = new Date();
		try {
			// Accepts either text already in the format, which is normalised, or a millisecond
			// timestamp string; the output is always in the given format.
			date_dest = (Date) sdf.parse(pretime);
		} catch (Exception e) {
			try {
				date_dest = new Date(Long.parseLong(pretime));
			} catch (Exception e2) {

			}
		}
		String time = sdf.format(date_dest);

		return time;

	}

}
