/*
 * Groups static Android helpers with a small instance-based confirmation dialog. The static
 * methods read generated resource IDs by reflection, render bytes as a 500 by 500 QR bitmap, POST
 * over HTTPS and return the body prefixed by its byte count, and ask for a runtime permission with
 * an optional rationale. An instance builds its dialog in showDialog, which stores the dialog and
 * message view in fields; the confirm and cancel listeners read those fields back through their
 * owner reference, so showDialog must run before shake or a listener fires. setCallback only
 * decides whether confirming shakes the message.
 */
package com.seltavo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavo.config.SdkConstants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class DialogUtil {

	/**
	 * Package-private so ConfirmClickListener can test it; only whether it is null matters, since
	 * the interface declares nothing.
	 */
	DialogCallback callback;
	/**
	 * Null until the first showDialog, replaced by every later call, and read by both listeners
	 * and dismiss.
	 */
	Dialog dialog;

	/**
	 * Set by showDialog; shake dereferences it, so calling shake before showDialog throws
	 * NullPointerException.
	 */
	private TextView messageView;
	private Context context;

	public DialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * Reads an int constant from the app's generated R class by reflection, e.g. ResPath "layout"
	 * and ResName "main" read R$layout.main. Returns 0 when the R class, the nested class or the
	 * field is missing or access fails, after printing the stack trace.
	 */
	public static int getResourceId(Context context, String ResPath, String ResName) {
		String packageName = context.getPackageName();
		Class<?> r = null;
		int id = 0;
		try {
			// R is loaded from the context's package name, so resources generated under another
			// package are not found here.
			r = Class.forName(packageName + ".R");

			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				// Nested class names look like pkg.R$drawable; the part after '$' must equal
				// ResPath exactly, case included.
				if (classes[i].getName().split("\\$")[1].equals(ResPath)) {
					desireClass = classes[i];
					break;
				}
			}

			// Without a match id stays 0; R fields are static, so the object passed to getInt is
			// not used.
			if (desireClass != null)
				id = desireClass.getField(ResName).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * Encodes the first len bytes as a QR code and returns a 500 by 500 ARGB bitmap, black for set
	 * modules and white otherwise. Returns null when chars is null, len is 0 or ZXing cannot
	 * encode the text; a negative len or one past the array end throws from the String
	 * constructor, which is not caught.
	 */
	public static Bitmap createQrCode(byte[] chars, int len, int width, int height) {
		Bitmap bmp = null;
		if (chars != null && len != 0) {
			int BLACK = 0xff000000;
			int WHITE = 0xFFFFFFFF;
			Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Highest error-correction level, which leaves the least room for data, so long input
			// is likelier to fail with WriterException and give null.
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

			try {
				// Bytes are decoded with the platform default charset, while the hint makes ZXing
				// encode the resulting text as UTF-8.
				String OCR = new String(chars, 0, len);
				Log.d(SdkConstants.tag, "createQRImage-len::" + len);
				Log.d(SdkConstants.tag, "createQRImage-hex-data::" + OCR);

				QRCodeWriter qrCodeWriter = new QRCodeWriter();
				// ZXing scales the modules up and pads with a white quiet zone to fill the
				// requested 500 by 500 matrix.
				BitMatrix bitMatrix = qrCodeWriter.encode(OCR, BarcodeFormat.QR_CODE, 500, 500, hst);
				int[] pixels = new int[500 * 500];
				for (int y = 0; y < 500; ++y) {
					for (int x = 0; x < 500; ++x) {
						if (bitMatrix.get(x, y)) {
							// Row-major index: module (x=3, y=2) lands at pixel 2*500+3 = 1003.
							pixels[y * 500 + x] = BLACK;
						} else {
							pixels[y * 500 + x] = WHITE;
						}
					}
				}

				bmp = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
				// Stride 500 matches the row width used when filling pixels.
				bmp.setPixels(pixels, 0, 500, 0, 0, 500, 500);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * POSTs content to an HTTPS URL and returns "size^body" from the success or error stream, or
	 * null when there is no stream or a URL, I/O or TLS setup exception occurs. type picks the
	 * body: "bin" sends raw bytes with the caller's length string as content-length, "json" sends
	 * JSON headers, and any other value writes no body. A null type throws NullPointerException,
	 * which is not caught.
	 */
	public static String httpsPost(String path, String content, String length, String type) {
		Logger.logWithTag("-------", "path>>>" + path);
		HttpsURLConnection conn = null;
		InputStream is = null;
		String result = null;
		int size = 0;
		ByteArrayOutputStream out = null;
		try {
			// Default trust managers: server certificates and host names are verified
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());

			// Sets the process-wide default, so every later HttpsURLConnection in the app also
			// uses this factory.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			URL u = new URL(path);
			out = new ByteArrayOutputStream();
			conn = (HttpsURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Connect and read each time out after 15 seconds; a timeout is an IOException, so the
			// method then returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			byte[] bytes;
			OutputStream outStr;
			if (type.equalsIgnoreCase("bin")) {
				// String.getBytes uses the platform default charset; length is sent as given and
				// is not checked against bytes.length.
				bytes = content.getBytes();
				conn.setRequestProperty("content-type", "application/octet-stream");
				conn.setRequestProperty("content-length", length);
				conn.setRequestProperty("connection", "keep-alive");
				outStr = conn.getOutputStream();
				outStr.write(bytes);
				outStr.flush();
				outStr.close();
			} else if (type.equalsIgnoreCase("json")) {
				bytes = content.getBytes();
				conn.setRequestProperty("content-type", "application/json");
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestProperty("connection", "keep-alive");
				outStr = conn.getOutputStream();
				outStr.write(bytes);
				outStr.flush();
				outStr.close();
			}

			int code = conn.getResponseCode();
			Logger.logWithTag("-------", "code>>>" + code);
			// Non-200 responses still produce a result, read from the error stream, so the
			// returned string alone does not show success.
			if (code == HttpURLConnection.HTTP_OK) is = conn.getInputStream();
			else is = conn.getErrorStream();
			// getErrorStream can return null, e.g. when the error response has no body; the
			// finally block still runs.
			if (is == null) return null;

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// size counts raw bytes, e.g. a two-byte UTF-8 character adds 2 though it becomes
				// one char in the body.
				size += len;
			}

			// Result format: "<byte count>^<response body>"
			result = String.valueOf(size) + "^" + out.toString();
			Logger.logWithTag("-------", "https.result>>>" + result);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the early null return and caught exceptions.
			if (conn != null) conn.disconnect();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Does nothing unless object is an Activity. If the system says a rationale should be shown,
	 * it shows an alert with the rationale whose positive button passes object, permission and
	 * requestCode to PermissionRequestListener and whose negative button just closes; otherwise it
	 * requests the permission at once, with the result going to the activity under requestCode.
	 */
	public static void requestPermissionWithRationale(final Object object, final int requestCode, final String permission, String rationale) {
		if (object instanceof Activity) {
			final Activity activity = (Activity) object;
			boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
			if (shouldShowRationale) {
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder((Context) object);
				AlertDialog dialog = alertBuilder.
						setMessage(rationale).
						setPositiveButton("确定", new PermissionRequestListener(object, permission, requestCode)).
						setNegativeButton("取消", null).
						create();
				dialog.show();
			} else {
				ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
			}
		}
	}

	/**
	 * Does nothing before the first showDialog; afterwards it dismisses only the most recently
	 * built dialog.
	 */
	public final void dismiss() {
		if (dialog != null) dialog.dismiss();
	}

	/**
	 * Only affects later confirm clicks, which shake the message when this is non-null.
	 */
	public final void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	/**
	 * Builds and shows a modal dialog of title, message, divider and button row. Each call creates
	 * a new Dialog and overwrites the dialog and messageView fields without closing an earlier
	 * one.
	 */
	public final void showDialog(String title, String description, int mode) {
		this.dialog = new Dialog(this.context);
		this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		// Must precede setContentView, since Dialog throws if a window feature is requested after
		// content is set.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayhight = display.getHeight();
		int displaywidth = display.getWidth();

		LinearLayout layout = new LinearLayout(this.context);
		// Minimum height is a third of the display, e.g. 1920 px gives 640.
		int hight = displayhight / 3;
		// Shifting by 2 multiplies by 4, giving four fifths of the width after truncation: 1080 px
		// gives 216 << 2 = 864.
		int width = (displaywidth / 5) << 2;
		layout.setMinimumHeight(hight);
		layout.setMinimumWidth(width);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(this.context);
		// -1 is MATCH_PARENT for both dimensions.
		LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(-1, -1);
		paramss.leftMargin = 30;
		paramss.rightMargin = 30;
		paramss.topMargin = 100;
		tv.setLayoutParams(paramss);

		if (!TextUtils.isEmpty(title)) tv.setText(title);
		tv.setTextSize(20);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);

		this.messageView = new TextView(this.context);
		LinearLayout.LayoutParams paramsss = new LinearLayout.LayoutParams(-1, -1);
		paramsss.leftMargin = 30;
		paramsss.rightMargin = 30;
		// Weight 7 against the button row's 1 gives the message most of the leftover height.
		paramsss.weight = 7;
		this.messageView.setLayoutParams(paramsss);
		this.messageView.setTextSize(18);
		this.messageView.setTextColor(Color.parseColor("#000000"));
		if (!TextUtils.isEmpty(description)) this.messageView.setText(description);
		this.messageView.setGravity(Gravity.CENTER);

		View line = new View(this.context);
		line.setBackgroundColor(Color.BLACK);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout linearLayout = new LinearLayout(this.context);
		// Fixed 130 px tall, not scaled by screen density.
		LinearLayout.LayoutParams params_LinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130);
		params_LinearLayout.weight = 1;
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(params_LinearLayout);

		View line2 = new View(this.context);
		line2.setBackgroundColor(Color.BLACK);
		line2.setLayoutParams(new LinearLayout.LayoutParams(1, 150));

		Button bt1 = new Button(this.context);
		Button bt2 = new Button(this.context);
		LinearLayout.LayoutParams params_Button = new LinearLayout.LayoutParams(-1, -1);
		params_Button.weight = 1;
		bt1.setLayoutParams(params_Button);
		bt2.setLayoutParams(params_Button);
		bt1.setBackgroundColor(Color.WHITE);
		bt1.setText("确定");
		bt1.setTextColor(Color.BLACK);
		bt2.setBackgroundColor(Color.WHITE);
		bt2.setText("取消");
		bt2.setTextColor(Color.RED);

		// Both listeners keep this DialogUtil and read its fields at click time, not now.
		bt1.setOnClickListener(new ConfirmClickListener(this));
		bt2.setOnClickListener(new CancelClickListener(this));

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);

		layout.setBackground(shape);
		layout.addView(tv);
		layout.addView(this.messageView);
		layout.addView(line);
		linearLayout.addView(bt1);
		layout.addView(linearLayout);

		// With no parent yet, getRootView returns layout itself.
		View viewdiaLog = layout.getRootView();
		this.dialog.setContentView(viewdiaLog);
		// Neither outside touches nor the back key close it, so it closes through a listener or
		// dismiss.
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setCancelable(false);
		// Any exception from show, such as a bad window token when the context's activity is
		// finishing, is ignored, so the call returns even if nothing appears.
		try {
			this.dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Slides the message view 70 px right and back; REVERSE with repeat count 5 gives six 100 ms
	 * passes, about 600 ms, ending where it started because the pass count is even.
	 */
	public final void shake() {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(0.0F, 70.0F, 0.0F, 0.0F);
		mTranslateAnimation.setDuration(100L);
		mTranslateAnimation.setRepeatMode(Animation.REVERSE);
		mTranslateAnimation.setRepeatCount(5);
		this.messageView.startAnimation(mTranslateAnimation);
	}
}
