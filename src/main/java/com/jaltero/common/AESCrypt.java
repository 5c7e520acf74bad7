/*
 * Each instance derives its AES key once in the constructor. encrypt and decrypt then build a
 * fresh Cipher per call with that key and the fixed IV, so one instance can serve both directions
 * without shared cipher state.
 */
package com.jaltero.common;

import android.util.Base64;

import com.jaltero.util.Util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/CBC/PKCS5Padding，密钥为KEY的SHA-256，零向量，Base64文本），以及MD5
 */
public class AESCrypt {

	/** 与网页端约定的密钥 */
	private static final String KEY = "YOUR_AES_KEY";
	private final SecretKeySpec key;
	private final IvParameterSpec iv = new IvParameterSpec(new byte[16]);

	public AESCrypt() throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// SHA-256 yields 32 bytes, so the key is AES-256 whatever the length of KEY.
		key = new SecretKeySpec(digest.digest(KEY.getBytes("UTF-8")), "AES");
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, iv);
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// NO_WRAP keeps the output on one line; decrypt must decode with the same flag.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key, iv);
		// A wrong key or altered text usually fails the padding check and throws from doFinal.
		byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(decrypted, "UTF-8");
	}

	/**
	 * 小写十六进制的MD5
	 */
	public static String md5(String text) {
		return Util.getMessageDigest(text);
	}
}
