/*
 * Application object that loads the SQLCipher native libraries, opens the local database, holds
 * the Bluetooth adapter and publishes itself through a static instance set in onCreate, so
 * activities, listeners and service connections share one set of state. Account data is read
 * lazily. getAccountStatus caches a single active status row, and getUid, getMobile and
 * getAccountToken all read through it, as do the device-id lookups and buildEntryList. The band
 * and bao GATT services are bound on demand, and their connection callbacks hand the bound service
 * back through setBandService and setBaoService.
 */
package com.welsavik.health;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.welsavik.health.service.SaveLog;
import com.welsavik.health.service.Service_SaveLog;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQLAccountStatus;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.AppPrefs;
import com.welsavik.health.util.BleDevice;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleUtils;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.ConfigStore;
import com.valnobex.android.BleEventAdapter.service.gatt.BandGattService;
import com.valnobex.android.BleEventAdapter.service.gatt.BaoGattService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import net.sqlcipher.database.SQLiteDatabase;

import cn.common.util.DateUtil;

public class ApplicationHealth extends Application {

	public static volatile int pollingState = 1;
	public static String placeholderIdA = "8888888888888888884";
	public static String placeholderIdB = "8888888888888888885";
	public BluetoothAdapter bluetoothAdapter;
	public BluetoothManager bluetoothManager;
	public static int retryDelay = 5;
	public static int retryLimit = 6;
	private ConfigStore dataManager;
	public SaveLog saveLog;
	private int pendingCount = 0;
	private Date lastSyncDate = null;
	private volatile String sessionKey = null;
	private volatile int appStatus = -1;
	private volatile int sessionMode = 1;
	private boolean baoBound = false;
	/**
	 * setEntryList can replace this list; buildEntryList then clears and refills the caller's list
	 * instead of a fresh one.
	 */
	private List<BleDevice> entryList;
	/**
	 * Assigned only in onCreate, so getInstance returns null until the framework has created the
	 * application.
	 */
	private static ApplicationHealth instance;
	public Stack<Activity> activityStack;

	private BandGattService bandService;
	private BaoGattService baoService;

	private DisplayMetrics displayMetrics;
	public static float screenWidth;
	public static float screenHeight;

	/**
	 * Written by BaoServiceConnection and BandServiceConnection in onServiceConnected before they
	 * call setBaoService or setBandService.
	 */
	BaoGattService baoGattService;
	BandGattService bandGattService;

	private String uid;
	private String mobile;
	private String accountToken;
	private BeanSQLAccountStatus accountStatus;

	private double longitude;
	private double latitude;

	private String address;
	private net.tsz.afinal.FinalDb database;

	public static ApplicationHealth getInstance() {
		return instance;
	}

	/**
	 * Field initialisers run before onCreate, so this listener and the connections below already
	 * exist when onCreate passes them on.
	 */
	net.tsz.afinal.FinalDb.DbUpdateListener dbUpgradeListener = new DatabaseUpgradeListener(this);
	public net.tsz.afinal.FinalHttp httpClient = new net.tsz.afinal.FinalHttp();
	public ServiceConnection baoConnection = new BaoServiceConnection(this);

	public ServiceConnection bandConnection = new BandServiceConnection(this);

	public void setDatabase(net.tsz.afinal.FinalDb database) {
		this.database = database;
	}

	public net.tsz.afinal.FinalDb getDatabase() {
		return database;
	}

	public ServiceConnection serviceConnection = new HealthServiceConnection(this);

	public BluetoothAdapter getBluetoothAdapter() {

		return bluetoothAdapter;
	}

	/**
	 * The list is reused and cleared here, so each call lists the stored devices once.
	 */
	public List<BleDevice> buildEntryList() {
		if (entryList == null) {
			entryList = new ArrayList<BleDevice>();
		}
		entryList.clear();
		// Both lookups go through `getUid()`, which throws a NullPointerException when
		// `getAccountStatus()` returns null.
		String bandMac = getBandDeviceId();
		String baoMac = getBaoDeviceId();
		BleDevice entry = new BleDevice();
		// With both ids stored, the list holds two entries, band first and then bao, each with
		// rssi 1. With neither, it is empty.
		if (bandMac != null) {
			entry.setMac(bandMac);
			entry.setRssi(1);
			entry.setType(BleUtils.typeBand);
			entryList.add(entry);
		}
		if (baoMac != null) {
			entry = new BleDevice();
			entry.setMac(baoMac);
			entry.setRssi(1);
			entry.setType(BleUtils.typeBao);
			entryList.add(entry);
		}

		return entryList;
	}

	public BandGattService getBandService() {
		return bandService;
	}

