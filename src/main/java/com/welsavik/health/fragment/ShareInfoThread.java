/*
 * Fetches the followed page on a background thread with Jsoup and writes its title and a picture
 * link into the fragment's share fields. It then hands the picture link to ShareImageSaver. These
 * fields are later read on the UI thread by H5Fragment.share(). Any failure is printed, and the
 * fields keep whatever values were last written.
 */
package com.welsavik.health.fragment;

import android.util.Log;

import com.welsavik.health.util.ShareImageSaver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class ShareInfoThread extends Thread {
    final H5WebViewClient client;

    ShareInfoThread(H5WebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            Log.d("FragmentHealth", "mShareUrl:" + client.fragment.shareUrl);
            // A blocking network fetch, which is why it runs here and not on the UI thread.
            Document doc = Jsoup.connect(client.fragment.shareUrl).get();
            client.fragment.shareTitle = doc.title();
            // Every link on the page becomes sharePictureUrl in turn, and the loop stops at the
            // first one containing ".jpg" or ".png". For links a.html, b.png, c.jpg it stops at
            // b.png. With no image link it keeps the last link's address, and with no links at all
            // the previous value stays.
            Elements links = doc.select("a[href]");
            // 查找页面中的图片链接作为分享图片
            for (Element link : links) {

                client.fragment.sharePictureUrl = link.attr("abs:href");
                if (client.fragment.sharePictureUrl.contains(".jpg") || client.fragment.sharePictureUrl.contains(".png")) {
                    break;
                }
            }
            // Given the activity returned at this moment, which is null if the fragment has been
            // detached.
            new ShareImageSaver(client.fragment.getActivity(),
                    client.fragment.sharePictureUrl);
            Log.d("FragmentHealth", "mSharePictureUrl:" + client.fragment.sharePictureUrl
                    + "  mShareTitle:" + client.fragment.shareTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
