/*
 * Holds the keys for one SharedPreferences file named "file", with helpers that save and read
 * string values in it. It also computes an SM3 request digest and compares dotted version strings.
 * Both helpers open the same file on each call, so a value saved with saveStrPreference is read
 * back by getstrPrefarence under the same key.
 */
package com.seltavo.ipassport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

public class MyUtil {
	/**
	 * Name of the preferences file both helpers open; the other constants are keys inside it.
	 */
	public static final String file = "file";
	public static final String USERAREA = "UserArea";
	public static final String PHOTO = "photo";
	public static final String CERTEXPIRED_A = "certexpired_a";
	public static final String ADDRESS = "address";
	public static final String SEX = "sex";
	public static final String NATION = "nation";
	public static final String BIRTHDAY = "birthday";
	public static final String CERTEXPIRED_B= "certexpired_b";
	public static final String IDNUM= "idnum";
	public static final String EIDCODE= "eidcode" ;
	public static final String ISSUED= "issued";
	public static final String VERSION= "version" ;
	public static final String STATUS= "status";
	public static final String CUSTTYPE= "custtype" ;
	public static final String CERT_TYPE= "cert_type" ;
	public static final String PUBKEY= "pubkey" ;
	public static final String NICK= "nick" ;
	public static final String LEVES= "leves" ;
	public static final String NAME= "name" ;
	public static final String UserLogin= "userlogin" ;
	public static final String Start_Login= "start_login";
	public static final String guid_flag= "guid_flag";
	public static final String UserToken="token";
	public static final String IS_SHOW_ONE="is_show_one";
	public static final String DEVICE_ID= "device_id";
	public static final String DEVICEID= "deviceid";
	public static final String CERATED= "created";
	public static final String MODIFIED= "modified";
	public static final String QRDATA= "qrdata";
	public static final String BJ_ID= "bj_id";
	public static final String YZT_ID= "yzt_id";
	public static final String CERT_LEVEL= "cert_level";


	/**
	 * 读取本地保存的字符串，不存在时返回默认值
	 */
	public static String getstrPrefarence(Context con,String key,
										  String defValue) {
		// A null Context yields null, not defValue.
		if (con == null)
			return null;

		SharedPreferences sp = con.getSharedPreferences(
				file, android.content.Context.MODE_APPEND);
		return sp.getString(key, defValue);
	}

	/**
	 * 保存字符串到本地
	 */
	public static boolean saveStrPreference(Context con,String key, String value) {
		boolean result=false;
		// Nothing is written for a null value or Context, and false is returned; otherwise the
		// result is commit's synchronous success flag.
		if (value == null || con == null)
			return result;

		SharedPreferences sp = con.getSharedPreferences(
				file, android.content.Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		result = editor.commit();

		return result;
	}


	/**
	 * Joins the fields as appId=..&noncestr=..&txId=..&txTime=..&key=.. in that fixed order,
	 * hashes the UTF-8 bytes with SM3 and returns 64 lowercase hex characters; a null argument is
	 * appended as the text "null".
	 */
	public static String getDigest(String appId,String noncestr,String txId,String txTime,String key){
		StringBuffer sb=new StringBuffer();
		sb.append("appId=");
		sb.append(appId+"&");

		sb.append("noncestr=");
		sb.append(noncestr+"&");

		sb.append("txId=");
		sb.append(txId+"&");

		sb.append("txTime=");
		sb.append(txTime+"&");

		sb.append("key=");
		sb.append(key);
		String ss=sb.toString();
		
		Digest digest = new SM3Digest(); // 摘要算法的实例
		byte[] b = null;
		try {
			b = ss.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		digest.update(b, 0, b.length); // 传入待摘要的数据

		byte[] out = new byte[32]; // 用来存储摘要值的空间，SM3摘要长度为32字节
		digest.doFinal(out, 0); // 摘要计算，并将摘要值输出到out数组中
		return new String(Hex.encode(out));
		
	}

	/** Compares dotted versions part by part: 1 if a is newer, -1 if older, 0 if the same. */
	public static int compareVersion(String a, String b) {
		// Missing trailing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so
		// "1.10" beats "1.9". A non-numeric part throws NumberFormatException.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

}
