/*
 * Copies the band's stored records into the local database. After event 108 it sends a time
 * command, posts 109 and arms a 109 timeout. A 110 reply sets mSynDate and counts how many record
 * intervals are missing. It then requests record IDs from mDataSum-1 down to 0, one at a time.
 * Each 125 reply is saved with a time counted back from mSynDate before the next ID is requested.
 * Time-command timeouts (111) and data timeouts (1006) have their own retry counters. Event 1021
 * clears mContinue, so the next handled event calls end() early.
 */
package com.welsavik.health.service;

import com.squareup.otto.Subscribe;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.sql.bean.BeanSQLData;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.CommonUtil;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent;
import com.valnobex.android.BleEventAdapter.events.ConnectionEvent;
import com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent;
import com.valnobex.android.BleEventAdapter.events.ScanningEvent;
import com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent;

import cn.common.util.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Timer;

/**
 * 同步手环数据
 */
public class ServiceForSynBand extends ServiceForBandCommunication
{
	private String TAG = "Service_Syn_Band";

	/**
	 * Record index counted back from mSynDate; it goes down from mDataSum-1 to 0.
	 */
	private int mCurrentDataID;

	// 对时命令超时重发次数
	private int mTrySendRequestTimeCommand;

	// 尝试接收手环传递过来的数据次数
	private int mTryRequest = 0;

	private Timer mTimer;

	private int mDataSum;

	/**
	 * Set on each 110 reply to the current time at minute precision; every saved record's time is
	 * derived from it.
	 */
	private Date mSynDate;

	// 为 false 时用户需要使用蓝牙, 尽快停止同步
	private boolean mContinue = true;

	@Override
	public void end()
	{
		BleLog.info(TAG, "当前线程" + Thread.currentThread().getName());
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		// A normal finish posts 200 and stops. An interrupted run resets mContinue for the next
		// run and passes a new Timer to synServiceStoped.
		if (mContinue) {
			DiscoveryServiceEvent.post(200);
			stopSelf();
		}
		else {
			stopSelf();
			// 重置标志位
			mContinue = true;
			synServiceStoped(new Timer());
		}
	}

	/**
	 * 同步指定ＩＤ的数据　
	 * 
	 * @param DataID
	 */
	private void requestDataByID(int DataID)
	{
		byte[] sendMsg = BleProtocol.buildRecordCommand(DataID);
		// Uses the mBandGatt that sendRequestTimeCommand stored, so data requests rely on the time
		// command having been sent first.
		this.whenConnectedThenSendBaseMessage(mBandGatt, sendMsg);
		BleLog.error(TAG, "发送" + DataID + "同步数据命令");
		// 启动超时计时
		mTimer = new Timer();
		// Each request arms its own timeout; the 125 and 1006 handlers cancel it.
		startTimeTask(mTimer);
	}

	/**
	 * 存储指定时间的数据
	 * 
	 */
	private void saveDataToSQL(String content)
	{
		BeanSQLData bean = new BeanSQLData();
		bean.setType(getDeviceType());
		bean.setUid(ApplicationHealth.getInstance().getUid());
		// The record time is mSynDate minus ID × intervalMinutes minutes; for example, at 10:00
		// with ID 2 and an interval of 15, the record is stored as 9:30.
		long time = mSynDate.getTime() - mCurrentDataID * DateUtil.intervalMinutes * 60 * 1000L;
		Date date = new Date(time);
		BleLog.info(TAG, "保存了时间为" + date + "的数据");
		bean.setSys_time(date);
		bean.setSys_content(content);
		bean.setStatus(2);
		DataDao.saveData(ApplicationHealth.getInstance().getDatabase(), bean);
	}

	/**
	 * 发送对时命令
	 */
	private void sendRequestTimeCommand()
	{
		byte[] sendMsg = BleProtocol.buildTimeCommand();
		// The gatt is refreshed here; requestDataByID reuses it for every later record request.
		mBandGatt = this.getMbandService().getmBluetoothGatt();
		this.whenConnectedThenSendBaseMessage(mBandGatt, sendMsg);
		BleLog.error(TAG, "发送对时命令");
		DiscoveryServiceEvent.post(109);
		mTimer = new Timer();
		startTimeTaskByType(mTimer, 109, CommonUtil.connectTimeout);
	}

	@Override
	protected byte[] what_Message_Need_Send()
	{
		return BleProtocol.buildTimeCommand();
	}

