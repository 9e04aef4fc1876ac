/*
 * Base for symmetric ciphers: a subclass gets the plaintext and ciphertext buffers here and
 * produces the other one from encrypt or decrypt.
 */
package cn.telvotec.mobile.opensdk.core.common;

public abstract class CipherOperation {
	protected byte[] plainText;  //输入源数据
	protected byte[] cipherText; //输入密文
	
	public CipherOperation(byte[] plainText, byte[] cipherText) {
		this.plainText = plainText;
		this.cipherText = cipherText;
	}

    /**
     * 加密
     */
    public abstract byte[] encrypt();

    /**
     * 解密
     */
    public abstract byte[] decrypt();

}