	public BaoGattService getBaoService() {
		// The flag is set before any bind so that unbindBaoService will unbind. When no service is
		// held yet, bindService only starts an asynchronous bind and this call still returns null;
		// the service is stored later when BaoServiceConnection calls setBaoService.
		baoBound = true;
		if (baoService == null) {
			BleLog.info("ApplicationHealth", "mBaoGattService is null");
			bindService(new Intent(this, BaoGattService.class), baoConnection, Context.BIND_AUTO_CREATE);
		}
		return baoService;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before anything else so that code reaching the application through getInstance
		// during the rest of startup finds it.
		instance = this;
		SQLiteDatabase.loadLibs(this);
		// Schema version 18 is handed to FinalDb with dbUpgradeListener; a stored database with a
		// lower version gets onUpgrade, which drops the listed tables.
		setDatabase(net.tsz.afinal.FinalDb.create(instance, "welsavik_DB.db", true, 18, dbUpgradeListener));
		setDataManager(new ConfigStore(instance));

		bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();

		CommonUtil.initCrashReport("YOUR_CRASH_REPORT_APP_ID");
		bindService(new Intent(this, Service_SaveLog.class), serviceConnection, Context.BIND_AUTO_CREATE);
		this.displayMetrics = new DisplayMetrics();
		// Display size is captured once here; getScreenWidth and getScreenHeight read this
		// snapshot and copy it into the static fields.
		WindowManager windowMgr = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(this.displayMetrics);
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	/**
	 * Records the command as the app status; ServiceGetBaoPeriodData sends it on event 1002.
	 */
	public void sendCommand(byte command) {
		// The byte widens to a signed int, so values above 0x7F are stored as negatives; for
		// example, (byte) 0x81 becomes -127.
		setAppStatus(command);
	}

	public void exitApp() {
		logout();
		System.exit(0);
	}

	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public void logout() {
		BeanSQLAccountStatus status = ApplicationHealth.getInstance().getAccountStatus();
		if (status != null) {
			// Status 300 and the current time are written back through the DAO. Because this is
			// the cached object from getAccountStatus, the in-memory status also carries 300
			// afterwards.
			status.setStatus(300);
			status.setUpdated_at(DateUtil.currentTime());
			AccountStatusDao.updateAccountStatus(ApplicationHealth.getInstance().getDatabase(), status);
		}

		AppPrefs.getInstance(ApplicationHealth.getInstance().getBaseContext()).setUserValue("");

		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();

	}

	public void unbindBaoService() {
		if (baoBound) {
			unbindService(baoConnection);
			baoBound = false;
		}
	}

	public Date getLastSyncDate() {
		return lastSyncDate;
	}

	public void setLastSyncDate(Date lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	public void setDataManager(ConfigStore dataManager) {
		this.dataManager = dataManager;
	}

	public BeanSQLAccountStatus getAccountStatus() {

		if (accountStatus == null) {
			// The query runs only while the cache is empty. The cache is filled only when exactly
			// one row comes back; zero or several rows leave it null, so the next call queries
			// again.
			List<BeanSQLAccountStatus> statusList = AccountStatusDao.listActiveStatuses(database);
			if (statusList != null && statusList.size() > 0) {

				if (statusList.size() > 1) {
					BleLog.debug("ApplicationHealth", "数据库中有两个相同uid的数据");
				} else {
					accountStatus = statusList.get(0);
				}
			} else {
				BleLog.debug("ApplicationHealth", "数据库中有没有BeanSQLAccountStatus");
			}

		}
		return accountStatus;
	}

	public void setAccountStatus(BeanSQLAccountStatus accountStatus) {
		this.accountStatus = accountStatus;
		// Passing null clears the cache, so the next getAccountStatus reloads from the database;
		// the mobile is copied only for a non-null status.
		if (accountStatus != null) {
			setMobile(this.accountStatus.getMobile());
		}
	}

	public String getMobile() {
		// Re-read from the account status on every call, so a value set through setMobile is
		// replaced on the next read.
		this.mobile = getAccountStatus().getMobile();
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUid() {
		this.uid = getAccountStatus().getUid();
		return uid;
	}

	public String getAccountToken() {
		accountToken = getAccountStatus().getAccountToken();
		return accountToken;
	}

	public BeanSQLAccountInfo getAccountInfo() {
		return AccountInfoDao.getAccountInfo(getDatabase(), getUid());
	}

	public void setEntryList(List<BleDevice> entryList) {
		this.entryList = entryList;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setSessionMode(int sessionMode) {
		this.sessionMode = sessionMode;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private volatile boolean ready = false;

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getBaoDeviceId() {
		String deviceId = AccountInfoDao.findDeviceIdEnvbao(this.database, getUid());

		// An empty stored id is treated as no device, so callers need only a null check: ""
		// returns null, while a real address is returned unchanged.
		if (deviceId != null && deviceId.equals("")) {
			return null;
		}
		return deviceId;

	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setBandService(BandGattService mBandGattService) {
		bindService(new Intent(this, BandGattService.class), bandConnection, Context.BIND_AUTO_CREATE);
		this.bandService = mBandGattService;
	}

	public void setBaoService(BaoGattService mBaoGattService) {
		baoBound = true;
		bindService(new Intent(this, BaoGattService.class), baoConnection, Context.BIND_AUTO_CREATE);
		this.baoService = mBaoGattService;
	}

	public String getBandDeviceId() {
		String deviceId = AccountInfoDao.findDeviceIdBand(this.database, getUid());
		if (deviceId != null && deviceId.equals("")) {
			return null;
		}
		return deviceId;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getScreenWidth() {
		screenWidth = displayMetrics.widthPixels;
		return screenWidth;
	}

	public float getScreenHeight() {
		screenHeight = displayMetrics.heightPixels;
		return screenHeight;
	}
}
