/*
 * Stores one finished measurement for the logged-in user that is not yet uploaded, opens the
 * share-result screen and shares it. It checks that the shared picture is the app's data file,
 * non-empty, with the temperature in the share text. It also checks that the row ends up uploaded,
 * with its share channel and picture id recorded. The static measured helper is package-visible so
 * other tests can reuse the same row.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welsavik.health.activity.ActivityShareResult;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.util.CommonUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

import host.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share the last measurement's result as a picture; the share is recorded and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ShareResultTest extends AppTestBase {

	/** A measurement stored on the phone for the logged-in user, not yet uploaded. */
	static BeanSQL_MeasureHistory measured(ApplicationHealth app) {
		// Temperature 650 is shown as "25.0" below. Status 2 marks the row as not yet uploaded,
		// and the test waits for it to become 1.
		BeanSQL_MeasureHistory row = new BeanSQL_MeasureHistory();
		row.setUserid(app.getUid());
		row.setMobile_phone(app.getMobile());
		row.setMid("77");
		row.setTime("2026年12月15日 08时00分00秒");
		row.setCity("Shanghai");
		row.setTemper(650);
		row.setHumidity(50);
		row.setPm(20);
		row.setNoise(40);
		row.setGas(0);
		row.setLatitude(31.23);
		row.setLongitude(121.47);
		row.setEnvbaoSn("WH000001");
		row.setEnvbaoMcuid("");
		row.setShareDetail("");
		row.setPictureid("");
		row.setPictureUrl("");
		row.setStatus(2);
		MeasureHistoryDao.saveMeasureHistory(app.getDatabase(), row);
		return row;
	}

	@Test
	public void shareTheResultPicture() {
		registered("13812345678", "secret1");
		measured(app);
		Activity result = Phone.start(new Intent(app, ActivityShareResult.class));
		assertEquals("25.0", ((android.widget.TextView) result.findViewById(R.id.text_temperatrue_result)).getText().toString());
		tapText(result, "Share");
		OnekeyShare share = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
		// The shared picture is the fixed data file path, not a new file per share.
		assertEquals(CommonUtil.envDirectory + CommonUtil.envDataFileName, share.imagePath);
		assertTrue(new File(share.imagePath).length() > 0);
		assertTrue(share.text.contains("25.0"));
		// Polled, because the upload after the share finishes asynchronously.
		Await.until(() -> MeasureHistoryDao.listByUser(app.getDatabase(), app.getUid()).get(0).getStatus() == 1);
		BeanSQL_MeasureHistory row = MeasureHistoryDao.listByUser(app.getDatabase(), app.getUid()).get(0);
		// Share detail records each channel behind a semicolon, here a single channel.
		assertEquals(";WechatMoments", row.getShareDetail());
		// The picture id is the file name alone, without its directory.
		assertEquals(CommonUtil.envDataFileName, row.getPictureid());
	}
}
