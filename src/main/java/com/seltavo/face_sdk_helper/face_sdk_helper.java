/*
 * Runs a face liveness check and reports its outcome through callbacks, using one shared instance
 * whose fields hold the context, callbacks, licence and output directory. startLiveCheck with a
 * callback first fetches a licence from the server. On a "0000" result it calls the licence
 * overload, which stores the licence and posts message 2 to a main-thread handler, and that
 * handler runs startLive. The liveness result callback saves the best face image, Base64-encodes
 * it and posts message 1 one second later. verifyBestFace then passes the image to the net
 * delegate or the app callback. verification is a separate path that sends identity data and a
 * face image to the server.
 */
package com.seltavo.face_sdk_helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import cn.cloudwalk.PreferencesUtils;
import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.cloudwalk.libproject.progressHUD.CwProgressHUD;
import cn.cloudwalk.libproject.util.FileUtil;

import com.seltavo.face_sdk_helper.api.ApiClient;
import com.seltavo.face_sdk_helper.api.ServerUrls;
import com.seltavo.face_sdk_helper.api.model.ErrorResponse;
import com.seltavo.face_sdk_helper.api.model.LicenceRequest;
import com.seltavo.face_sdk_helper.api.model.LicenceResponse;
import com.seltavo.face_sdk_helper.api.model.VerifyBestFaceRequest;
import com.seltavo.face_sdk_helper.common.IdentityInfo;
import com.seltavo.face_sdk_helper.common.face_app_callback;
import com.seltavo.face_sdk_helper.common.face_sdk_callback;
import com.seltavo.face_sdk_helper.common.face_sdk_net_delegate;
import com.seltavo.face_sdk_helper.utils.LogUtil;
import com.seltavo.face_sdk_helper.utils.ResponseUtils;
import com.seltavo.face_sdk_helper.utils.ToastUtils2;
import com.seltavo.net_sdk_helper.IoUtils.network.BaseCallBack;
import com.seltavo.net_sdk_helper.utils.LoadingHelper;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class face_sdk_helper {
	public face_sdk_callback m_face_sdk_callback = null;
	private face_sdk_net_delegate m_face_sdk_net_delegate = null;
	private face_app_callback m_face_app_callback = null;

	private static Context mContext = null;

	/**
	 * Numbers the saved best-face files. It is reset only when destroy() lets getInstance build a
	 * new instance.
	 */
	private int count = 0;
	private static face_sdk_helper instance = null;
	public String publicFilePath; //公共路径

	private String storagePath;
	private static final String TAG = face_sdk_helper.class.getSimpleName();
	private static final String MODULES = "modules";
	private static final String MODULES_ZIP = "modules.zip";

	/**
	 * Minute-level stamp, so calls within the same minute share one directory.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");

	public static int liveCount = 1;//眨眼，张嘴识别个数
	public static float yuz = 0.7f;
	public static String faceserver = "http://203.0.113.10:8000";
	public static String faceappid = "user";
	public static String faceappser = "12345";
	public static int liveLevel = 2;

	/**
	 * Overwritten by startLiveCheck(Context, String) before startLive reads it.
	 */
	public static String licence = "please input the real licence here";

	public static boolean showattack = false;

    public CwProgressHUD processDialog;

	private face_sdk_helper() {
	}

	/**
	 * The instance is created lazily. After destroy(), the next call builds one with null
	 * callbacks and count 0, while static fields such as mContext and licence keep their values.
	 */
	public static face_sdk_helper getInstance() {
		if (instance == null) {
			instance = new face_sdk_helper();
		}
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	public static void setRootURL(String _root_URL) {
		ServerUrls.setBaseUrl(_root_URL);
	}

    public void setVerifyParam(String _app_ID, String _pwd, String _user_name, String _userCode, String _application_subject_name, String _release_face_password) {
        ApiClient.setCredentials(_app_ID, _pwd, _user_name, _userCode, _application_subject_name, _release_face_password);
    }
	/**
	 * The context must be an Activity, because startLive casts mContext to Activity when it
	 * launches the liveness screen.
	 */
	public void startLiveCheck(Context _mContext, face_app_callback _m_face_app_callback){
		mContext = _mContext;
		m_face_app_callback = _m_face_app_callback;
		LoadingHelper.getInstance().showLoadingDialog(mContext, "数据加载中...");
		LicenceRequest licenceRequest = new LicenceRequest();
		ApiClient.getInstance(mContext).getLicence2(licenceRequest, new BaseCallBack() {
			@Override
			public void onSuccess(Object data) {
				handleSuccess((String) data);

			}

			public void handleSuccess(String _data) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				LicenceResponse response = new Gson().fromJson(_data, LicenceResponse.class);
				// Any result code other than "0000" only dismisses the dialog; the app callback is
				// not called on this path.
				if (response.getResultCode().equalsIgnoreCase("0000")) {
					// Builds <filesDir>/cloudwalk/<yyMMddHHmm> fresh each time, the same way init
					// does, so the images go into the current minute's folder.
					publicFilePath = new StringBuilder(mContext.getFilesDir().getAbsolutePath()).append(File.separator).append("cloudwalk").append(File.separator).append(sdf.format(new Date())).toString();
					FileUtil.mkDir(publicFilePath);

					String _licence = response.getLivingLic();
					// This calls the String overload, not itself recursively, and this starts the
					// handler path that leads to startLive.
					startLiveCheck(mContext,_licence);
				}
			}

			@Override
			public void onError(int _statusCode, String _data) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				m_face_app_callback.notifyApp(String.valueOf(_statusCode), _data);
			}

			@Override
			public void onFailure(Call _call, IOException _e) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				m_face_app_callback.notifyApp("1002003", "操作失败!");
			}
		});
	}

	public void verification(Context _mContext, face_app_callback _m_face_app_callback, IdentityInfo _identityInfo, String _face_data, String _data, String _trade_id, String _t, String _s) {
		mContext = _mContext;
		m_face_app_callback = _m_face_app_callback;

		// Any gender other than "male" or "男" (ignoring case) is sent as "female".
		String _gender = "male";
		if (_identityInfo.getGender().equalsIgnoreCase("male") || _identityInfo.getGender().equalsIgnoreCase("男")) {
			_gender = "male";
		} else {
			_gender = "female";
		}
		// The raw Base64 is turned into a JPEG data URI before it goes into the request.
		_face_data = "data:image/jpeg;base64," + _face_data;
		VerifyBestFaceRequest verifyBestFaceRequest = new VerifyBestFaceRequest(_identityInfo.getName(), _identityInfo.getIdNumber(), _identityInfo.getNation(), _gender, _identityInfo.getBirthday(), _identityInfo.getAddress(), _face_data, "CIL4", "4", "", "", "", "", "", "", "", "", "", "", _trade_id, _t, _s);
		ApiClient.getInstance(mContext).verification2(verifyBestFaceRequest, "video", _data, new BaseCallBack() {
			@Override
			public void onSuccess(Object data) {
				handleSuccess((String) data);

			}

			public void handleSuccess(String _data) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				ErrorResponse errorResponse = new Gson().fromJson(_data, ErrorResponse.class);
				// Success is judged by a non-empty eidcode, not by a result code. The app receives
				// "0000" with a JSON string holding "id" and "eidcode".
				if (errorResponse.getEidcode() != null && !errorResponse.getEidcode().equalsIgnoreCase("")) {
					JSONObject _jsonObject = new JSONObject();
					try {
						_jsonObject.put("id", String.valueOf(errorResponse.getId()));
						_jsonObject.put("eidcode", errorResponse.getEidcode());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					m_face_app_callback.notifyApp("0000", _jsonObject.toString());
				} else {
					m_face_app_callback.notifyApp("1002003", errorResponse.getMessage());
				}
			}

			@Override
			public void onError(int _statusCode, String _data) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				// The error body is reduced to its detail text by ResponseUtils before it reaches
				// the app.
				String _responseDetail = ResponseUtils.parseDetail(_data);
				m_face_app_callback.notifyApp(""+_statusCode,_responseDetail);
			}

			@Override
			public void onFailure(Call _call, IOException _e) {
				LoadingHelper.getInstance().dismissLoadingDialog();
				m_face_app_callback.notifyApp("16777219", "通讯错误!");

			}
		});
	}

	/**
	 * The SDK callback and net delegate set here take priority over the app callback, in the
	 * liveness result and in verifyBestFace.
	 */
	public void init(Context _context, face_sdk_callback _face_sdk_callback, face_sdk_net_delegate _face_sdk_net_delegate) {
		mContext = _context;
		m_face_sdk_callback = _face_sdk_callback;
		m_face_sdk_net_delegate = _face_sdk_net_delegate;
		publicFilePath = new StringBuilder(mContext.getFilesDir().getAbsolutePath()).append(File.separator).append("cloudwalk").append(File.separator).append(sdf.format(new Date())).toString();
		FileUtil.mkDir(publicFilePath);
	}

	/**
	 * The licence is stored both in the static field and under "pref_licence" in preferences.
	 * Posting message 2 makes startLive run on the main looper.
	 */
	public void startLiveCheck(Context _mContext, String _licence){
		LogUtil.D(TAG, "startLiveCheck-_licence->" + _licence);

		mContext = _mContext;
		licence = _licence;
		PreferencesUtils.putString(mContext, "pref_licence", licence);
		handler.sendEmptyMessage(2);
	}

	/**
	 * The delegate is tried first; with no delegate the app gets "0000" and the Base64 image. With
	 * neither set, the image is dropped.
	 */
	private void verifyBestFace(Context _context, String _face) {
		if (m_face_sdk_net_delegate != null) {
			m_face_sdk_net_delegate.sendDateToServerByApp(_context, "URL_TAG_VERIFY_BESTFACE", _face);
		} else {
			if (m_face_app_callback != null) {
				m_face_app_callback.notifyApp("0000", _face);
			}
		}
	}

	/**
	 * Bound to the main looper, so both the SDK launch and the face hand-off run on the UI thread
	 * whatever thread posted them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: {
					String _face = (String) msg.obj;
					verifyBestFace(mContext, _face);
					break;
				}
				case 2: {
					startLive();
					break;
				}
			}
		}
	};

	private void startLive() {
		// live detection action types
		ArrayList<Integer> selectedTypes = new ArrayList<>();
		selectedTypes.add(1000);
		selectedTypes.add(1001);

		Bulider bulider = new Bulider();
		ResultCallBack resultCallBack = new ResultCallBack() {
			@Override
			public void result(boolean allowConfirm, boolean success, String message, double similarity, int cancelFace, byte[] bestFaceImage, HashMap<Integer, byte[]> livessData) {
				// cancelFace 9999 maps to "1002001" and 8888 to "1002002". In both cases the SDK
				// callback is preferred and the method returns before count is increased.
				if (cancelFace == 9999) {
					if (m_face_sdk_callback != null) {
						m_face_sdk_callback.notifyApp("1002001", "取消当前操作!");
					} else {
						if (m_face_app_callback != null) {
							m_face_app_callback.notifyApp("1002001", "取消当前操作!");
						}
					}
					return;
				} else if (cancelFace == 8888) {
					if (m_face_sdk_callback != null) {
						m_face_sdk_callback.notifyApp("1002002", "模型初始化失败!");
					} else {
						if (m_face_app_callback != null) {
							m_face_app_callback.notifyApp("1002002", "模型初始化失败!");
						}
					}
					return;
				}

				count++;
				// An empty or null image shows only a toast, so no callback hears about this
				// outcome.
				if (null != bestFaceImage && bestFaceImage.length > 0) {
					// With count 3, the file is publicFilePath + "/3bestface.jpg".
					FileUtil.writeByteArrayToFile(bestFaceImage, publicFilePath + "/" + count + "bestface.jpg");
					String _encodeImage = Base64.encodeToString(bestFaceImage, Base64.DEFAULT);
					Message msg = handler.obtainMessage();
					msg.obj = _encodeImage;
					msg.what = 1;
					// The message is delivered 1000 ms later through case 1 of the handler, which
					// calls verifyBestFace with mContext as it is at that time.
					handler.sendMessageDelayed(msg, 1000);
				} else {
					ToastUtils2.show2(mContext, "人脸识别失败");
				}
			}
		};
		// The builder reads the static licence, liveCount and liveLevel as they are at launch,
		// together with the two action types chosen above.
		bulider.setLicence(licence).isResultPage(true).setLives(selectedTypes, liveCount, true, true, liveLevel)
				.setResultCallBack(resultCallBack).startActivity((Activity) mContext, LiveStartActivity.class);
	}

}
