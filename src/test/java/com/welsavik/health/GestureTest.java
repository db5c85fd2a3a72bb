/*
 * Drives the gesture lock through synthetic touch paths. One test sets a pattern from Settings,
 * then unlocks with it and reaches the login action. Another test makes five wrong draws, which
 * must clear the pattern, pass the mobile to login and set the status row to 300. A third test
 * turns the Settings switch off, where cancel must keep the pattern and OK must clear it.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.welsavik.health.activity.ActivitySetting;
import com.welsavik.health.sql.dao.AccountStatusDao;
import com.welsavik.health.util.AppPrefs;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Set a gesture password, unlock with it, five wrong patterns, and the switch in Settings. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest extends AppTestBase {

	/** Draws through the points (0 to 8, row by row) with one finger. */
	private static void draw(View view, String pattern) {
		// All events share one timestamp.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			int point = pattern.charAt(i) - '0';
			// Point p sits at the centre of column p%3, row p/3. Example: point 5 gives x =
			// width*5/6 and y = height*3/6, half the height.
			float x = view.getWidth() * ((point % 3) * 2 + 1) / 6f;
			float y = view.getHeight() * ((point / 3) * 2 + 1) / 6f;
			// The first point is a down event and the rest are moves; the last point also gets an
			// up event at the same place.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == pattern.length() - 1) {
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	@Test
	public void setAPatternInSettingsThenUnlockWithIt() {
		loggedIn();
		Activity settings = Phone.start(new Intent(app, ActivitySetting.class));
		CheckBox gesture = (CheckBox) settings.findViewById(R.id.id_gesture_pwd_next);
		assertFalse(gesture.isChecked());
		gesture.performClick();
		Intent request = nextScreen();
		Activity setup = Phone.start(request);
		View locus = setup.findViewById(R.id.id_setting_locuspassword);
		// Drawn twice: once to set the pattern and once to confirm it.
		draw(locus, "01258");
		draw(locus, "01258");
		assertEquals("01258", AppPrefs.getInstance(app).getUserValue());
		assertEquals(100, shadowOf(setup).getResultCode());
		// Robolectric does not pass results between activities itself, so Settings is handed the
		// setup's result code by hand.
		shadowOf(settings).receiveResult(request, 100, null);
		assertTrue(gesture.isChecked());

		Activity unlock = Phone.launch();
		draw(unlock.findViewById(R.id.id_locuspassword), "01258");
		assertEquals("action.to.activity.login", nextScreen().getAction());
	}

	@Test
	public void fiveWrongPatternsClearItAndLogOut() {
		loggedIn();
		AppPrefs.getInstance(app).setUserValue("01258");
		Activity unlock = Phone.launch();
		View locus = unlock.findViewById(R.id.id_locuspassword);
		// Five wrong draws of the same short path.
		for (int i = 0; i < 5; i++) {
			draw(locus, "678");
		}
		Intent login = nextScreen();
		assertEquals("action.to.activity.login", login.getAction());
		assertEquals("13812345678", login.getStringExtra("CONSTANTS_INTENT_PARAM_USERMOBILE"));
		assertEquals("", AppPrefs.getInstance(app).getUserValue());
		assertEquals(300, AccountStatusDao.listAllByUpdateTime(app.getDatabase()).get(0).getStatus());
	}

	@Test
	public void switchingOffAsksFirstCancelKeepsOkClears() {
		loggedIn();
		AppPrefs.getInstance(app).setUserValue("01258");
		Activity settings = Phone.start(new Intent(app, ActivitySetting.class));
		CheckBox gesture = (CheckBox) settings.findViewById(R.id.id_gesture_pwd_next);
		assertTrue(gesture.isChecked());
		gesture.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Cancel must leave both the switch and the stored pattern as they were.
		ask.findViewById(R.id.id_btn_basic_dialog_cancel).performClick();
		assertTrue(gesture.isChecked());
		assertEquals("01258", AppPrefs.getInstance(app).getUserValue());
		gesture.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_basic_dialog_determine).performClick();
		assertFalse(gesture.isChecked());
		assertEquals("", AppPrefs.getInstance(app).getUserValue());
	}
}
