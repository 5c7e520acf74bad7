/*
 * Decrypts hex text with AES, using the MD5 digest of a passphrase as the key. decrypt hashes the
 * key, hexToBytes turns the text into cipher bytes, and any failure along the way becomes null.
 */
package com.jaltero.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器下发的加密数据（如视频地址）：AES/ECB/PKCS5Padding，
 * 密钥为key的MD5（16字节），数据为十六进制文本
 */
public class AESUtils {

	/**
	 * 解密失败时返回null
	 */
	public static String decrypt(String key, String data) {
		try {
			// MD5 always gives 16 bytes, so any key string yields a valid AES-128 key.
			byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
			// A wrong key or damaged data usually fails the padding check and throws, which ends
			// in null.
			return new String(cipher.doFinal(hexToBytes(data)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads two hex digits per byte, so "0aFF" gives {10, -1}. An odd trailing digit is ignored,
	 * and a non-hex pair throws.
	 */
	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
