/*
 * Static helpers shared across the app: storage paths, bitmap saving and EXIF rotation, toasts
 * posted to the UI thread, server error texts, starting and stopping services, Bluetooth helpers
 * and crash reporting setup. The path fields are computed once, during class initialization, from
 * ApplicationHealth.getInstance(). The application instance must therefore exist before this class
 * is first used.
 */
package com.welsavik.health.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.welsavik.health.ApplicationHealth;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 公共方法：存储目录、提示、服务、蓝牙
 */
public class CommonUtil {

	/**
	 * Must stay above the path fields, because static initializers run top to bottom and those
	 * fields concatenate ROOT.
	 */
	private static final String ROOT = rootDirectory();
	/** 缓存目录，主界面启动时清空 */
	public static String appDirectory = ROOT + "cache/";
	/** 测量图片目录，以分隔符结尾 */
	public static String envDirectory = ROOT + "env/";
	public static String envDataFileName = "envData.jpg";
	/** 附近地点服务的 api_key 和签名密钥 */
	public static String appKey = "YOUR_WEIBO_APP_KEY";
	public static String secretKey = "YOUR_WEIBO_SECRET_KEY";
	/** 等待设备回复的时间(毫秒) */
	public static long scanTimeout = 3000;
	public static long connectTimeout = 5000;
	/** 扫描到的已绑定设备的信号强度 */
	public static int deviceRssi;

	private static String rootDirectory() {
		Context context = ApplicationHealth.getInstance();
		File dir = context.getExternalFilesDir(null);
		// Falls back to internal storage when external storage is unavailable. The trailing
		// separator lets ROOT + "cache/" form a valid path.
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + File.separator;
	}

	/** envDirectory 所在存储的可用空间(KB) */
	public static long getAvailableStorageSize() {
		File dir = new File(envDirectory);
		dir.mkdirs();
		// Usable bytes divided by 1024. For example, 5,242,880 bytes gives 5120.
		return dir.getUsableSpace() / 1024;
	}

	/** 以 JPEG 保存到 envDirectory + fileName */
	public static void saveBitmap(String fileName, Bitmap bitmap) {
		new File(envDirectory).mkdirs();
		try {
			// envDirectory ends with a separator, so fileName is appended directly.
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(envDirectory + fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			BleLog.error("CommonUtil", "saveBitmap: " + e);
		}
	}

	/** 按图片文件的 EXIF 方向旋转；bitmap 为空时先读取文件 */
	public static Bitmap decodeRotatedBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 divides width and height by 4, so 4000×3000 decodes as 1000×750,
			// using about one sixteenth of the memory.
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		// Still null when the file is missing or cannot be decoded.
		if (bitmap == null) {
			return null;
		}
		int degrees = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are recognised. Mirrored and any other orientation
			// values map to 0.
			degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (IOException e) {
			// When EXIF cannot be read, degrees stays 0 and the bitmap is returned unrotated.
			BleLog.error("CommonUtil", "exif: " + e);
		}
		if (degrees == 0) {
			// The same bitmap object is returned when no rotation is needed.
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For 90 or 270 degrees the width and height swap, so 1000×750 becomes 750×1000. The true
		// flag turns on filtering while transforming.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void showToast(Activity activity, String message) {
		activity.runOnUiThread(new TextToastRunnable(activity, message));
	}

	public static void showToast(Activity activity, int messageId) {
		activity.runOnUiThread(new ToastRunnable(activity, messageId));
	}

	/**
	 * Behaves exactly like showToast with a resource id.
	 */
	public static void showErrorCodeToast(Activity activity, int messageId) {
		activity.runOnUiThread(new ToastRunnable(activity, messageId));
	}

	/** 服务器请求失败时的提示：errorNo 为 HTTP 状态，连不上服务器时为 0 */
	public static String getErrorMessage(int errorNo, String strMsg) {
		// Unknown codes fall to the default. For example, 500 with message "x" gives 请求失败(500)：x,
		// and a null message drops the part after the code.
		switch (errorNo) {
		case 0:
			return "网络连接失败，请检查网络";
		case 461:
			return "该手机号已经注册过了";
		case 462:
			return "会话已失效，请重新登录";
		case 471:
			return "该账号已在其他设备登录";
		default:
			return "请求失败(" + errorNo + ")" + (strMsg == null ? "" : "：" + strMsg);
		}
	}

	public static void startServiceOf(Context context, Class<?> service) {
		context.startService(new Intent(context, service));
	}

	public static void stopServiceOf(Context context, Class<?> service) {
		context.stopService(new Intent(context, service));
	}

	/** 蓝牙关闭时打开；没有蓝牙的设备上什么也不做 */
	public static void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			// enable() only asks the system to turn the adapter on, and it returns before the
			// adapter is actually enabled.
			adapter.enable();
		}
	}

	/** 已连接(GATT)且地址为 mac 的设备，没有则为 null */
	public static BluetoothDevice findConnectedDevice(String mac) {
		BluetoothManager manager = (BluetoothManager) ApplicationHealth.getInstance().getSystemService(
				Context.BLUETOOTH_SERVICE);
		// Only devices currently connected over GATT are searched. The address must match as an
		// exact, case-sensitive string.
		for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
			if (device.getAddress().equals(mac)) {
				return device;
			}
		}
		return null;
	}

	/** 停止测量：不再有待发送的命令 */
	public static void stopMeasure() {
		ApplicationHealth.getInstance().setAppStatus(-1);
	}

	public static void initCrashReport(String appId) {
		// The last argument is the library's debug flag, here off.
		CrashReport.initCrashReport(ApplicationHealth.getInstance(), appId, false);
	}
}
