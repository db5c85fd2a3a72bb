/*
 * Shows two web pages in a WebView under two tabs, with tabIndex recording the open tab: 1 for
 * lifeUrl and 2 for babyUrl. When a link inside a page is followed, H5WebViewClient loads it,
 * stores it as shareUrl and swaps the title bar for the share bar. ShareInfoThread then fills
 * shareTitle and sharePictureUrl in the background. The share text then sends these through
 * OnekeyShare, and the back button reloads the current tab's start page and brings the title bar
 * back. H5WebChromeClient drives progressBar from the page load progress.
 */
package com.welsavik.health.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.util.CommonUtil;

/**
 * H5页面的Fragment
 */
@SuppressLint("JavascriptInterface")
public class H5Fragment extends BaseFragment implements
        android.view.View.OnClickListener {
    private WebView webView;
    /**
     * Package-private so H5WebChromeClient can show, hide and advance it.
     */
    ProgressBar progressBar;
    private TextView lifeTab;
    private TextView babyTab;
    /**
     * Set by H5WebViewClient to the current tab's name when a link opens.
     */
    TextView titleText;

    private TextView shareUrlText;
    private ImageButton backButton;
    /**
     * This layout and shareLayout are toggled together: title bar while on a start page, share bar
     * after a link is followed.
     */
    LinearLayout titleLayout;
    RelativeLayout shareLayout;

    private String lifeUrl = "http://www.wellcare.example/category/life/";
    private String babyUrl = "http://3g.yaolan.com/";
    /**
     * Only 1 or 2; read by the back button and by H5WebViewClient to pick the title.
     */
    int tabIndex = 1;
    /**
     * Stays null until the first link is followed, and share() does nothing while it is null.
     */
    String shareUrl = null;
    /**
     * This value and shareTitle are defaults that ShareInfoThread overwrites for each followed
     * link.
     */
    String sharePictureUrl = "http://www.wellcare.example/wp-content/themes/zanblogtheme/favicon.ico";
    String shareTitle = "WellCare";

    private void initViews(View v) {
        webView = (WebView) v.findViewById(R.id.h5_webview);
        progressBar = (ProgressBar) v.findViewById(R.id.show_progress);
        lifeTab = (TextView) v.findViewById(R.id.tv_life_h5);
        babyTab = (TextView) v.findViewById(R.id.tv_baby_h5);
        titleText = (TextView) v.findViewById(R.id.id_tv_item_content);
        shareUrlText = (TextView) v.findViewById(R.id.share_url_tv);
        backButton = (ImageButton) v.findViewById(R.id.go_back_main_url);
        titleLayout = (LinearLayout) v.findViewById(R.id.h5_title_linear);
        // Starts in title-bar mode, with the life tab highlighted to match the page setupWebView
        // loads.
        titleLayout.setVisibility(View.VISIBLE);
        shareLayout = (RelativeLayout) v
                .findViewById(R.id.h5_title_linear_share);
        shareLayout.setVisibility(View.GONE);
        lifeTab.setTextColor(getResources().getColor(
                R.color.h5_text_selected_color));
        babyTab.setTextColor(getResources().getColor(R.color.h5_text_color));
        // Must run after webView has been looked up above.
        setupWebView();
    }

    private void bindEvents(View v) {
        lifeTab.setOnClickListener(this);
        babyTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareUrlText.setOnClickListener(this);
    }

    private void setupWebView() {
        // Reset to 1 because the life page is the one loaded below.
        tabIndex = 1;
        // 获取webview设置信息
        WebSettings webSettings = webView.getSettings();
        // 设置支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole default user agent, so pages see only this fixed string.
        webSettings.setUserAgentString("WellCareBrowser");
        webView.loadUrl(lifeUrl);
        // 设置在webview中打开其他链接
        webView.setWebViewClient(new H5WebViewClient(this));
        // 设置显示webview进度条
        webView.setWebChromeClient(new H5WebChromeClient(this));
    }

    /**
     * 分享
     */
    private void share() {
        if (shareUrl != null) {
            ShareSDK.initSDK(ApplicationHealth.getInstance().getBaseContext());
            OnekeyShare oks = new OnekeyShare();
            // 分享时Notification的图标和文字
            oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
            // 标题
            oks.setTitle(shareTitle.replace("|", "-"));
            // 分享文本
            oks.setText(shareTitle + " " + shareUrl);
            // 图片的本地路径
            oks.setImagePath(CommonUtil.envDirectory + "sharePicture.jpg");
            oks.setUrl(shareUrl);
            oks.setSilent(false);
            // Both SDK setup and the share UI use the application context rather than the
            // activity.
            oks.show(ApplicationHealth.getInstance().getBaseContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.layout_h5_yaolan,
                container, false);
        // initViews must run before bindEvents, which uses the views it assigns.
        initViews(view);
        bindEvents(view);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_life_h5:
                // Switching tabs sets tabIndex, loads that tab's page and swaps the highlight
                // colors; it leaves the title and share bars as they are.
                tabIndex = 1;
                webView.loadUrl(lifeUrl);
                lifeTab.setTextColor(getResources().getColor(
                        R.color.h5_text_selected_color));
                babyTab.setTextColor(getResources()
                        .getColor(R.color.h5_text_color));
                break;
            case R.id.tv_baby_h5:
                tabIndex = 2;
                webView.loadUrl(babyUrl);
                lifeTab
                        .setTextColor(getResources().getColor(R.color.h5_text_color));
                babyTab.setTextColor(getResources().getColor(
                        R.color.h5_text_selected_color));
                break;
            case R.id.go_back_main_url:
                // Reloads the start page of whichever tab was last chosen, then returns to
                // title-bar mode.
                if (tabIndex == 1) {
                    webView.loadUrl(lifeUrl);
                    lifeTab.setTextColor(getResources().getColor(
                            R.color.h5_text_selected_color));
                    babyTab.setTextColor(getResources().getColor(
                            R.color.h5_text_color));
                } else {
                    webView.loadUrl(babyUrl);
                    lifeTab.setTextColor(getResources().getColor(
                            R.color.h5_text_color));
                    babyTab.setTextColor(getResources().getColor(
                            R.color.h5_text_selected_color));
                }
                shareLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.share_url_tv:
                share();
                break;
            default:
                break;
        }
    }
}