	@Subscribe
	public void onCharacteristicChanged(CharacteristicChangedEvent event)
	{
		mWriteChar = this.getMbandService().getWriteCharacteristics();
		whenScanThenConnectedDisposeBaseEvent(event, mWriteChar);
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event)
	{
		BleLog.info(TAG, Thread.currentThread().getName() + "----" + ">onControl-> " + event.toString());
		switch (event.getType()) {
		// 请求ＵＵＩＤ的命令
		case 108:
			// 判断是否走同步后就断开
			if (!mContinue) {
				BleLog.error(TAG, "发送uuid成功返回--->用户需要使用蓝牙-->停止bandsys服务");
				end();
			}
			else {
				//发送拿到ＵＵＩＤ发送对时命令
				sendRequestTimeCommand();
			}
			break;
		case 1005:
			// 当链接手环失败的时候就自动关闭服务
			Log.e(TAG, "手环没有搜索到");
			end();
			break;
		case 125:
			BleLog.info(TAG, "返回" + mCurrentDataID + "同步数据成功");
			mTryRequest = 0;
			if (mTimer != null) {
				mTimer.cancel();
			}
			saveDataToSQL(event.getName());
			// The record has already been saved, so a run interrupted by 1021 still keeps the last
			// received record.
			if (!mContinue) {
				BleLog.info(TAG, "接收数据成功,并保存,此时用户需要用蓝牙");
				end();
				break;
			}
			mCurrentDataID--;
			// With mDataSum 3, IDs 2, 1 and 0 are requested in turn; after ID 0 is saved the ID
			// becomes -1 and the run ends.
			if (mCurrentDataID >= 0) {
				requestDataByID(mCurrentDataID);
			}
			else {
				end();
			}
			break;
		case 126:
			if (mTimer != null) {
				mTimer.cancel();
			}
			BleLog.info(TAG, "返回" + mCurrentDataID + "同步数据失败 ");
			// 重置对时命令重发次数
			mTrySendRequestTimeCommand = 0;
			if (!mContinue) {
				end();
			}
			else {
				end();
			}
			break;
		case 1021:
			Log.e(TAG, "用户需要用蓝牙");
			// Only sets the flag; the next handled event ends the run.
			mContinue = false;
			break;

		case 110:
			mTrySendRequestTimeCommand = 0;
			// 不然定时器会来干扰接下来的操作
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (!mContinue) {
				BleLog.info(TAG, "对时命令返回成功   然后用户需要停止");
				end();
			}
			else {
				// 是否需要同步手环数据
				Log.i(TAG, "检查最后一次手环通讯数据时间");
				String currThree = DateUtil.formatNow("yyyy/MM/dd HH:mm");
				// Parsing the formatted string through the Date(String) constructor drops the
				// seconds from mSynDate.
				mSynDate = new Date(currThree);
				// 是否需要同步数据  和当前时间相差 几条数据
				mDataSum = getNeedSynDataSum(mSynDate);
				// 返回 -1  数据库是空，同步首次进入手环的时间
				if (mDataSum == -1) {
					Log.i(TAG, "数据库中没有数据同步时间 ");
					// If requestDataFirst throws ParseException, the time stays 0 and first is the
					// epoch.
					long curreTime = 0;
					try {
						curreTime = requestDataFirst(BleUtils.typeBand);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Date first = new Date(curreTime);
					// mDataSum becomes the number of intervals between the first entry time and
					// now; a value of 0 or less ends the run.
					mDataSum = DateUtil.intervalsBetween(mSynDate, first);
					// 才同步数据
					if (mDataSum > 0) {
						// 同步差的数据
						mCurrentDataID = mDataSum - 1;
						requestDataByID(mCurrentDataID);
					}
					else {
						end();
					}
				}
				else if (mDataSum == 0) {
					BleLog.info(TAG, "当前时间和最后一条数据时间相差为不到15min 不需要同步  开始下一个设备");
					end();
				}
				else {
					BleLog.info(TAG, "有" + mDataSum + "个15分钟");
					mCurrentDataID = mDataSum - 1;
					requestDataByID(mCurrentDataID);
				}
			}
			break;

		// 对时命令返回超时
		case 111:
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (!mContinue) {
				BleLog.info(TAG, "对时命令返回超时   然后用户需要停止");
				end();
			}
			else {
				mTrySendRequestTimeCommand++;
				// Resends at most twice (counter 1 and 2). A third timeout ends the run.
				if (mTrySendRequestTimeCommand <= 2) {
					Log.e(TAG, "发送对时命令超时--再发一次");
					sendRequestTimeCommand();
				}
				else {
					end();
				}
			}
			break;
		// 接收数据超时
		case 1006:
			if (mTimer != null) {
				mTimer.cancel();
			}
			if (!mContinue) {
				end();
			}
			else {
				mTryRequest++;
				// mTryRequest is raised before the check and reset on every 125, so each record
				// gets up to 3 resends and the 4th timeout ends the run.
				if (mTryRequest <= 3 && mCurrentDataID >= 0) {
					requestDataByID(mCurrentDataID);
				}
				else {
					end();
				}
			}
			break;
		}
	}

	@Subscribe
	public void onDiscoveredDevice(DiscoveredDevicesEvent event)
	{
		disposeDiscoveredDeviceEvent(event);
	}

	@Subscribe
	public void onDiscoveryService(ConnectionEvent event)
	{
		switch (event.getStatus()) {
		case BluetoothProfile.STATE_DISCONNECTED:
			// 修改手环同步状态
			ApplicationHealth.pollingState = ServiceBackgroundSyn.mSynStatus_stop;
			end();
			break;	
		}
	}

	@Subscribe
	public void onScanning(ScanningEvent event)
	{
		disposeScanningEvent(event);
	}

	@Subscribe
	public void onServiceDiscovered(ServicesDiscoveredEvent event)
	{
		disposeServiceDiscovered(event);
	}

	// 注册自己 到事件总线中
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Without registering, no control, scan or connection events reach this service.
		BleLowLevelBus.getInstance().register(this);
		BleLog.info(TAG, "onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		BleLog.info(TAG, "onDestroy");
	}

}
