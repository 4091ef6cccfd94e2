/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, through the provider
 * registered as "BC", using one static key and a fixed IV. encrypt turns UTF-8 text into
 * ciphertext rendered by HexUtils.encodeHexString, and decrypt reverses this via HexUtils.decode.
 * Each returns null on any exception, including a missing provider, and every call shares the key
 * built once in the static initializer.
 */
package com.quavivel.proto.enc;

import java.security.Key;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {
	private static String password = "REPLACE_WITH_KEY";
	private static final byte[] biv = new byte[] { 15, -12, 19, 82, 45, 69, 86, 12, 74, 122, -33, 45, 88, 18, 111, 32 };

	public static String DEFAULT_CHARSET = "utf-8";

	static Key key = null;
	static {
		// If building the key fails, key stays null, so later cipher.init calls throw and encrypt
		// and decrypt return null.
		try {
			key = getAKey(password.getBytes(DEFAULT_CHARSET));
		} catch (Exception e) {
		}
	}

	public static String decrypt(String contentIn) {
		String contentOut = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
			final IvParameterSpec iv = new IvParameterSpec(biv);

			cipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] contentDec = cipher.doFinal(HexUtils.decode(contentIn));
			contentOut = new String(contentDec, DEFAULT_CHARSET);
		} catch (Exception e) {
		}
		return contentOut;
	}

	public static String encrypt(String contentIn) {
		String contentOut = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
			byte[] contentDec = contentIn.getBytes(DEFAULT_CHARSET);
			final IvParameterSpec iv = new IvParameterSpec(biv);

			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] contentEnc = cipher.doFinal(contentDec);
			contentOut = HexUtils.encodeHexString(contentEnc);
		} catch (Exception e) {
		}
		return contentOut;
	}

	/**
	 * Prints the installed security providers, then round-trips a sample string and prints whether
	 * decrypt(encrypt(in)) equals in.
	 */
	public static void main(String[] args) throws Exception {
		Provider[] ps = Security.getProviders();
		for (Provider p : ps) {
			System.out.println("name:" + p.getName() + " ," + "info---" + p.getInfo() + ", version:" + p.getVersion());
		}

		String in = "测试现在开始：测试时间：2013-08-05==》{\"os\":\"android-4.0.4\",\"operatorId\":\"1\",\"test\":\"0\",\"plugVersion\":\"5\",\"appVersion\":\"1.3.2.0520\",\"imei\":\"000000000000000\",\"device\":\"HUAWEI T8950\",\"mac\":\"00:00:5e:00:53:01\",\"resolution\":\"540x960\",\"channel\":\"0000\"}";
		System.out.println("原始:" + in);
		String mi = encrypt(in);
		System.out.println("密文:" + mi);
		System.out.println("解析后:" + decrypt(mi));
		System.out.println(in.equals(decrypt(mi)));
		System.out.println("==========================");
	}

	/**
	 * Forms a 16-byte AES key from the input: a 10-byte input fills bytes 0–9 and leaves 6 zero
	 * bytes, while a 20-byte input keeps only its first 16.
	 */
	private static Key getAKey(final byte[] arrBTmp) throws Exception {
		// 创建一个16字节的空数组（默认值为0）
		byte[] arrB = new byte[16];

		// 复制原始字节，最多16字节
		for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
			arrB[i] = arrBTmp[i];
		}

		// 生成密钥
		Key key = new SecretKeySpec(arrB, "AES");
		return key;
	}
}
