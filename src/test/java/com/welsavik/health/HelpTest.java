/*
 * Opens the measuring screen, taps Help, and checks that the help screen starts. Each of the five
 * help images must be a bitmap exactly as wide as the screen. Back must finish the help screen.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welsavik.health.activity.ActivityMeasureHelp;
import com.welsavik.health.activity.manualMeasure.ActivityMeasureSynthetic;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help on the measuring screen opens the help pages, scaled to the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends AppTestBase {

	@Test
	public void helpPagesFillTheScreenWidth() {
		loggedIn();
		Activity measure = Phone.start(new Intent(app, ActivityMeasureSynthetic.class));
		// Found by its visible text, not by id.
		tapText(measure, "Help");
		Intent help = nextScreen();
		assertEquals(ActivityMeasureHelp.class.getName(), help.getComponent().getClassName());
		Activity pages = Phone.start(help);
		for (int id : new int[] { R.id.help_tem_imgview, R.id.help_humidity_imgview, R.id.help_noise_imgview,
				R.id.help_pm_imgview, R.id.help_tvoc_imgview }) {
			BitmapDrawable page = (BitmapDrawable) ((ImageView) pages.findViewById(id)).getDrawable();
			assertNotNull(page);
			// The screen width is cast to int before it is compared with the bitmap width.
			assertEquals((int) app.getScreenWidth(), page.getBitmap().getWidth());
		}
		tapText(pages, "Back");
		assertTrue(pages.isFinishing());
	}
}
