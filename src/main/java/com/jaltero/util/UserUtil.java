/*
 * Saves and reads the signed-in user's nick name, account number, password, user id, mail account
 * and phone as string entries in the shared preferences store through Util. Each setter overwrites
 * its key, and each getter returns null when the key has never been written.
 */
package com.jaltero.util;

import android.content.Context;

public class UserUtil {

	/**
	 * These are the preference keys; changing one makes previously saved values unreachable.
	 */
	public static final String NICK_NAME = "nick_name";
	public static final String ACCOUNT_NUM = "account_num";
	public static final String PASSWORD = "password";
	public static final String USER_ID = "user_id";
	public static final String MAIL_ACCOUNT_NUM = "mail_account_num";
	public static final String PHONE = "phone";

	public static void setNickName(Context context, String nick_name) {

		Util.setSharePreParam(context, NICK_NAME, nick_name);
	}

	public static String getNickName(Context context) {

		// Returns null, not "", when the key was never set.
		return Util.getSharePreParam(context, NICK_NAME, null);
	}

	public static void setAccountNum(Context context, String account_num) {

		Util.setSharePreParam(context, ACCOUNT_NUM, account_num);
	}

	public static String getAccountNum(Context context) {

		return Util.getSharePreParam(context, ACCOUNT_NUM, null);
	}

	public static void setPassWord(Context context, String password) {

		// Stored exactly as passed; this class does no hashing or encoding.
		Util.setSharePreParam(context, PASSWORD, password);
	}

	public static String getPassWord(Context context) {

		return Util.getSharePreParam(context, PASSWORD, null);
	}

	public static void setUserId(Context context, String user_id) {

		Util.setSharePreParam(context, USER_ID, user_id);
	}

	public static String getUserId(Context context) {

		// The id is kept as a string, whatever form the caller uses.
		return Util.getSharePreParam(context, USER_ID, null);
	}

	public static void setMailAccountNum(Context context, String account_num) {

		Util.setSharePreParam(context, MAIL_ACCOUNT_NUM, account_num);
	}

	public static String getMailAccountNum(Context context) {

		return Util.getSharePreParam(context, MAIL_ACCOUNT_NUM, null);
	}

	public static void setPhone(Context context, String phone) {

		Util.setSharePreParam(context, PHONE, phone);
	}

	public static String getPhone(Context context) {

		return Util.getSharePreParam(context, PHONE, null);
	}

}
