/*
 * Mirrors the WebView's load progress on the fragment's progressBar. A value of 100 hides the bar
 * and resets it to 0, so the next load starts from empty. Any lower value makes the bar visible
 * again if it was hidden and sets its position.
 */
package com.welsavik.health.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class H5WebChromeClient extends WebChromeClient {
    final H5Fragment fragment;

    public H5WebChromeClient(H5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.progressBar.setProgress(0);
        } else {
            if (fragment.progressBar.getVisibility() == View.GONE)
                fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.setProgress(newProgress);
        }
    }
}
