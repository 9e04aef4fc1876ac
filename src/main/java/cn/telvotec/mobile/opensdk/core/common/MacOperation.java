/*
 * Base for MAC algorithms: a subclass keeps the data and the expected MAC given here, and uses
 * data to compute a MAC and expectedMac to verify one.
 */
package cn.telvotec.mobile.opensdk.core.common;

/**
 * <p>Title:MacOperation.java</p>
 * <p>Description:抽象验签、签名类</p>
 */
public abstract class MacOperation {

	protected byte[] data; //原始数据
	protected byte[] expectedMac; //待验证，或已经生成的签名数据
	
	public MacOperation(byte[] data, byte[] expectedMac) {
		this.data = data;
		this.expectedMac = expectedMac;
	}
	
	/**
	 * 生成签名数据（MAC值）
	 */
	public abstract byte[] computeMac();
	
	/**
	 * 验证签名
	 */
	public abstract boolean verifyMac();
}
