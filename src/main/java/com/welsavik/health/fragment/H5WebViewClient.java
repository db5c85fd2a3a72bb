/*
 * Takes over link loading in the fragment's WebView. Each followed link is loaded in the same view
 * and stored as the share URL, and the share bar replaces the title bar. The title is set from
 * tabIndex, and ShareInfoThread is started to fetch the page's title and picture.
 */
package com.welsavik.health.fragment;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class H5WebViewClient extends WebViewClient {
    final H5Fragment fragment;

    H5WebViewClient(H5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("FragmentHealth", "url:" + url);
        // Loads the URL in this same view; returning true below stops the WebView from also
        // handling the link itself.
        view.loadUrl(url);
        fragment.shareUrl = url;
        fragment.shareLayout.setVisibility(View.VISIBLE);
        fragment.titleLayout.setVisibility(View.GONE);
        if (fragment.tabIndex == 1) {
            fragment.titleText.setText("生活");
        } else {
            fragment.titleText.setText("母婴");
        }
        // A new thread is started for every followed link, and each writes its results into the
        // same fragment fields.
        new ShareInfoThread(this).start();
        return true;
    }
}
