/*
 * Encrypts a string with password-based DES, where the key comes from an MD5 derivation of the
 * password and salt over 100 iterations, and returns the ciphertext as lowercase hex. decode
 * reverses this, so both sides need the same password, salt and default charset. Any failure
 * prints the stack trace and returns null instead of throwing.
 */
package com.prirolia.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Hex;

public class PBEStrategy {

	public static String encode(String src, String password, String salt) {
		try {
			// The salt and the plaintext use the platform default charset, so encode and decode
			// must run under the same default for a round trip to match.
			byte[] saltByte = salt.getBytes();
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance("PBEWITHMD5andDES");
			SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
			// The iteration count of 100 must equal the one in decode, or decryption fails.
			PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(saltByte,
					100);
			Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, pbeParameterSpec);
			byte[] data = cipher.doFinal(src.getBytes());
			return new String(Hex.encodeHex(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public static String decode(String src, String password, String salt) {
		try {
			byte[] saltByte = salt.getBytes();
			PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(saltByte,
					100);
			new PBEParameterSpec(saltByte, 100);
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance("PBEWITHMD5andDES");
			SecretKey secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
			Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, pbeParameterSpec);
			// An odd-length or non-hex input makes decodeHex throw, and a wrong password or salt
			// usually fails padding in doFinal; both cases end in the catch and return null.
			byte[] input = Hex.decodeHex(src.toCharArray());
			return new String(cipher.doFinal(input));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

}
