/*
 * Static entry points that only forward to the given operation, so the algorithm is chosen by
 * which MacOperation or CipherOperation subclass is built; a null operation throws
 * NullPointerException.
 */
package cn.telvotec.mobile.opensdk.core.common;

/**
 * 加解密，签名，验签
 */
public class CryptoOperations {

	/**
	 * 生成签名
	 */
	public static byte[] computeMac(MacOperation operation){
		return operation.computeMac();
	}
	
	/**
	 * 验证签名
	 */
	public static boolean verifyMac(MacOperation operation){
		return operation.verifyMac();
	}
	
	/**
	 * 对称算法-解密
	 */
	public static byte[] decrypt(CipherOperation operation){
		return operation.decrypt();
	}
	
	/**
	 * 对称算法-加密
	 */
	public static byte[] encrypt(CipherOperation operation){
		return operation.encrypt();
	}


}
