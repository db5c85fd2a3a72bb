/*
 * Opens the menu's product tab and checks the pages it loads, then switches to the baby page.
 * Following a link must load it, show the share bar and rewrite the share picture file. The share
 * then carries the link and a title made of host, space and path. With the test web server's
 * pictures gone, a second link must leave the picture file non-empty.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.welsavik.health.util.CommonUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

import host.WebServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The life and baby pages, a followed link becoming the share target, and its share. */
@RunWith(RobolectricTestRunner.class)
// The real picture decoder, which gives no picture for a download that is none.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5Test extends AppTestBase {

	@Test
	public void followALinkAndShareIt() throws Exception {
		// Started before the menu and stopped in finally, so it never outlives the test.
		WebServer web = new WebServer().start();
		try {
			Activity menu = menu("13812345678", "secret1");
			menu.findViewById(R.id.id_menu_rbtn_product).performClick();
			Await.until(() -> menu.findViewById(R.id.h5_webview) != null);
			WebView page = (WebView) menu.findViewById(R.id.h5_webview);
			assertEquals("http://www.wellcare.example/category/life/", shadowOf(page).getLastLoadedUrl());
			menu.findViewById(R.id.tv_baby_h5).performClick();
			assertEquals("http://3g.yaolan.com/", shadowOf(page).getLastLoadedUrl());

			String link = "http://3g.yaolan.com/1.html";
			// Calls the client's shouldOverrideUrlLoading directly, as following a link would.
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
			assertEquals(link, shadowOf(page).getLastLoadedUrl());
			assertEquals(View.VISIBLE, menu.findViewById(R.id.h5_title_linear_share).getVisibility());
			File picture = new File(CommonUtil.envDirectory + "sharePicture.jpg");
			long before = picture.lastModified();
			// Waits until the picture file is rewritten, shown by a new modified time, and is
			// non-empty.
			Await.until(() -> picture.lastModified() != before && picture.length() > 0);
			menu.findViewById(R.id.share_url_tv).performClick();
			OnekeyShare share = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
			assertEquals(link, share.url);
			assertEquals("3g.yaolan.com /1.html", share.title);
			assertTrue(share.text.startsWith("3g.yaolan.com /1.html"));

			// A page whose picture is gone keeps the default share picture.
			web.picturesGone = true;
			int asked = web.pictureRequests.get();
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://3g.yaolan.com/2.html");
			// Waits until the server has seen another picture request and no ShareInfoThread is
			// alive, so the download attempt is over before the file is checked.
			Await.until(() -> web.pictureRequests.get() > asked && Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getSimpleName().equals("ShareInfoThread")));
			assertTrue(picture.length() > 0);
		} finally {
			web.stop();
		}
	}
}
