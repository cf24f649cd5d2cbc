/*
 * Encrypts text with AES under a 128-bit key made by hashing a passphrase with MD5, and
 * hex-encodes the result through MD5Util.toHex; encryptAccess applies this to a MAC.
 */
package com.letv.epg.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding；128 位密钥取自密钥串的 MD5，密文为小写十六进制
 */
public class AES {

	private static final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";

	private final SecretKeySpec keySpec;

	public AES(String key) throws Exception {
		// MD5 always yields 16 bytes, so a passphrase of any length gives a valid AES-128 key.
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		keySpec = new SecretKeySpec(raw, "AES");
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		return MD5Util.toHex(cipher.doFinal(text.getBytes("UTF-8")));
	}

	/**
	 * 接口访问令牌：用固定密钥加密 MAC；失败返回 ""
	 */
	public static String encryptAccess(String mac) {
		try {
			// A null mac is encrypted as the text "null".
			return new AES(ACCESS_KEY).encrypt(String.valueOf(mac));
		} catch (Exception e) {
			return "";
		}
	}
}
