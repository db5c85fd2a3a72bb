/*
 * Synchronises stored records from a device over BLE, driven by DiscoveryServiceEvent codes that
 * arrive on BleLowLevelBus. Event 108 sends a time command. Its success (110) works out how many
 * records to fetch, and records are then requested one id at a time from the highest id down to 0.
 * Each returned record (125) is saved to the database before the next request, a failure (126) is
 * skipped and a timeout (1006) is retried. The handlers share mCurrentDataID, mSynDate and mTimer,
 * and once event 1021 clears mContinue, the next handled step calls end() instead of going on.
 */
package com.welsavik.health.service;

import cn.common.util.DateUtil;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import com.squareup.otto.Subscribe;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.sql.bean.BeanSQLData;
import com.welsavik.health.sql.dao.DataDao;
import com.welsavik.health.util.BleConstants;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Timer;

/**
 * 
 * @Description: 服務每次啟動，通過特則的UUId標示符綁定連接環境寶
 */
public class ServiceForSynBao extends ServiceForBaoCommunication  {
	

	private String TAG = "Service_Syn_Bao";
	/**
	 * Resends of the current record request after event 1006; reset to 0 only when a record
	 * arrives (125).
	 */
	private  int mTryRequest = 0;
	/**
	 * Cleared by event 1021; while false, each handler ends the run at its next step, and end()
	 * sets it back to true.
	 */
	private  boolean mContinue = true;
	/**
	 * Timer for the request in flight; each send replaces it with a new one and each reply cancels
	 * it.
	 */
	private  Timer  mTimer;	
	/**
	 * Number of records to fetch, from getNeedSynDataSum or derived from requestDataFirst; case
	 * 110 treats -1 and 0 specially.
	 */
	private int mDataSum;
	/**
	 * Id being requested; counts down from mDataSum - 1 to 0, and saveDataToSQL dates the saved
	 * record from it.
	 */
	private int mCurrentDataID;
	/**
	 * Reference time of the run, set when the time command succeeds; record timestamps are
	 * computed backwards from it.
	 */
	private Date mSynDate;
	/**
	 * Resends of the time command after event 111; reset by events 110 and 126.
	 */
	private int mTrySendRequestTimeCommand;

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering makes the @Subscribe handlers receive bus events; onDestroy unregisters to
		// stop delivery.
		BleLowLevelBus.getInstance().register(this);
		BleLog.info(TAG, "onCreate");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		BleLog.info(TAG, "onDestroy");
	}

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		BleLog.info(TAG, Thread.currentThread().getName() + "---->onControl-> "
				+ event.toString());
		switch (event.getType()) {
		// Event 108 starts the run with the time command, unless the user has already asked for
		// Bluetooth.
		case 108:
			if(!mContinue){
				BleLog.error(TAG, "发送uuid成功返回--->用户需要使用蓝牙-->停止bandsys服务");
				end();
				return;
			}
			sendRequestTimeCommand();
			break;
		case 110:
			mTrySendRequestTimeCommand = 0 ;
			if(mTimer != null){
				mTimer.cancel();
			}
			if(!mContinue){
				BleLog.info(TAG, "对时命令返回成功   然后用户需要停止");
				end();
				break;
			}
			Log.i(TAG, "检查最后一次环境宝通讯数据时间");
			// Built by parsing a yyyy/MM/dd HH:mm string, so the reference time carries no
			// seconds.
			mSynDate = new Date(DateUtil.formatNow("yyyy/MM/dd HH:mm"));
			mDataSum = getNeedSynDataSum(mSynDate);
			// -1 is taken to mean no sync time is stored, so the count is derived from the first
			// record time instead.
			if(mDataSum == -1){
				Log.i(TAG, "数据库中没有数据同步时间 ");		
				long fristTime = 0;
				try {
					fristTime = requestDataFirst(BleUtils.typeBao);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date date = new Date(fristTime);
				mDataSum = DateUtil.intervalsBetween(mSynDate, date);
				// A count of 0 or less leaves nothing to fetch and ends the run.
				if(mDataSum > 0){
					mCurrentDataID = mDataSum - 1;
					requestDataByID(mCurrentDataID);
				}else{
					end();
				}
				break;
			}else if(mDataSum == 0){
				BleLog.info(TAG, "当前时间和最后一条数据时间相差为不到15min 不需要同步  开始下一个设备");
				end();
				break;
			}
			BleLog.info(TAG, "有"+mDataSum+"个15分钟");
			// Requests start at the highest id and count down, so with mDataSum 3 the ids sent are
			// 2, 1 and then 0.
			mCurrentDataID = mDataSum -1;
			requestDataByID(mCurrentDataID);
			break;
		case 111:
			if(mTimer != null){
				mTimer.cancel();
			}
			if(!mContinue){
				BleLog.info(TAG, "对时命令返回超时   然后用户需要停止");
				end();
				break;
			}						
		    // Only the first two timeouts resend, so the time command goes out at most three
		    // times; the third timeout ends the run.
		    mTrySendRequestTimeCommand++;
		    if(mTrySendRequestTimeCommand <= 2) {
		    	Log.e(TAG, "发送对时命令超时--再发一次");
		    	sendRequestTimeCommand();
		    }else{
		    	end();
		    }
			break;
		// Event 125 carries the record in event.getName(); it is saved before mCurrentDataID is
		// decremented because saveDataToSQL dates the record from the current id.
		case 125:
			BleLog.info(TAG, "返回" + mCurrentDataID + "同步数据成功" );		
			mTryRequest = 0; 
			if(mTimer != null){
				mTimer.cancel();
			}			
			saveDataToSQL(event.getName());					
			if(!mContinue){
				BleLog.info(TAG, "接收数据成功,并保存,此时用户需要用蓝牙");
				end();
				break;
			}	
			mCurrentDataID --;
			if(mCurrentDataID >= 0){					
				requestDataByID(mCurrentDataID);
			}else{	
				end();
			}							
			break;
		// The failed record is skipped rather than retried, moving straight to the next lower id.
		case 126:
			if(mTimer != null){
				mTimer.cancel();
			}	
			BleLog.info(TAG, "返回" + mCurrentDataID + "同步数据失败 ");		
			mTrySendRequestTimeCommand = 0 ;//对时 尝试次数 归零
			if(!mContinue){
				end();
				break;
			}
		    mCurrentDataID --;
			if(mCurrentDataID >= 0){	
				BleLog.info(TAG, "开始同步" + mCurrentDataID + "数据");
				requestDataByID(mCurrentDataID);
			}else{
				end();
			}
			break;
		case 1005:
			BleLog.info(TAG, "环境宝没有搜索到");
			end();
			break ;
		case 1006:
			if(mTimer != null){
				mTimer.cancel();
			}	
			if(!mContinue){
				end();
				break;
			}
			mTryRequest ++;
			// mTryRequest <= 3 allows three resends of the same id; the fourth timeout ends the
			// run.
			if(mTryRequest <= 3 && mCurrentDataID >= 0){
				requestDataByID(mCurrentDataID);
			}else{
				end();
			}
			break;
		case 1021:
			BleLog.info(TAG, "用户需要用蓝牙");
			// Only clears the flag; the run stops when the next handled event sees it.
			mContinue = false ;			
			break;
		}
	}
	
	
	/**
	 * 
	 * @Description: 终止 停止环境宝服务 或者 执行下一个设备同步
	 */
	@Override
	public void end(){
		BleLog.info(TAG, "当前线程" + Thread.currentThread().getName());
		// Cancel and purge so the timer does not outlive the service.
		if(mTimer != null){
			mTimer.cancel();
			mTimer.purge();
		}		
		// A normal finish posts 300 before stopping; when the user needs Bluetooth, the flag is
		// reset for the next run and synServiceStoped is called with a fresh Timer instead.
		if(mContinue ){
			DiscoveryServiceEvent.post(300);	
			stopSelf();
		}else{	
			//假如是 用户 身份 就需要 停止服务
			stopSelf();		
			mContinue = true;
			synServiceStoped(new Timer());
		}
	}

	/**
	 * @Description: 发送对时命令
	 */
	private void sendRequestTimeCommand() {
		byte[] code = BleProtocol.buildTimeCommand();
		// requestDataByID sends through this stored mBaoGatt without fetching it again.
		mBaoGatt = getMbaoService().getmBluetoothGatt();
		whenConnectedThenSendBaseMessage(mBaoGatt,code);
		BleLog.error(TAG, "发送对时命令");
		mTimer = new Timer();
		// Scheduled with type 109 and TIME_COMMAND_DELAY, while record requests call startTimeTask
		// with no type or delay.
		startTimeTaskByType(mTimer, 109, BleConstants.TIME_COMMAND_DELAY);
	}

	/**
	 * @Description: 同步同步数据指令
	 */
	private void requestDataByID(int id) {
		//准备发送同步命令
		byte[] code = BleProtocol.buildRecordCommand(id);
		whenConnectedThenSendBaseMessage(mBaoGatt,code);
		BleLog.error(TAG, "发送" + id +"同步数据命令");	
		mTimer = new Timer();				
		startTimeTask(mTimer);				
	}

	
	/**
	 * 
	 * @Description: 返回成功将同步上来的数据保存
	 */
	private void saveDataToSQL(String data) {
		BeanSQLData bean = new BeanSQLData();												
		bean.setType(getDeviceType());
		bean.setUid(ApplicationHealth.getInstance().getUid());				
		// mSynDate is normally set in case 110; this covers a record saved before that.
		if(mSynDate == null){						
			mSynDate = new Date(DateUtil.formatNow("yyyy/MM/dd HH:mm"));  			    						    				
		}		
		// Record id n is dated n intervals of DateUtil.intervalMinutes before mSynDate; e.g. id 0
		// gets mSynDate itself and id 2 gets two intervals earlier.
		long lastcaptime = mSynDate.getTime() - mCurrentDataID*DateUtil.intervalMinutes*60*1000L;
		Date date = new Date(lastcaptime);
		BleLog.info(TAG, "保存了时间为" + date + "的数据");
		bean.setSys_time(date);
		bean.setSys_content(data);
		bean.setStatus(2);
		DataDao.saveData(ApplicationHealth.getInstance().getDatabase(), bean);		
	}

	@Override
	protected byte[] what_Message_Need_Send() {
		// Supplies the time command as this service's message to the base class.
		return BleProtocol.buildTimeCommand();
	}

	@Subscribe
	public void onDiscoveredDevice(com.valnobex.android.BleEventAdapter.events.DiscoveredDevicesEvent event) {
		disposeDiscoveredDeviceEvent(event);		
	}
	
	
	@Subscribe
	public void onDiscoveryService(com.valnobex.android.BleEventAdapter.events.ConnectionEvent event) {
		switch (event.getStatus()) {
		case BluetoothProfile.STATE_DISCONNECTED:
			// Case 0 sets pollingState to stop before ending the run.
			ApplicationHealth.pollingState = ServiceBackgroundSyn.mSynStatus_stop;		
			end();
			break;

		}
	}


	@Subscribe
	public void onScanning(com.valnobex.android.BleEventAdapter.events.ScanningEvent event) {
		disposeScanningEvent(event);		
	}
	
	
	@Subscribe
	public void onServiceDiscovered(com.valnobex.android.BleEventAdapter.events.ServicesDiscoveredEvent event) {
		disposeServiceDiscovered(event);
			
	}

	/**
	 * 
	 * @Description: 通知通道 方法调用返回
	 */
	@Subscribe
	public void onCharacteristicChanged(com.valnobex.android.BleEventAdapter.events.CharacteristicChangedEvent event) {
		
		 mWriteChar = getMbaoService().getWriteCharacteristics();
		 // The write characteristic is fetched again on each event before the base class handles
		 // it.
		 whenScanThenConnectedDisposeBaseEvent(event,mWriteChar);
	}

}
