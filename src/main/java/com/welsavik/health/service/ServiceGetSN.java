/*
 * Builds the single message the base class sends: the user id read as hex bytes, tagged with a
 * sequence number.
 */
package com.welsavik.health.service;

import com.valnobex.android.BleEventAdapter.BleLowLevelBus;

import android.util.Log;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.util.BleProtocol;
import com.welsavik.health.util.BleUtils;

import valbeno.message.MessageUtil;

/**
 * Sends the user id to the device as a uid command. There is no onControl handler.
 */
public class ServiceGetSN extends ServiceForBaoCommunication {
	private String TAG = "ServiceGetSN";

	@Override
	public void end() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		BleLowLevelBus.getInstance().register(this);
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BleLowLevelBus.getInstance().unregister(this);
		Log.i(TAG, "onDestroy");
	}

	@Override
	protected byte[] what_Message_Need_Send() {
		byte[] payload = null;

		payload = MessageUtil.fromHex(ApplicationHealth.getInstance().getUid());

		// The cast keeps only the low 8 bits, so a sequence of 300 goes out as 44.
		int seq = BleUtils.getSequence();

		return BleProtocol.buildUidCommand((byte) seq, payload);
	}
}
