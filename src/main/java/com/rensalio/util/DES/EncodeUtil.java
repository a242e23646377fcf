package com.rensalio.util.DES;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加解密，配置见Constants；密文以Base64保存
 */
public class EncodeUtil {

	/** 加密 */
	public static String get3DES(String plainText) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(Constants.encoding));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	/** 解密 */
	public static String decode3DES(String encryptText) throws Exception {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encryptText));
		return new String(decrypted, Constants.encoding);
	}

	private static Cipher cipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(Constants.secretKey.getBytes(Constants.encoding));
		Cipher cipher = Cipher.getInstance(Constants.algorithm + "/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance(Constants.algorithm).generateSecret(spec),
				new IvParameterSpec(Constants.iv.getBytes(Constants.encoding)));
		return cipher;
	}
}
