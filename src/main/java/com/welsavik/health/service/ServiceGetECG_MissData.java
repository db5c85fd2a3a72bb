/*
 * Fetches ECG packets stored as missing for the logged-in user, one index at a time, and saves
 * each reply to the database. init loads the missing points, and the head of mLoseArray is always
 * the index being asked for. A 1028 reply saves the packet, deletes its missing record, drops the
 * head and asks for the next index. When none are left, the measurement is marked as asked and
 * analysis starts on its own thread. A 1027 timeout resends the same index, up to mMaxCount times.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.sql.bean.BeanSQLMissECGDataPoint;
import com.welsavik.health.sql.dao.EcgDataInfoDao;
import com.welsavik.health.sql.dao.EcgDataPointDao;
import com.welsavik.health.sql.dao.MissEcgDataPointDao;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalDb;

public class ServiceGetECG_MissData extends ServiceForBandCommunication {

	private static final String TAG = "ServiceGetECG_MissData";

	List<Integer> mHeartReteList = new ArrayList<Integer>();
	List<Integer> mRRIntervalList = new ArrayList<Integer>();
	List<Integer> mHRVList = new ArrayList<Integer>();
	List<Integer> mMOODList = new ArrayList<Integer>();

	Handler mHandler = new EcgDataHandler(this);

	private Timer mTimer;

	/** 需要请求的丢失数据 */
	private List<BeanSQLMissECGDataPoint> mLoseArray;
	/**
	 * Static so that the static stopECGMissDataServic can reach the running service. It is set
	 * only when init runs.
	 */
	private static Context mContext;

	FinalDb mFinalDb;
	String mUserUid;
	/**
	 * Taken from the first missing point. It is the key used when saving points, deleting missing
	 * records and updating the info row.
	 */
	long mStartTime; // 此次测量的 uid开始时间戳

	/** 最大尝试次数 */
	private int mMaxCount = 5;

	private void analyzeECGData() {
		EcgPointProcessThread analysisThread = new EcgPointProcessThread(this);
		analysisThread.start();
	}

	final void calculationResult() {
		for (int i = 0; i < mHeartReteList.size(); i++) {
		}

		for (int i = 0; i < mHRVList.size(); i++) {
		}

		for (int i = 0; i < mMOODList.size(); i++) {
		}

		for (int i = 0; i < mRRIntervalList.size(); i++) {
		}

	}

	private void init() {
		mContext = this;

		// 初始化数据库
		mFinalDb = ApplicationHealth.getInstance().getDatabase();

		// 当前登录用户ID
		mUserUid = ApplicationHealth.getInstance().getUid();

		// The list is reloaded from the database each time sendRequestByteArray runs, replacing
		// the in-memory copy.
		mLoseArray = MissEcgDataPointDao.listMissPoints(mFinalDb, mUserUid);

		// With no missing points, mStartTime keeps its previous value, which is 0 before any load.
		if (mLoseArray != null && mLoseArray.size() > 0) {
			mStartTime = mLoseArray.get(0).getDataTime();
			BleLog.debug(TAG, "开始请求丢失数据service************" + mLoseArray);
		}
	}

	// 请求丢失数据命令
	private byte[] requestMissECGDataCommand(int index) {
		// Every index request restarts the timer with type 1027, the code onControl handles as a
		// retry.
		sartTimer(1027, CommonUtil.connectTimeout);
		return BleProtocol.buildLostEcgCommand(index);
	}

	private void sartTimer(int EventType, long overTime) {
		stopTimer();
		mTimer = new Timer();
		startTimeTaskByType(mTimer, EventType, overTime);
	}

	private byte[] sendRequestByteArray() {
		// init must run before the head of mLoseArray is read below.
		init();
		// 开始计时
		sartTimer(1024, CommonUtil.connectTimeout);
		// This needs at least one missing point; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		return requestMissECGDataCommand(mLoseArray.get(0).getMissDataIndex());
	}

	// 向设备发送请求
	private void sendRequestMissDataCommand() {
		BleLog.debug(TAG, " 请求丢失的第 " + mLoseArray.get(0).getMissDataIndex() + " 组心电数据");
		byte[] bytes = requestMissECGDataCommand(mLoseArray.get(0)
				.getMissDataIndex());
		whenConnectedThenSendBaseMessage(mBandGatt, bytes);

	}

	public static void stopECGMissDataServic() {
		CommonUtil.stopServiceOf(mContext, ServiceGetECG_MissData.class);
	}

	private void stopTimer() {
		if (mTimer != null) {
			BleLog.debug(TAG, "停止timer***********");
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}

	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent event) {
		mWriteChar = getMbandService().getWriteCharacteristics();
		whenScanThenConnectedDisposeBaseEvent(event, mWriteChar);
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		BleLog.info(TAG, "onControl-> " + event.toString());

		switch (event.getType()) {
		case 108:
			byte[] bytes = sendRequestByteArray();
			whenConnectedThenSendBaseMessage(mBandGatt, bytes);
			break;
		case 1025:
			stopTimer();
			break;
		case 1028:

			byte[] data = event.getData();
			// The sequence is little-endian in bytes 2 and 3. For example, data[2]=0x34 and
			// data[3]=0x12 give 0x1234, which is 4660. The packet needs at least four bytes.
			int seq = (data[2] & 0xFF | (data[3] & 0xFF) << 8);
			// The packet is saved before its missing record is deleted by sequence.
			EcgDataPointDao.savePoint(mFinalDb, mUserUid, mStartTime, data, true);

			MissEcgDataPointDao.deleteMissPoint(mFinalDb, mUserUid, mStartTime, seq);

			String str = "返回丢失数据：";
			for (int j = 0; j < data.length; j++) {
				str += Integer.toHexString(data[j]) + "  ";
			}
			BleLog.debug(TAG, str);

			if (mLoseArray.size() > 0) {
				mLoseArray.remove(0);

				// The removed head was the index just answered, so the new head is requested next.
				if (mLoseArray.size() != 0) {
					BleLog.debug(TAG, "请求第：" + mLoseArray.get(0).getMissDataIndex()
							+ " 组数据,还有：" + mLoseArray.size() + " 条数据。");
					sendRequestMissDataCommand();
				} else {
					// 丢失数据已全部请求完毕
					// 进行心电数据分析
					EcgDataInfoDao.updateAskMissStatus(mFinalDb, mStartTime, true, mUserUid);

					analyzeECGData();

				}
			} else {
				// A reply that arrives when the list is already empty stops the service.
				this.stopSelf();
			}
			break;
		case 1027:
			mCount++;
			// Counts 1 to 4 resend the current head. The fifth timeout resets the count and stops
			// the service. A successful 1028 does not reset mCount.
			if (mCount < mMaxCount) {
				sendRequestMissDataCommand();
			} else {
				mCount = 0;
				this.stopSelf();
				stopTimer();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLowLevelBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		// Cancelling here keeps a pending 1027 from firing after destroy.
		stopTimer();
		BleLog.info(TAG, "onDestroy");
	}

	@Subscribe
	public void onDiscoveredDevice(com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent discoveredDeviceEvent) {
		disposeDiscoveredDeviceEvent(discoveredDeviceEvent);
	}

	@Subscribe
	public void onScanning(com.valnobex.android.BleEventAdapter.events.ScanningEvent scanningEvent) {
		disposeScanningEvent(scanningEvent);
	}

	@Subscribe
	public void onServiceDiscovered(com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent servicesDiscoveredEvent) {
		disposeServiceDiscovered(servicesDiscoveredEvent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected byte[] what_Message_Need_Send() {
		// This is the first send path; it runs init, so the list is loaded before the first index
		// is read.
		byte[] bytes = sendRequestByteArray();
		return bytes;
	}
}
