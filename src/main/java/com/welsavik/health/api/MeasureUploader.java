/*
 * A single instance syncs measurements: startSync reads this user's records with status 2 from
 * MeasureHistoryDao and sends them together through MeasurementApi, then, whatever the upload
 * result, reads the current day's measurements back, saves each locally and signals the handler.
 * uploadMeasure sends one record without a handler, so no read or signal follows it.
 */
package com.welsavik.health.api;

import android.os.Handler;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.util.BleLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.common.util.DateUtil;
import net.tsz.afinal.http.AjaxCallBack;
import valbeno.message.MessageUtil;
import valbeno.message.Messages.Measurement;
import valbeno.message.Messages.ResponseMessage;

/**
 * 测量记录与服务器同步：状态 2 的记录待上传，上传成功后为 1；同步时先上传待传记录，再取回当天的记录，
 * 完成后向首页的 Handler 发送 103。
 */
public class MeasureUploader {
	private static final String TAG = "MeasureUploader";
	static final int STATUS_TO_UPLOAD = 2;
	static final int STATUS_UPLOADED = 1;
	/**
	 * Used for the time text of downloaded records, formatted in the default time zone.
	 */
	private static final String TIME_PATTERN = "yyyy年MM月dd日 HH时mm分ss秒";
	private static final MeasureUploader instance = new MeasureUploader();

	public static MeasureUploader getInstance() {
		return instance;
	}

	private static ApplicationHealth app() {
		return ApplicationHealth.getInstance();
	}

	public void uploadMeasure(BeanSQL_MeasureHistory history) {
		List<BeanSQL_MeasureHistory> list = new ArrayList<BeanSQL_MeasureHistory>();
		list.add(history);
		// With a null handler the upload's callbacks skip reading the day and send no 103.
		upload(list, null);
	}

	/** 图片名随测量记录(picture_id)上传；协议中没有传送图片本身的请求 */
	public void uploadImage(String pictureId) {
		BleLog.debug(TAG, "picture " + pictureId + " goes up as the measurement's picture id");
	}

	public void startSync(final Handler handler) {
		List<BeanSQL_MeasureHistory> pending = MeasureHistoryDao.listByUserAndStatus(app().getDatabase(),
				app().getUid(), STATUS_TO_UPLOAD);
		// With nothing pending the read starts at once, so 103 is sent on both paths.
		if (pending.isEmpty()) {
			readToday(handler);
		} else {
			upload(pending, handler);
		}
	}

	private void upload(final List<BeanSQL_MeasureHistory> list, final Handler handler) {
		try {
			// All records go in one request, so success or failure applies to the whole list.
			MeasurementApi.createMeasurements(app().httpClient, MessageUtil.fromHex(app().getAccountToken()), list,
					new AjaxCallBack<ResponseMessage>() {
						@Override
						public void onSuccess(ResponseMessage t) {
							for (BeanSQL_MeasureHistory history : list) {
								history.setStatus(STATUS_UPLOADED);
								// Status 1 is set on the same objects read from the DAO before
								// saving, so the next sync does not select them again.
								MeasureHistoryDao.saveOrUpdateMeasureHistory(app().getDatabase(), history, true);
							}
							if (handler != null) {
								readToday(handler);
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							BleLog.error(TAG, "upload failed: " + errorNo);
							if (handler != null) {
								// A failed upload leaves the records at status 2 for the next
								// sync, and the day's read still runs.
								readToday(handler);
							}
						}
					});
		} catch (Exception e) {
			// Errors before the request goes out, such as a token that is not valid hex, are only
			// logged, and then no 103 is sent.
			BleLog.error(TAG, "upload: " + e);
		}
	}

	private void readToday(final Handler handler) {
		// Days since the epoch counted in UTC: 90000 seconds after the epoch is day 1, whatever
		// the local time zone.
		int day = (int) (System.currentTimeMillis() / 1000 / 86400);
		MeasurementApi.readMeasurementsInDay(app().httpClient, MessageUtil.fromHex(app().getAccountToken()), day,
				new AjaxCallBack<ResponseMessage>() {
					@Override
					public void onSuccess(ResponseMessage t) {
						for (Measurement measurement : t.getMeasurementList()) {
							// Each downloaded measurement is saved with status 1 from toHistory,
							// passing false where the upload path passes true.
							MeasureHistoryDao.saveOrUpdateMeasureHistory(app().getDatabase(), toHistory(measurement), false);
						}
						// Sent only after every record is saved, so the receiver can read the
						// stored day.
						handler.sendEmptyMessage(103);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						BleLog.error(TAG, "read failed: " + errorNo);
						// Sent on failure too, so each read ends in exactly one 103.
						handler.sendEmptyMessage(103);
					}
				});
	}

	private static BeanSQL_MeasureHistory toHistory(Measurement m) {
		BeanSQL_MeasureHistory history = new BeanSQL_MeasureHistory();
		history.setMid(m.getMid());
		// The uid bytes are stored as hex text.
		history.setUserid(MessageUtil.toHex(m.getUid().toByteArray()));
		history.setMobile_phone(m.getMobilePhone());
		// The measuring time arrives in seconds and is turned into milliseconds, so 1000 becomes
		// 1000000.
		history.setTime(DateUtil.formatDate(new Date(m.getMeasuringTime() * 1000), TIME_PATTERN));
		history.setEnvbaoSn(m.getEnvbaoSn());
		history.setEnvbaoMcuid(m.getEnvbaoMcuid());
		history.setLongitude(m.getLongitude());
		history.setLatitude(m.getLatitude());
		history.setTemper(m.getTemperature());
		history.setHumidity(m.getHumidity());
		history.setPm(m.getPm());
		history.setNoise(m.getNoise());
		// The server's TVOC value is stored in the gas field.
		history.setGas(m.getTvoc());
		history.setShareDetail(m.getShareDetail());
		history.setPictureid(m.getPictureId());
		history.setUpdateTime(m.getUpdateTime());
		// The location name is stored as the city.
		history.setCity(m.getLocationName());
		history.setStatus(STATUS_UPLOADED);
		return history;
	}
}
