/*
 * Turns a secret string into an AES-128 key and encrypts text in CBC mode with PKCS5 padding.
 * encrypt puts a fresh random IV and then the cipher bytes into one Base64 string without line
 * breaks, and decrypt splits that same layout apart, so it reads only text that encrypt made with
 * an equal secret.
 */
package com.torleno.commonandroid.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short texts with a key derived from a secret string. The random IV is kept in
 * front of the cipher text, and the whole is Base64 text.
 */
public class Cryptor {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private final SecretKeySpec key;

	public Cryptor(String secret) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
			// The first 16 of the 32 SHA-256 bytes form the key, so the same secret always gives
			// the same key.
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("cryptor key", e);
		}
	}

	public String encrypt(String text) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV on each call makes two encryptions of one text differ, so stored values
			// cannot be compared as strings.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// copyOf keeps the IV and leaves zeros after it, which arraycopy then fills; a 5-byte
			// text pads to one 16-byte block, giving 32 bytes and 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encrypt", e);
		}
	}

	public String decrypt(String encoded) {
		try {
			byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
			// The cipher bytes start after the IV. A wrong key or altered text usually fails the
			// padding check and ends as IllegalStateException.
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("decrypt", e);
		}
	}
}
