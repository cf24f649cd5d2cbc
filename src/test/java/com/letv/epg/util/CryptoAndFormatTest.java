/*
 * Checks AES output by decrypting it with the JDK's AES/ECB/PKCS5Padding, keyed with the MD5
 * digest of the same key string. It also checks MD5Util's lowercase hex and the mobile number
 * check in RegularExprUtil.
 */
package com.letv.epg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoAndFormatTest {

	/** The auth server decrypts AuthInfo= with the MD5 of the shared key; the text goes unencoded into a URL. */
	@Test
	public void aesGivesUrlSafeHexTheServerCanDecrypt() throws Exception {
		String auth = "C80E7745CE2F$$user$$$$20240101$$1$$15$$";
		String hex = new AES("AES_KEY_PLACEHOLDER").encrypt(auth);
		// Lowercase hex in whole 16-byte blocks, each block being 32 hex digits.
		assertTrue(hex.matches("([0-9a-f]{32})+"));

		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The MD5 digest is 16 bytes long, which makes it an AES-128 key.
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("AES_KEY_PLACEHOLDER".getBytes("UTF-8")), "AES"));
		byte[] raw = new byte[hex.length() / 2];
		// Two hex digits per byte; values above 127 wrap to negative in the byte cast, which keeps
		// the same bit pattern for the cipher.
		for (int i = 0; i < raw.length; i++)
			raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		assertEquals(auth, new String(c.doFinal(raw), "UTF-8"));
	}

	@Test
	public void md5IsLowerCaseHex() {
		// The standard MD5 of "abc", in lowercase.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5String("abc"));
	}

	@Test
	public void mobileNumberMustBeWholeElevenDigitsWithAKnownPrefix() {
		// Ten digits, a leading letter, an unknown prefix and null must all be rejected.
		assertTrue(RegularExprUtil.isMobileNO("15300000000"));
		assertFalse(RegularExprUtil.isMobileNO("1530000000"));
		assertFalse(RegularExprUtil.isMobileNO("a15300000000"));
		assertFalse(RegularExprUtil.isMobileNO("12300000000"));
		assertFalse(RegularExprUtil.isMobileNO(null));
	}
}
