/*
 * Runs background syncing for two kinds of device as an unbound Android service. onCreate takes a
 * partial wake lock and subscribes to BleLowLevelBus, and each start command schedules a
 * PingTimerTask every 60 seconds. DiscoveryServiceEvent codes drive the sequence: 200 ends band
 * sync and moves on to Bao sync, 300 ends Bao sync, and 1021 and 1029 switch whether Bluetooth may
 * be used. Progress is shared through the static ApplicationHealth.pollingState, which every stop
 * path resets to mSynStatus_stop.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.squareup.otto.Subscribe;
import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;
import com.welsavik.health.util.WakeLockManager;

import valbeno.message.Messages;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

public class ServiceBackgroundSyn extends Service {
    /**
     * These are values for ApplicationHealth.pollingState; this class only ever writes
     * mSynStatus_stop.
     */
    public static final int mSynStatus_busy = 3;
    public static final int mSynStatus_stop = 1;
    public static final int mSynStatus_syning = 2;
    public static final int mSynStatus_updating = 4;
    String TAG = "ServiceBackgroundSyn";
    private WakeLockManager mWake = null;
    
    /**
     * Cleared by event 1021 and set again by 1029; while it is false, the start methods set the
     * stop state instead of launching a sync service.
     */
    boolean mContinue = true;//是否想要连接蓝牙 默认是想要次功能
    protected boolean mBindBao = false;
    AjaxCallBack<Messages.ResponseMessage> mPingServiceCallBack = new TokenAvailableCallback(this);
    
    
    public ServiceBackgroundSyn(){
    	super();
    	BleLog.info(TAG, TAG+"-->ServiceBackgroundSyn()");
    }
    
    
    
    
	final void startBandSysService(){
		 if (!mContinue){//前台需要用蓝牙
			 ApplicationHealth.pollingState= mSynStatus_stop;//设置同步状态为stop
			 BleLog.info(TAG, "用户需要用蓝牙 不去启动band sys serivice--设置同步状态为mSynStatus_stop 并发送事件给前台，通知前台可以使用蓝牙");
			 DiscoveryServiceEvent.post(1022);//通知前台可以使用蓝牙
	     	}
	        else{
	        	CommonUtil.startServiceOf(this,ServiceForSynBand.class);
	        }
    }
    final void startBaoSysService(){
    	 if (!mContinue){//前台需要用蓝牙
    		 ApplicationHealth.pollingState= mSynStatus_stop;//设置同步状态为stop
    		 BleLog.info(TAG, "用户需要用蓝牙 停止启动bao sys serivice--设置同步状态为mSynStatus_stop 并发送事件给前台，通知前台可以使用蓝牙");
    		 DiscoveryServiceEvent.post(1022);//通知前台可以使用蓝牙
    	}
        else{
        	// Bao sync runs only when Bluetooth is allowed and mBindBao is set; otherwise sync
        	// ends here without posting 1022.
        	if(mContinue&&mBindBao){
        		CommonUtil.startServiceOf(this,ServiceForSynBao.class);
        	}else{
        		ApplicationHealth.pollingState = mSynStatus_stop;//没有环境宝，同步结束
        	}
        }
    }

    
    
    
    final void stopBandSynService(){
    		 CommonUtil.stopServiceOf(this, ServiceForSynBand.class);
    }
    final void stopBaoSynService(){
    		CommonUtil.stopServiceOf(this,ServiceForSynBao.class);
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Subscribe
	public void onControl(DiscoveryServiceEvent event){
		BleLog.info(TAG, "onControl-> "+event.toString());

		switch(event.getType()){
    	// Band sync has finished, so its service is stopped before the Bao service is started,
    	// chaining the two syncs.
    	case 200:
    		stopBandSynService();
    		BleLog.info(TAG, "手环同步停止 --》开始环境宝同步--》");
    		startBaoSysService();
    		break;
    	case 300:
    		BleLog.info(TAG, "停止环境宝同步OOO");
    		stopBaoSynService();
    		ApplicationHealth.pollingState = mSynStatus_stop;//强制给设置为mSynStatus_stop
    		BleLog.info(TAG, "同步数据服务结束------》》status is "+ApplicationHealth.pollingState);
    		BleLog.info(TAG, "判断是否有更新包");
    		break;
    	case 1021:
    		BleLog.debug(TAG, "前台需要用蓝牙");
			mContinue = false;
    		break;
    	case 1029:
    		BleLog.error(TAG, "用户不需要蓝牙了"); 
    		mContinue = true;
    		ApplicationHealth.pollingState = mSynStatus_stop; 
    		break;
    	default:
    		break;
    	}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		BleLog.info(TAG,TAG+"-->onCreate()");
		mWake = new WakeLockManager(getApplicationContext());
		// The partial lock keeps the CPU running with the screen off until onDestroy releases it;
		// while it is held, WakeLockManager ignores a second acquire.
		mWake.acquire(PowerManager.PARTIAL_WAKE_LOCK);
		BleLowLevelBus.getInstance().register(this);
	}
	
	@Override
    public void onDestroy() {
		BleLog.info(TAG,TAG+"-->onDestory()");
        super.onDestroy();
        mWake.release();
        mWake=null;
        ApplicationHealth.pollingState= mSynStatus_stop;
        BleLowLevelBus.getInstance().unregister(this);
        // cancel leaves this Timer unusable, so anything scheduled on it after destroy would throw
        // IllegalStateException.
        timer.cancel();
        timer.purge();
    }

	@Override
    public int onStartCommand(Intent intent,int flags,int startId){
		BleLog.info(TAG,TAG+"-->onStartCommand()");
    	startTimeTask();

    	return super.onStartCommand(intent, flags, startId);
    }
	
	private  TimerTask task;
	private Timer timer = new Timer();
	private void  startTimeTask(){
		//启动定时任务，立即开始，每60秒执行一次
		task  = new PingTimerTask(this);
		// Each start command adds one more task to the same timer, first run at once and then
		// every 60000 ms; the task field keeps only the latest.
		timer.schedule(task, 0, 60000);
	}
	
}
