/*
 * Integer request codes passed to startActivityForResult and matched in onActivityResult; all
 * values here differ, so a new code must avoid every existing one.
 */
package com.seltavo.ipassport.utils;

/**
 * Desc: 保存页面请求码
 */
public class RequestCode {

	/**
	 * CropUtil.startCamera returns its capture result under this code.
	 */
	public static final int PHOTO_PICKED_FROM_CAMERA = 0X1001;//开启相机
	public static final int CROP_FROM_CAMERA = 3;//剪裁相机图片
	public static final int PHOTO_PICKED_FROM_FILE = 0X1002;//打开相册
	/**
	 * Both crop helpers in CropUtil return under this one code.
	 */
	public static final int CROP_PICTURE = 0X1003;//剪裁选定的图片

	
	public static final int REQUEST_CODE_REFRESH_NICKNAME = 4;//修改昵称的RequestCode
	public static final int REQUEST_CODE_REFRESH_PHONENUMBER = 5;//修改电话号码的RequestCode
	public static final int REQUEST_CODE_REFRESH_ADDRESS = 6;//修改地址的RequestCode

	
	public static final int PAY_BILL = 7;//支付的RequestCode
	public static final int RECEIVE_BILL = 8;// 收款的RequestCode
	
	public static final int REQUEST_CODE_SCAN = 9;// 扫码画面的RequestCode
	public static final int REQUEST_CODE_ADDADDR = 10;// 编辑地址画面的RequestCode
	public static final int REQUEST_CODE_SETADVATOR = 11;// 设置个人头像画面的RequestCode

	
	public static final int ALLOW_LOOKCIRCLE_RANGE= 12;// 圈子查看范围画面的RequestCode

	
}
