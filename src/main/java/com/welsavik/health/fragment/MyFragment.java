/*
 * Account and settings screen. initViews routes the phone, password reset, pairing, version,
 * feedback, settings and exit rows to this fragment's onClick. It also fills in the Devicesn
 * value, the Bao bind status, the mobile number and the app version. onResume refreshes the
 * Devicesn value and bind status so changes made while another activity was in front show on
 * return. The exit row opens a confirmation dialog whose confirm and cancel listeners, declared at
 * the end of the class, send the logout request or close the dialog.
 */
package com.welsavik.health.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavik.health.ApplicationHealth;
import com.welsavik.health.R;
import com.welsavik.health.activity.ActivityAccountSettingPhone;
import com.welsavik.health.activity.ActivityAccountSettingResetPassword;
import com.welsavik.health.activity.ActivityEnvB;
import com.welsavik.health.activity.ActivitySetting;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.util.BleLog;
import com.welsavik.health.view.DialogManager;

import valbeno.message.Messages;

import net.tsz.afinal.http.AjaxCallBack;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout accountLayout, equipLayout;
    /**
     * Created in initViews and reused as the exit confirmation dialog; dismissDialog closes it.
     */
    private Dialog loadingDialog;
    private TextView versionTextView, macTextView, bindStatusTextView;

    private void initViews(View rootView) {
        loadingDialog = new Dialog(getActivity(), R.style.loading_dialog_style);
        accountLayout = (RelativeLayout) rootView
                .findViewById(R.id.id_rlyt_setting);
        accountLayout.setOnClickListener(this);
        equipLayout = (RelativeLayout) rootView.findViewById(R.id.id_rlyt_envirement_equip);
        equipLayout.setOnClickListener(this);
        macTextView = (TextView) rootView.findViewById(R.id.id_bao_mac);
        bindStatusTextView = (TextView) rootView.findViewById(R.id.id_bind_status);

        // Both values come from the application's account info, which must be non-null here. A
        // null Devicesn leaves the view's layout text in place.
        String deviceid_bi = app.getAccountInfo().getDevicesn();
        String deviceid_bao = app.getAccountInfo().getDeviceIdEnvbao();

        if (deviceid_bi != null) {
            macTextView.setText(deviceid_bi);
        }

        // An empty string counts as unbound, the same as null.
        if (deviceid_bao == null || deviceid_bao.equals("")) {
            bindStatusTextView.setText(R.string.string_unbind);
        } else {
            bindStatusTextView.setText(R.string.string_bind);
        }

        rootView.findViewById(R.id.id_rlyt_version_update).setOnClickListener(this);
        // 设置退出按钮
        rootView.findViewById(R.id.id_btn_exit).setOnClickListener(this);
        rootView.findViewById(R.id.id_rlyt_account_phone).setOnClickListener(
                this);
        rootView.findViewById(R.id.id_rlyt_account_reset).setOnClickListener(
                this);
        rootView.findViewById(R.id.id_rlyt_feedback).setOnClickListener(
                this);
        TextView accountPhoneTextView = (TextView) rootView.findViewById(R.id.id_account_phone);
        accountPhoneTextView.setText(app.getMobile());

        // 跳转到配对Activity
        rootView.findViewById(R.id.relayout_device_pair).setOnClickListener(
                this);
        versionTextView = (TextView) rootView.findViewById(R.id.id_version);

        // The version name comes from the installed package; if that package name is not found,
        // the version view keeps its layout text.
        PackageManager pManager;
        PackageInfo pinfo;
        pManager = getActivity().getPackageManager();
        try {
            pinfo = pManager
                    .getPackageInfo("com.welsavik.health", 0);
            String version = pinfo.versionName;
            versionTextView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so the cancel listener can call
     * it at any time.
     */
    final void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_my_fragment,
                container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BleLog.error("FragmentSet", "onresume");

        // Repeats the checks from initViews so that values changed while another activity was in
        // front appear when this screen returns.
        String deviceid_bi = app.getAccountInfo().getDevicesn();
        String deviceid_bao = app.getAccountInfo().getDeviceIdEnvbao();

        if (deviceid_bi != null) {
            macTextView.setText(deviceid_bi);
        }

        if (deviceid_bao == null || deviceid_bao.equals("")) {
            bindStatusTextView.setText(R.string.string_unbind);
        } else {
            bindStatusTextView.setText(R.string.string_bind);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id bound in initViews; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.id_rlyt_account_phone: // 登陆手机号
                startActivity(new Intent(getActivity(),
                        ActivityAccountSettingPhone.class));
                break;
            case R.id.id_rlyt_account_reset:// 重置密码
                Intent intent = new Intent(getActivity(),
                        ActivityAccountSettingResetPassword.class);
                intent.putExtra("phone", app.getMobile());
                intent.putExtra("stype", 1);
                startActivity(intent);
                break;
            case R.id.relayout_device_pair:// 跳转到配对
                Intent pairIntent = new Intent(getActivity(), ActivityEnvB.class);
                pairIntent.putExtra("mGoMy", true);
                startActivity(pairIntent);
                break;
            case R.id.id_rlyt_version_update:// 版本更新
                // Starts an asynchronous GET whose reply is handled by versionCheckCallback.
                ApplicationHealth.getInstance().httpClient.get(
                        "https://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN",
                        versionCheckCallback,
                        1);
                break;
            case R.id.id_rlyt_feedback:// 意见反馈或其他
                // Opens the feedback address in whichever app handles ACTION_VIEW for that URI.
                Uri uri = Uri.parse("http://www.company.example/feedback");
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(feedbackIntent);
                break;
            case R.id.id_rlyt_setting:// 设置
                startActivity(new Intent(getActivity(), ActivitySetting.class));
                break;

            case R.id.id_btn_exit:
                // DialogManager fills the dialog with the exit prompt and wires the logout and
                // cancel listeners to its buttons. The window is then set to three quarters of the
                // display width, dividing first: 1080 / 4 * 3 = 810, while 1078 gives 269 * 3 =
                // 807.
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DialogManager.getInstance().showBasicDialog(loadingDialog,R.string.string_exit_prompt,logoutClickListener,dialogCancelListener,R.string.string_cancel,R.string.string_determine);
                WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
                lp.width = display.getWidth() / 4 * 3;
                loadingDialog.getWindow().setAttributes(lp);
                break;
            default:
                break;
        }
    }

    BeanSQLAccountInfo deviceInfo = null;
    /**
     * These are created with the fragment, before onCreateView, so they already exist when onClick
     * passes them to the dialog or a request.
     */
    View.OnClickListener logoutClickListener = new LogoutClickListener(this);
    AjaxCallBack<Messages.ResponseMessage> logoutCallback = new LogoutCallback(this);
    View.OnClickListener dialogCancelListener = new DialogCancelListener(this);
    /**
     * Receives the reply to the version check sent from the update row.
     */
    private AjaxCallBack<? extends String> versionCheckCallback = new ManualVersionCheckCallback(this);
}
