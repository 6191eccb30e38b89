/*
 * Encrypts and decrypts UTF-8 strings with a key derived from a string. The two methods share the
 * layout of IV prefix plus cipher text, so only output of encrypt is valid input to decrypt. Both
 * throw on any crypto or encoding failure.
 */
package com.core.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 encryption of strings. The key is the first 16 bytes of the SHA-256 of the
 * key string; the output is Base64 of a random 16-byte IV followed by the cipher text.
 */
public final class AESUtil {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private AESUtil() {
	}

	public static String encrypt(String key, String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh random IV on every call makes the same text and key give a different result each
		// time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(plain.getBytes("UTF-8"));
		// Example: a 5-byte text pads to one 16-byte block, so out is 32 bytes and the Base64
		// string is 44 characters.
		byte[] out = new byte[IV_LENGTH + enc.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first 16 decoded bytes are the IV and the rest is the cipher text; input shorter
		// than 16 bytes makes IvParameterSpec throw.
		cipher.init(Cipher.DECRYPT_MODE, toKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec toKey(String key) throws Exception {
		// Any key string works, short or long, because the digest always has a fixed length.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
