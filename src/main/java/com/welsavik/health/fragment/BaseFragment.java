/*
 * Base fragment that checks for a newer app version when created, and turns on Bluetooth and pings
 * the server with the account token on each resume. The callbacks and click listeners it holds are
 * separate classes, each given this fragment so it can reach basicDialog, versionDialog and the
 * other listeners. They are built by field initializers, which run in the constructor, so
 * versionCallback exists before onCreate sends the version request. A version answer newer than
 * the installed build opens showBasicDialog with the install and dismiss listeners. A ping failure
 * with code 462 opens a prompt whose retry listener logs out.
 */
package com.welsavik.health.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.util.CommonUtil;

import valbeno.message.MessageUtil;
import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment {
    /**
     * Static and shared by every fragment; VersionCheckCallback reaches it as BaseFragment.app.
     */
    protected static final ApplicationHealth app = ApplicationHealth
            .getInstance();
    /**
     * Replaced on each showBasicDialog call, so the install and dismiss listeners act on the most
     * recently shown dialog.
     */
    Dialog basicDialog;
    /**
     * Written by PingCallback and read by RetryClickListener, which dismisses it if it is still
     * showing.
     */
    Dialog versionDialog;

    /**
     * Tints the rounded-button drawable with SRC_IN, so only the drawable's own pixels take the
     * color; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public Drawable getTintedDrawable(String colorString) {
        Drawable drawable = app.getBaseContext().getResources().getDrawable(R.drawable.drawable_button_conner);
        drawable.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    void showBasicDialog(String prompt, View.OnClickListener determineListener,
                                  View.OnClickListener cancelListener) {
        // No activity means the fragment is detached, and then no dialog is built.
        if (getActivity() != null) {
            basicDialog = new Dialog(getActivity(),
                    R.style.MyDialog);
            basicDialog.setContentView(R.layout.layout_basic_dialog);
            TextView promptTv = (TextView) basicDialog.findViewById(R.id.id_tv_basic_dialog_prompt);
            promptTv.setText(prompt);
            View cancelBtn = basicDialog.findViewById(R.id.id_btn_basic_dialog_cancel);
            cancelBtn.setOnClickListener(cancelListener);

            View determineBtn = basicDialog.findViewById(R.id.id_btn_basic_dialog_determine);
            determineBtn.setOnClickListener(determineListener);

            basicDialog.show();
            Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕显示信息

            // 对话框宽度为屏幕宽度的3/4
            WindowManager.LayoutParams lp = basicDialog.getWindow().getAttributes();
            // Integer division happens before the multiply: a 1080-pixel display gives 1080 / 4 =
            // 270, then 270 * 3 = 810; a 1081-pixel display also gives 810.
            lp.width = (int) (d.getWidth() / 4 * 3);
            basicDialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reply goes to versionCallback, which compares the returned version with the
        // installed versionCode.
        app.httpClient.get("https://fir.im/api/v2/app/version/YOUR_FIR_APP_ID" + "?token=YOUR_FIR_API_TOKEN",
                versionCallback, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        BleLog.info("FragmentHealth", "onResume");
        // Bluetooth is turned on before the ping, on every resume and not only the first.
        CommonUtil.enableBluetooth();
        try {
            // The token is converted from hex before the ping; any exception from the conversion
            // or the call is printed, and the resume carries on.
            ServerApi.ping(app.httpClient, MessageUtil.fromHex(app.getAccountToken()), pingCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AjaxCallBack<Messages.ResponseMessage> pingCallback = new PingCallback(this);

    View.OnClickListener retryListener = new RetryClickListener(this);

    private AjaxCallBack<? extends String> versionCallback = new VersionCheckCallback(this);

    protected View.OnClickListener installListener = new InstallClickListener(this);

    protected View.OnClickListener dismissListener = new DismissClickListener(this);
}
