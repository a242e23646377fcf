package com.evdarel.mobile.utils;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 非空且不全为空白 */
	public static boolean hasStringContent(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** 两个yyyy-MM-dd日期，开始不晚于结束 */
	public static boolean isDateSectionValid(String beginDate, String endDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		df.setLenient(false);
		try {
			if (!beginDate.matches("\\d{4}-\\d{2}-\\d{2}") || !endDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
				return false;
			}
			return !df.parse(beginDate).after(df.parse(endDate));
		} catch (ParseException e) {
			return false;
		}
	}

	/** 当前时刻，yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** 当前时刻，不带分隔符：yyyyMMddHHmmss */
	public static String getNoSplitCurrentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** 字符串的ASCII形式，非ASCII字符为'?' */
	public static String getASCIIString(String str) {
		return new String(str.getBytes(StandardCharsets.US_ASCII), StandardCharsets.US_ASCII);
	}

	public static String getASCIIString(int value) {
		return String.valueOf(value);
	}
}
