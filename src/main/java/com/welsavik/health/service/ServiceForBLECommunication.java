/*
 * Implements the shared BLE side of a health device service: it finds or reuses a connection,
 * sends commands and turns device replies into DiscoveryServiceEvent codes. onCreate asks the
 * subclass for an existing connection; if there is one it hands control to
 * when_BLE_IS_Connected_Next, otherwise it starts discovery and waits for
 * disposeDiscoveredDeviceEvent to match the MAC and start the GATT service.
 * whenScanThenConnectedDisposeBaseEvent splits each notified value into hex tokens and branches on
 * the second token. The file-transfer replies 0A and 0B share the package number held in
 * mCurrHight and mCurrLow, set by calculatePageNum and advanced by calculateNextPageNum.
 */
package com.welsavik.health.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.IBinder;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.HexUtil;
import com.valnobex.android.BleEventAdapter.BleServiceController;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import cn.common.util.DateUtil;

import valbeno.message.MessageUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public abstract class ServiceForBLECommunication extends Service {
	/**
	 * Set once in onCreate from checkIfConnected; null means the scan path was taken.
	 */
	private BluetoothDevice mDevice;
	/**
	 * Refreshed from getWriteChar after a successful service discovery and before every write, so
	 * it may be null.
	 */
	protected BluetoothGattCharacteristic mWriteChar;

	/**
	 * Each scheduling call replaces the reference, so these hold only the most recently created
	 * tasks.
	 */
	private TimerTask task, typeTask;
	public ApplicationHealth mApp = ApplicationHealth.getInstance();
	String TAG = "ServiceForBLECommunication";
	/**
	 * Set to 1 when a scan result matches getMac and reset to 0 when the scanning event with state
	 * 3 is handled.
	 */
	protected int mFounded = 0;
	/**
	 * Reset to 0 by the successful 10 reply and by the 11 reply.
	 */
	public int mCount = 0;
	private String mCurrMessageCount;
	/**
	 * High and low bytes of the current file package number, used by the 0B reply check.
	 */
	private byte mCurrHight, mCurrLow;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	public BluetoothDevice getConnectedBluetoothDevice(String mac) {
		return CommonUtil.findConnectedDevice(mac);
	}

	/**
	 * Adds one, then writes the result as four hex digits and stores its two bytes as the current
	 * package; for example 0x00FF becomes 256, "100", padded to "0100", giving high 0x01 and low
	 * 0x00. Values are expected to stay within 0 to 0xFFFF.
	 */
	private String calculateNextPageNum(int temp) {
		String result = null;
		temp++;
		BleLog.info(TAG, "下一个是" + temp);
		result = Integer.toHexString(temp);
		// pad to four hex digits
		int count = 4 - result.length();
		if (count == 3) {
			result = "000" + result;
		} else if (count == 2) {
			result = "00" + result;
		} else if (count == 1) {
			result = "0" + result;
		}
		// Four hex digits give two bytes with the high byte first.
		byte[] b = HexUtil.hexToBytes(result);
		mCurrHight = b[0];
		mCurrLow = b[1];
		BleLog.info(TAG, result);
		return result;
	}

	/**
	 * Same as calculateNextPageNum but without the increment, so the given value itself becomes the
	 * current package number.
	 */
	private String calculatePageNum(int temp) {
		// For example 10 gives "a", padded to "000a", so high is 0 and low is 0x0A.
		String result = Integer.toHexString(temp);
		int count = 4 - result.length();
		if (count == 3) {
			result = "000" + result;
		} else if (count == 2) {
			result = "00" + result;
		} else if (count == 1) {
			result = "0" + result;
		}
		byte[] b = HexUtil.hexToBytes(result);
		mCurrHight = b[0];
		mCurrLow = b[1];
		BleLog.info(TAG, result);
		return result;
	}

	/**
	 * Joins two bytes into an unsigned 16-bit number with a as the high byte; going through hex
	 * text keeps a byte such as 0xFF at 255 instead of -1, so 0x01 and 0x2C give 256 + 44 = 300.
	 */
	private int calculateSum(byte a, byte b) {

		String a1 = HexUtil.byteToHex(a);
		String b1 = HexUtil.byteToHex(b);
		Integer ia = Integer.valueOf(a1, 16);
		Integer ib = Integer.valueOf(b1, 16);
		return ia * 256 + ib;
	}

	/**
	 * Formats the current date without time and parses it back, giving the milliseconds at the
	 * start of today.
	 */
	public long requestDataFirst(int x) throws ParseException {
		long start = 0;
		Date currentTime = null;
		currentTime = DateUtil.parseDate(DateUtil.formatNow("yyyy-MM-dd"));
		start = DateUtil.parseToMillis(currentTime, "yyyy-MM-dd");
		return start;
	}

	/**
	 * Returns -1 when the database holds no record for this user and device type; otherwise
	 * returns the count of record intervals between date and the last record.
	 */
	public int getNeedSynDataSum(Date date) {
		String userId = ApplicationHealth.getInstance().getUid();
		long lastTime = DataDao.getLatestSysTime(ApplicationHealth.getInstance().getDatabase(), userId,
				getDeviceType());
		int days;
		if (lastTime == 0L) {
			BleLog.info(TAG, "数据库中没有数据");
			days = -1;
		} else {
			BleLog.info(TAG, String.valueOf(lastTime));
			days = DateUtil.intervalsBetween(date, new Date(lastTime));
		}
		return days;
	}

	public abstract String getMac();

	public abstract BluetoothGattCharacteristic getWriteChar();

	public abstract int getDeviceType();

	/**
	 * An exception thrown here makes onCreate post 1005 and return before any scan or send.
	 */
	public abstract BluetoothDevice checkIfConnected();

	public abstract void when_BLE_IS_Connected_Next();

	/**
	 * Called only after the device confirms the 01 uuid reply.
	 */
	public abstract void setGatt(BluetoothGatt g);

	public abstract void end();

	private void need_scan() {
		// 如果没有连接设备则开始扫描
		BleServiceController.getInstance().startDeviceDiscovery(this);
	}

	/**
	 * Acts only on a device whose address equals getMac; a null getMac never matches, so the scan
	 * keeps running.
	 */
	public void disposeDiscoveredDeviceEvent(DiscoveredDevicesEvent event) {
		BluetoothDevice device = event.getDevice();
		if (device != null) {
			String address = device.getAddress();
			BleLog.error(TAG, "--mac-->" + getMac() + "  scanMac:" + address);
			if (address.equals(getMac())) {
				mFounded = 1;
				BleLog.debug(TAG, "扫描到的设备->" + device.getName() + "-->" + address + " 设备信号：" + CommonUtil.deviceRssi);
				byte[] scanRecord = event.getScanRecord();
				// A null or empty scan record stops handling here without stopping discovery.
				if (scanRecord != null && scanRecord.length != 0) {
					// Expects the scan record to hold at least nine bytes.
					byte flag = scanRecord[7];
					byte state = scanRecord[8];
					// The device is treated as unbound only when both checks hold; any other flag
					// or state counts as bound.
					if (flag == BleUtils.unboundFlag && state == 0) {
						BleLog.error(TAG, "设备处于未绑定状态！！！！！！");
						DiscoveryServiceEvent.post(1034);
					} else {
						// The RSSI is recorded only for a bound device, before discovery stops and
						// the GATT service starts for it.
						CommonUtil.deviceRssi = event.getRssi();
						BleLog.error(TAG, "设备处于绑定状态,可以连接");
						BleServiceController.getInstance().stopDeviceDiscovery(this);
						BleServiceController.getInstance().setDevice(device);
						BleServiceController.getInstance().startGattService(this, device, getDeviceType());
					}
				}
			}
		}
	}

	public void disposeScanningEvent(ScanningEvent event) {
		// Only state 3 is handled: it reports whether the target was seen during the scan, then
		// clears mFounded so the next scan starts fresh.
		if (event.getState() == 3) {
			if (mFounded == 1) {
				DiscoveryServiceEvent.post(1004);
			} else {
				DiscoveryServiceEvent.post(1005);
			}
			mFounded = 0;
		}
	}

	public void disposeServiceDiscovered(ServicesDiscoveredEvent event) {
		BleLog.info(TAG, "ServiceDiscoveredEvent");
		switch (event.getStatus()) {
		// Only on success is the write characteristic refreshed.
		case BluetoothGatt.GATT_SUCCESS:
			mWriteChar = getWriteChar();
			break;
		default:
			break;
		}
	}

	public BluetoothDevice ifConnectedBand(BleDevice band) {
		if (band != null) {
			return getConnectedBluetoothDevice(band.getMac());
		}
		return null;
	}

	/**
	 * Same lookup as ifConnectedBand; a null entry gives null.
	 */
	public BluetoothDevice ifConnectedBao(BleDevice bao) {
		if (bao != null) {
			return getConnectedBluetoothDevice(bao.getMac());
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLog.info(TAG, "--->onCreate()");
		try {
			// In the band subclass its own onCreate work still runs after this method returns
			// early.
			mDevice = checkIfConnected();
		} catch (Exception e) {
			DiscoveryServiceEvent.post(1005);
			return;
		}

		// A connected device goes straight to the subclass next step; otherwise the scan path
		// leads to disposeDiscoveredDeviceEvent.
		if (mDevice != null) {
			// 设备已经是连接就直接发
			DiscoveryServiceEvent.post(126);
			BleLog.error(TAG, "设备已经是连接状态： " + mDevice.getAddress());
			when_BLE_IS_Connected_Next();
		} else {
			BleLog.error(TAG, "设备没有连接 需要扫描连接： ");
			need_scan(); // 如果没有连接设备则开始扫描
			DiscoveryServiceEvent.post(101);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BleLog.info(TAG, "--->onStartCommand()");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLog.info(TAG, "--->onDestroy()");
	}

	protected void synServiceStoped(Timer timer) {
		task = new EventNotifyTask(ServiceForBLECommunication.this);
		// The task runs once, 5000 ms later; scheduling on a cancelled Timer throws
		// IllegalStateException.
		timer.schedule(task, 5000);
	}

	protected void startTimeTask(Timer timer) {
		// The task is created even when timer is null; only the scheduling is skipped.
		task = new CommandTimeoutTask(ServiceForBLECommunication.this);
		if (timer != null)
			timer.schedule(task, CommonUtil.scanTimeout);
	}

	protected void startTimeTaskByType(Timer timer, int type, long timeOut) {
		typeTask = new CommandTypeTimeoutTask(ServiceForBLECommunication.this, type);
		// Unlike startTimeTask, timer must not be null here.
		timer.schedule(typeTask, timeOut);
	}

	/**
	 * Nothing is written if either the write characteristic or gatt is null.
	 */
	public void whenConnectedThenSendBaseMessage(BluetoothGatt gatt, byte[] data) {
		mWriteChar = getWriteChar();
		if (mWriteChar != null) {
			mWriteChar.setValue(data);
			if (gatt != null) {
				gatt.writeCharacteristic(mWriteChar);
			}
		}
	}

	public void whenScanThenConnectedDisposeBaseEvent(CharacteristicChangedEvent event,
			BluetoothGattCharacteristic writeChar) {
		BluetoothGattCharacteristic characteristic = event.getCharacteristic();
		byte[] data = characteristic.getValue();
		String formatted = BleUtils.formatBytes(data);
		// Token 0 is a message counter, token 1 the command and token 2 a status or type in
		// several branches, so the value needs at least two tokens and those branches three.
		String[] split = formatted.split(",");
		String receiveCommand = split[1];
		if (receiveCommand != null) {
			mCurrMessageCount = split[0];
			if (receiveCommand.equals("01")) {
				if (BleProtocol.checkSendUuidReply(split)) {
					BleLog.error(TAG, "send uuid 成功" + Thread.currentThread().getName());
					DiscoveryServiceEvent.post(108);
					// The gatt is handed to the subclass only when the uuid reply checks out.
					setGatt(event.getGatt());
				} else {
					BleLog.error(TAG, "send uuid 失败");
					DiscoveryServiceEvent.post(117);
				}
			} else if (receiveCommand.equalsIgnoreCase("02")) {
				if (BleProtocol.checkSendTimeReply(split)) {
					BleLog.error(TAG, "发送对时命令返回成功");
					DiscoveryServiceEvent.post(110);
				} else {
					BleLog.error(TAG, "发送对时命令返回失败");
				}
			} else if (receiveCommand.equalsIgnoreCase("06")) {
				// Status 05 marks a battery reply; any other value is passed on as a single sensor
				// reading.
				if (split[2].equalsIgnoreCase("05")) {
					BleLog.error(TAG, "返回电量命令成功");
					DiscoveryServiceEvent.post(1032, data);
				} else {
					BleLog.error(TAG, "返回 单次传感器数值成功 ");
					DiscoveryServiceEvent.post(1000, data);
				}
			} else if (receiveCommand.equalsIgnoreCase("04")) {
				if (split[2].equalsIgnoreCase("00")) {
					BleLog.debug(TAG, "返回   命令成功");
					DiscoveryServiceEvent.post(1025);
				} else {
					BleLog.error(TAG, "返回    04命令失败");
				}
			} else if (receiveCommand.equalsIgnoreCase("AA")) {
				BleLog.debug(TAG, "收到 设备返回传感器的实时数据成功datatype:" + Integer.toHexString(data[2]));
				DiscoveryServiceEvent.post(1000, data);
			} else if (receiveCommand.equalsIgnoreCase("05")) {
				if (split[2].equalsIgnoreCase("00")) {
					BleLog.error(TAG, "设备返回《停止发送紫外线实时数据》成功");
					DiscoveryServiceEvent.post(1023);
					DiscoveryServiceEvent.post(1025);
				}
			} else if (receiveCommand.equalsIgnoreCase("09")) {
				BleLog.error(TAG, "通知更新ble返回的信息");
				if (BleProtocol.checkUpdateReply(split)) {
					BleLog.error(TAG, "通知更新ble返回 成功");
					DiscoveryServiceEvent.post(1007);
				}
			} else if (receiveCommand.equalsIgnoreCase("03")) {
				if (split[1].equals("03") && split[2].equals("00")) {
					BleLog.error(TAG, "onCharacteristicChanged ok------>解绑成功");
					DiscoveryServiceEvent.post(1010);
				} else {
					DiscoveryServiceEvent.post(1011);
				}
			} else if (receiveCommand.equalsIgnoreCase("0A")) {
				if (BleProtocol.checkBinInfoReply(split)) {
					BleLog.error(TAG, "返回 发送文件16位信息返回成功");
					// The packet carries the count low byte first, so data[4] is the high byte;
					// for example 0x2C and 0x01 give 300, stored as package "012c". A count of 0
					// posts a null result and leaves the package number unchanged.
					int sum = calculateSum(data[4], data[3]);
					String result = null;
					if (sum == 0) {
						DiscoveryServiceEvent.post(1012, result);
					} else {
						result = calculatePageNum(sum);
						DiscoveryServiceEvent.post(1012, result);
					}
				} else {
					BleLog.error(TAG, "返回 发送文件16位信息返回失败");
				}
			} else if (receiveCommand.equalsIgnoreCase("0B")) {
				byte[] _data = characteristic.getValue();
				// mCurrHight and mCurrLow hold the package number last set by calculateNextPageNum or
				// calculatePageNum. On success, calculateNextPageNum advances past sumCount and stores the
				// new number for the next reply.
				int sumCount = calculateSum(_data[3], _data[2]);
				// Rebuilds the expected package number from the stored bytes for the reply check.
				int currPackage = calculateSum(mCurrHight, mCurrLow);
				if (BleProtocol.checkBinFileContentReply(sumCount, currPackage, split)) {
					BleLog.error(TAG, "正确的同步吗： " + mCurrMessageCount);
					BleLog.error(TAG, "第" + mCurrHight + mCurrLow + " 内容包发送返回成功");
					// On success the stored number moves to sumCount plus one, for example 5 gives
					// "0006", which is also saved as the session key and posted.
					String nextPage = calculateNextPageNum(sumCount);
					ApplicationHealth.getInstance().setSessionKey(nextPage);
					DiscoveryServiceEvent.post(1012, nextPage);
				} else {
					BleLog.info(TAG, "第" + mCurrHight + mCurrLow + " 内容包发送返回失败");
					DiscoveryServiceEvent.post(1015, _data);
				}
			} else if (receiveCommand.equalsIgnoreCase("07")) {
				if (BleProtocol.checkStatusOk(split)) {
					DiscoveryServiceEvent.post(125, MessageUtil.toHex(data));
				} else {
					DiscoveryServiceEvent.post(126);
				}
			} else if (receiveCommand.equalsIgnoreCase("0D")) {
				if (BleProtocol.checkAckOk(split)) {
					DiscoveryServiceEvent.post(127);
					BleLog.info(TAG, "更改蓝牙速度命令返回成功");
				} else {
					DiscoveryServiceEvent.post(128);
					BleLog.info(TAG, "更改蓝牙速度命令返回失败");
				}
			} else if (receiveCommand.equalsIgnoreCase("0F")) {
				String dataType = split[2];
				if (dataType.equalsIgnoreCase("00")) {
					DiscoveryServiceEvent.post(1025);
					BleLog.info(TAG, "设备返回开始发送心电数据命令成功");
				} else if (dataType.equalsIgnoreCase("06")) {
					BleLog.error(TAG, "设备返回开始发送心电数据命令--06 忙");
				} else if (dataType.equalsIgnoreCase("07")) {
					BleLog.error(TAG, "设备返回开始发送心电数据命令--07 已经在测试了");
				} else if (dataType.equalsIgnoreCase("0D")) {
					BleLog.error(TAG, "设备返回开始发送心电数据命令-----忙");
					DiscoveryServiceEvent.post(1025);
					DiscoveryServiceEvent.post(1024);
				}
				// Posted after any status-specific event, whatever status came back.
				DiscoveryServiceEvent.post(1026, data);
			} else if (receiveCommand.equalsIgnoreCase("10")) {
				String dataType = split[2];
				if (dataType.equalsIgnoreCase("00")) {
					DiscoveryServiceEvent.post(1025);
					BleLog.debug(TAG, "发送实时心电数据停止 返回成功");
					DiscoveryServiceEvent.post(1003);
					// A successful stop clears the counter before the raw reply is posted.
					mCount = 0;
				} else {
					DiscoveryServiceEvent.post(1001);
					BleLog.error(TAG, "发送实时心电数据停止 返回失败");
				}
				DiscoveryServiceEvent.post(1026, data);
			} else if (receiveCommand.equalsIgnoreCase("A0")) {
				BleLog.debug(TAG, "心电时时数据返回了*******" + formatted);
				DiscoveryServiceEvent.post(1000, data);
			} else if (receiveCommand.equalsIgnoreCase("11")) {
				BleLog.debug(TAG, "丢失的心电数据返回了*******" + formatted);
				DiscoveryServiceEvent.post(1025);
				DiscoveryServiceEvent.post(1028, data);
				// The 11 reply also clears the counter, after its data is posted.
				mCount=0 ;
			} else if (receiveCommand.equalsIgnoreCase("12")) {
				BleLog.error(TAG, "返回 开始综合测量开始");
				DiscoveryServiceEvent.post(1031);
			} else if (receiveCommand.equalsIgnoreCase("13")) {
				BleLog.error(TAG, "返回 停止综合测量");
				DiscoveryServiceEvent.post(1033);
			}
		}
	}
}
