/*
 * Static wrappers around Util's shared-preference helpers, with one key constant per value. String
 * getters return null, and getPunchFlag returns false, when nothing has been saved. Other screens
 * read these values, such as the account number and unit ID in VolunteerActivity and the punch
 * flag that decides whether punching needs a scan.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;

import com.jaltero.util.Util;

/**
 * 志愿者账号的本地保存。键名都带 volunteer_ 前缀，与 user.UserUtil 的账号分开。
 */
public class VolunteerUtil {
	/**
	 * These key strings are what gets persisted; renaming one loses any values already saved under
	 * the old name.
	 */
	public static final String ACCOUNT_NUM = "volunteer_account_num";
	public static final String USER_ID = "volunteer_user_id";
	public static final String NICK_NAME = "volunteer_nick_name";
	/** 打卡签名用的 zid */
	public static final String Z_ID = "volunteer_z_id";
	/** 单位ID */
	public static final String C_ID = "volunteer_c_id";
	/** 工作人员ID */
	public static final String A_ID = "volunteer_a_id";
	/** 是否已上岗（打过上班卡还没下班） */
	public static final String PUNCH_FLAG = "volunteer_punch_flag";
	/**
	 * Written by setPunchStartTime and read back by getPunchStartTime as an opaque string.
	 */
	public static final String PUNCH_START_TIME = "volunteer_punch_start_time";
	public static final String PUNCH_TITLE = "volunteer_punch_title";

	/**
	 * Each setter overwrites the previous value for its key.
	 */
	public static void setAccountNum(Context context, String account_num) {
		Util.setSharePreParam(context, ACCOUNT_NUM, account_num);
	}

	public static String getAccountNum(Context context) {
		return Util.getSharePreParam(context, ACCOUNT_NUM, null);
	}

	public static void setUserId(Context context, String user_id) {
		Util.setSharePreParam(context, USER_ID, user_id);
	}

	public static String getUserId(Context context) {
		return Util.getSharePreParam(context, USER_ID, null);
	}

	public static void setNickName(Context context, String nick_name) {
		Util.setSharePreParam(context, NICK_NAME, nick_name);
	}

	public static void setZID(Context context, String z_id) {
		Util.setSharePreParam(context, Z_ID, z_id);
	}

	public static String getZID(Context context) {
		return Util.getSharePreParam(context, Z_ID, null);
	}

	public static void setCID(Context context, String c_id) {
		Util.setSharePreParam(context, C_ID, c_id);
	}

	public static String getCID(Context context) {
		return Util.getSharePreParam(context, C_ID, null);
	}

	public static void setAID(Context context, String a_id) {
		Util.setSharePreParam(context, A_ID, a_id);
	}

	public static String getAID(Context context) {
		return Util.getSharePreParam(context, A_ID, null);
	}

	/**
	 * Saved as a boolean, so it must be read with a boolean default as getPunchFlag does.
	 */
	public static void setPunchFlag(Context context, boolean punch_flag) {
		Util.setSharePreParam(context, PUNCH_FLAG, punch_flag);
	}

	/**
	 * Defaults to false, so a device that has never punched is treated as not on duty and goes
	 * through the scanner.
	 */
	public static boolean getPunchFlag(Context context) {
		return Util.getSharePreParam(context, PUNCH_FLAG, false);
	}

	public static void setPunchStartTime(Context context, String start_time) {
		Util.setSharePreParam(context, PUNCH_START_TIME, start_time);
	}

	public static String getPunchStartTime(Context context) {
		return Util.getSharePreParam(context, PUNCH_START_TIME, null);
	}

	public static void setPunchTitle(Context context, String title) {
		Util.setSharePreParam(context, PUNCH_TITLE, title);
	}

	public static String getPunchTitle(Context context) {
		return Util.getSharePreParam(context, PUNCH_TITLE, null);
	}
}
