package com.rensalio.util.DES;

/**
 * DES加解密的配置选项
 */
public class Constants {

	/** DES加解密使用的秘钥key */
	public static final String secretKey = "REPLACE_WITH_24CHAR_KEY_";
	/** 加解密统一使用的编码方式 */
	public static final String encoding = "utf-8";
	/** 加密算法使用DESede */
	public static final String algorithm = "desede";

	/** 加解密使用的初始向量 */
	public static final String iv = "12345678";

}
