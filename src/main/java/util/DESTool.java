/*
 * Turns text into a hex token with DES through the platform's Cipher. Checked crypto exceptions
 * come out as IllegalStateException.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES of request fields (NetApi).
 */
public class DESTool {
	/**
	 * DES/ECB/PKCS5Padding of data's UTF-8 bytes with the first 8 bytes of key (zero-padded when
	 * shorter); the cipher text as upper-case hex, which needs no escaping in a query.
	 */
	public static String encrypt(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : out) {
				// The mask maps a negative byte to 0–255, so every byte gives exactly two digits.
				// PKCS5 pads the data to whole 8-byte blocks, so 5 data bytes give 16 hex
				// characters and 8 data bytes give 32.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
