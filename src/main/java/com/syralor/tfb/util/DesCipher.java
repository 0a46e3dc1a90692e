/*
 * Encrypts and decrypts text with Triple DES in ECB mode with PKCS5 padding, using GBK for both
 * text and key bytes. The Base64 pair wraps the byte methods: ciphertext is Base64-encoded, then
 * '+' and '/' are swapped for '-' and '_' and newlines removed, and decryptFromBase64 undoes those
 * swaps before decoding. Any failure yields an empty string from the Base64 methods and null from
 * the byte methods.
 */
package com.syralor.tfb.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密算法工具类.
 */
public class DesCipher {
	private static String ALGORITHM = "DESede";
	private static String PADDING = "PKCS5Padding";
	private static String CHARSET = "GBK";

	public static String encryptToBase64(String data, String key) {
		String enData = "";
		try {
			if (TextUtils.isEmpty(data)) {
				return enData;
			} else {
				byte[] enArray = encrypt(data.getBytes(CHARSET), key);
				enArray = Base64.encode(enArray, Base64.DEFAULT);
				enData = new String(enArray, CHARSET);
				// 替换某些特殊字符
				enData=enData.replaceAll("\\+", "-");
				enData=enData.replaceAll("/", "_");
				// Base64.DEFAULT breaks lines every 76 characters; stripping them keeps the result
				// on one line.
				enData=enData.replaceAll("\n", "");
				return enData;
			}
		} catch (Exception e) {
			Logger.error("des3AndBase64", "3des加密并base64编码-异常");
			return "";
		}
	}

	/**
	 * Fits the key to the 24 bytes DESede needs: a 10-byte key fills the first 10 and the
	 * remaining 14 stay zero, while a 30-byte key is cut to its first 24.
	 */
	private static byte[] getKeyBytes(String key) {
		byte[] keyBytes = new byte[24];
		byte[] temp = null;
		try {
			temp = key.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (keyBytes.length > temp.length) {
			System.arraycopy(temp, 0, keyBytes, 0, temp.length);
		}else {
			System.arraycopy(temp, 0, keyBytes, 0, keyBytes.length);
		}
		return keyBytes;
	}

	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] data, String key) {
		try {
			SecretKeySpec k = new SecretKeySpec(getKeyBytes(key), ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + "ECB" + "/"
					+ PADDING);
			cipher.init(Cipher.ENCRYPT_MODE, k);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decryptFromBase64(String data, String key) {
		String deData = "";
		try {
			if (TextUtils.isEmpty(data)) {
				return deData;
			} else {
				// 还原某些特殊字符
				data=data.replaceAll("-", "+");
				data=data.replaceAll("_", "/");
				byte[] enArray = data.getBytes(CHARSET);
				enArray = Base64.decode(enArray, Base64.DEFAULT);
				// If decrypt returns null, the String constructor below throws and the catch
				// returns an empty string.
				enArray = decrypt(enArray, key);
				deData = new String(enArray,CHARSET);
				return deData;
			}
		} catch (Exception e) {
			Logger.error("des3AndBase64", "base64解码并3des解密-异常");
			return "";
		}
	}

	public static byte[] decrypt(byte[] data, String key) {
		try {
			SecretKeySpec k = new SecretKeySpec(getKeyBytes(key), ALGORITHM);
			Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + "ECB" + "/"
					+ PADDING);
			cipher.init(Cipher.DECRYPT_MODE, k);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
