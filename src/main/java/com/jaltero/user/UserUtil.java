/*
 * Stores the signed-in user's account number, nickname, user id, password digest, mail account and
 * phone in shared preferences under fixed keys. The getters for nickname, account number and user
 * id fall back to a cache file of the same name when the preference is null or empty. That is why
 * the register flow writes those files too. Password, mail account and phone have no fallback and
 * return null when unset.
 */
package com.jaltero.user;

import android.content.Context;

import com.pellavia.cache.FileUtils;
import com.jaltero.util.Util;

public class UserUtil {
	/**
	 * These names double as the cache file names read by the fallback getters; a renamed key no
	 * longer finds values saved under the old name.
	 */
	public static final String PHONE = "phone";
	public static final String USER_ID = "user_id";
	public static final String NICK_NAME = "nick_name";
	public static final String PASSWORD = "password";
	public static final String ACCOUNT_NUM = "account_num";
	public static final String MAIL_ACCOUNT_NUM = "mail_account_num";

	public static void setNickName(Context context, String nick_name) {
		String key = NICK_NAME;
		Util.setSharePreParam(context, key, nick_name);
	}

	public static String getNickName(Context context) {
		String key = NICK_NAME;
		String nick_name = Util.getSharePreParam(context, key, null);
		// An empty string counts as missing, so a cleared preference still falls through to the
		// file.
		if (nick_name == null || nick_name.equals("")) {
			nick_name = FileUtils.read(context.getApplicationContext(), key);
		}
		return nick_name;
	}

	public static void setAccountNum(Context context, String account_num) {
		String key = ACCOUNT_NUM;
		Util.setSharePreParam(context, key, account_num);
	}

	public static String getAccountNum(Context context) {
		String key = ACCOUNT_NUM;
		String account_num = Util.getSharePreParam(context, key, null);
		if (account_num == null || account_num.equals("")) {
			account_num = FileUtils.read(context.getApplicationContext(), key);
		}
		return account_num;
	}

	public static void setPassWord(Context context, String password) {
		String key = PASSWORD;
		Util.setSharePreParam(context, key, password);
	}

	public static String getPassWord(Context context) {
		String key = PASSWORD;
		// There is no file fallback here; the digest lives only in preferences.
		return Util.getSharePreParam(context, key, null);
	}

	/********************************************************************* 
	 * @category USER ID
	 *********************************************************************
	 */
	public static void setUserId(Context context, String user_id) {
		String key = USER_ID;
		Util.setSharePreParam(context, key, user_id);

	}

	public static String getUserId(Context context) {
		String key = USER_ID;
		String user_id = Util.getSharePreParam(context, key, null);
		if (user_id == null || user_id.equals("")) {
			user_id = FileUtils.read(context.getApplicationContext(), key);
		}
		return user_id;
	}

	/********************************************************************* 
	 * @category MAIL ACCOUNT NUM
	 *********************************************************************
	 */
	public static void setMailAccountNum(Context context, String account_num) {
		String key = MAIL_ACCOUNT_NUM;
		Util.setSharePreParam(context, key, account_num);
	}

	public static String getMailAccountNum(Context context) {
		String key = MAIL_ACCOUNT_NUM;
		// There is no file fallback; null means no mail account was stored.
		return Util.getSharePreParam(context, key, null);
	}

	/********************************************************************* 
	 * @category PHONE
	 *********************************************************************
	 */
	public static void setPhone(Context context, String phone) {
		String key = PHONE;
		Util.setSharePreParam(context, key, phone);
	}

	public static String getPhone(Context context) {
		String key = PHONE;
		return Util.getSharePreParam(context, key, null);
	}
}
