/*
 * Home screen that shows a stored environment measurement and starts new measurements.
 * onCreateView first sends an account read, whose reply AccountCallback stores through saveAccount
 * before calling startSync. It then binds views and draws the first history row; onResume redraws
 * it and stops any running location client. The shared LocationHandler links location results and
 * reload requests back to this fragment. showHistory colours each reading's status button and
 * level label from its EnvModel, or greys it out when the reading is -255.
 */
package com.welsavik.health.fragment;

import cn.common.util.DateUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welsavik.health.R;
import com.welsavik.health.activity.manualMeasure.MySearchListener;
import com.welsavik.health.api.ServerApi;
import com.welsavik.health.env.level.EnvLevelFactory;
import com.welsavik.health.env.level.EnvModel;
import com.welsavik.health.env.level.HumidityModel;
import com.welsavik.health.env.level.NoiseModel;
import com.welsavik.health.env.level.PmModel;
import com.welsavik.health.env.level.TemperatureModel;
import com.welsavik.health.env.level.TvocModel;
import com.welsavik.health.sql.bean.BeanSQLAccountInfo;
import com.welsavik.health.sql.bean.BeanSQL_MeasureHistory;
import com.welsavik.health.sql.dao.AccountInfoDao;
import com.welsavik.health.sql.dao.MeasureHistoryDao;
import com.welsavik.health.util.BleLog;

import valbeno.message.MessageUtil;
import valbeno.message.Messages;
import valbeno.message.Messages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

@SuppressLint({"NewApi", "InflateParams", "HandlerLeak", "CutPasteId", "SimpleDateFormat"})
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private TextView timeTextView, locationTextView,
            temperatureTextView, humidityResultTextView,
            tvocResultTextView, pmResultTextView,
            noiseResultTextView, temperatureUnitTextView,
            tvocUnitTextView, temperatureLevelTextView,
            tvocLevelTextView, pmLevelTextView,
            noiseLevelTextView, humidityLevelTextView,
            humidityUnitTextView, noiseUnitTextView;
    String currentDate = DateUtil.formatNow("yyyy-MM-dd");
    // Created by startLocation on each measure click; stopped by LocationHandler after a result,
    // or by onResume.
    com.baidu.location.LocationClient locationClient;
    // Must be declared before searchListener, which receives it at construction, because instance
    // fields initialise in declaration order. AccountCallback also passes it to startSync.
    Handler handler = new LocationHandler(this);
    public MySearchListener searchListener = new MySearchListener(handler);
    private Button startMeasureButton, tvocStatusButton,
            noiseStatusButton, pmStatusButton, humidityStatusButton,
            temperatureStatusButton;
    // Scratch reference to the status button background being recoloured; it carries nothing
    // between calls.
    private GradientDrawable backgroundDrawable;
    // Built with the fragment so it exists before onCreateView sends the account read.
    private AjaxCallBack<Messages.ResponseMessage> measureCallback = new AccountCallback(this);

    // Whole days between now and the last sync, set by computeDaysSince and read by
    // MeasureClickListener.
    int daysSinceMeasure;

    // Shows a known reading. The status button background must be a GradientDrawable, or the cast
    // throws. The model's colour string, which Color.parseColor must accept, tints both the button
    // and the level label, and the label shows the model's level text.
    private void showLevel(int measureValue, EnvModel model, TextView valueView, Button statusButton, TextView levelView) {
        backgroundDrawable = (GradientDrawable) statusButton.getBackground();
        int color = Color.parseColor(model.color);
        backgroundDrawable.setColor(color);
        valueView.setText(String.valueOf(measureValue));
        valueView.setVisibility(View.VISIBLE);
        levelView.setText(model.levelStr);
        levelView.setTextColor(color);
        levelView.setVisibility(View.VISIBLE);
    }

    // Puts the don't-know string in the value view, greys the status button and hides the level
    // label. Unit labels are handled by the caller, and the value view's visibility is left as it
    // was.
    private void showUnknown(Drawable background, TextView valueView, Button statusButton, TextView levelView) {
        valueView.setText(R.string.string_do_not_know);
        backgroundDrawable = (GradientDrawable) statusButton.getBackground();
        int color = Color.parseColor("#d4d4d4");
        backgroundDrawable.setColor(color);
        levelView.setVisibility(View.GONE);
    }


    // Looks up every result, unit, level and status view in the inflated layout; it must run
    // before showHistory, which writes to these fields without null checks.
    private void bindViews(View rootView) {
        startMeasureButton = (Button) rootView.findViewById(R.id.start_measure);
        // Measure clicks go to a MeasureClickListener, not to this fragment's own onClick.
        startMeasureButton.setOnClickListener(createClickListener());
        temperatureTextView = (TextView) rootView.findViewById(R.id.id_temp_unit);
        locationTextView = (TextView) rootView.findViewById(R.id.location_textview);
        timeTextView = (TextView) rootView.findViewById(R.id.time_textview);
        // This lookup replaces the one above, so temperatureTextView ends up referring to the
        // result view.
        temperatureTextView = (TextView) rootView.findViewById(R.id.text_temperatrue_result);
        temperatureUnitTextView = (TextView) rootView.findViewById(R.id.id_temp_unit);
        humidityResultTextView = (TextView) rootView.findViewById(R.id.text_humidity_result);
        humidityUnitTextView = (TextView) rootView.findViewById(R.id.id_humidity_unit);
        pmResultTextView = (TextView) rootView.findViewById(R.id.text_pm_result);
        tvocResultTextView = (TextView) rootView.findViewById(R.id.text_tvoc_result);
        noiseResultTextView = (TextView) rootView.findViewById(R.id.text_noise_result);
        noiseUnitTextView = (TextView) rootView.findViewById(R.id.id_noise_unit);
        temperatureStatusButton = (Button) rootView.findViewById(R.id.show_status_tem_btn);
        humidityStatusButton = (Button) rootView.findViewById(R.id.show_status_humidity_btn);
        noiseStatusButton = (Button) rootView.findViewById(R.id.show_status_noise_btn);
        pmStatusButton = (Button) rootView.findViewById(R.id.show_status_pm_btn);
        tvocStatusButton = (Button) rootView.findViewById(R.id.show_status_tvoc_btn);
        tvocUnitTextView = (TextView) rootView.findViewById(R.id.text_tvoc_result_uint);
        temperatureLevelTextView = (TextView) rootView.findViewById(R.id.tem_leve_text);
        noiseLevelTextView = (TextView) rootView.findViewById(R.id.noise_leve_text);
        humidityLevelTextView = (TextView) rootView.findViewById(R.id.humidity_leve_text);
        pmLevelTextView = (TextView) rootView.findViewById(R.id.pm_leve_text);
        tvocLevelTextView = (TextView) rootView.findViewById(R.id.tvoc_leve_text);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The account read is sent before the view is inflated. Exceptions from decoding the token
        // or sending the request are printed, and the view is still built.
        try {
            ServerApi.readAccount(app.httpClient,
                    MessageUtil.fromHex(app.getAccountToken()), measureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View rootView = inflater.inflate(R.layout.layout_home_fragment,
                container, false);

        bindViews(rootView);

        loadLatestHistory();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the database each time the screen returns, and stops a location client
        // still running from an earlier measure click.
        loadLatestHistory();
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }


    private View.OnClickListener createClickListener() {
        return new MeasureClickListener(this);
    }

    // Copies the server account into the local account row for the current uid. An existing row
    // gets its device ids, latest days, bind states and uploaded flag updated. A new row also gets
    // the uid, the mobile number and regDay, which is filled from getRegHour. An existing row
    // therefore keeps its stored regDay.
    void saveAccount(Messages.Account account) {
        String deviceBand = account.getDeviceIdBand().toStringUtf8();
        String deviceEnvBao = account.getDeviceIdEnvbao().toStringUtf8();
        int regDay = account.getRegHour();
        int dayDatapoint = account.getLatestDayMeasurement();
        int dayEvent = account.getLatestDayEvent();
        int dayEcgblob = account.getLatestDayEcgblob();
        int bleBindstate = account.getDeviceBandBindState();
        int envBaoBindstate = account.getDeviceEnvbaoBindState();
        boolean healthDataUploaded = account.getHasHealthDataUploaded();

        BeanSQLAccountInfo theAccount = AccountInfoDao.getAccountInfo(app.getDatabase(), app.getUid());

        if (theAccount != null) {
            theAccount.setDeviceIdBand(deviceBand);

            theAccount.setDeviceIdEnvbao(deviceEnvBao);
            theAccount.setLatestDayDatapoint(dayDatapoint);
            theAccount.setLatestDayEvent(dayEvent);
            theAccount.setLatestDayEcgblob(dayEcgblob);
            theAccount.setDevice_band_bind_state(bleBindstate);
            theAccount.setDevice_envbao_bind_state(envBaoBindstate);
            theAccount.setHas_health_data_uploaded(healthDataUploaded);
            AccountInfoDao.updateAccountInfo(app.getDatabase(), theAccount);

        } else {
            BeanSQLAccountInfo localAccount = new BeanSQLAccountInfo();
            localAccount.setDeviceIdBand(deviceBand);
            localAccount.setDeviceIdEnvbao(deviceEnvBao);
            localAccount.setUid(app.getUid());
            localAccount.setMobile(app.getMobile());
            localAccount.setRegDay(regDay);
            localAccount.setLatestDayDatapoint(dayDatapoint);
            localAccount.setLatestDayEvent(dayEvent);
            localAccount.setLatestDayEcgblob(dayEcgblob);
            localAccount.setDevice_band_bind_state(bleBindstate);
            localAccount.setDevice_envbao_bind_state(envBaoBindstate);
            localAccount.setHas_health_data_uploaded(healthDataUploaded);
            AccountInfoDao.saveAccountInfo(app.getDatabase(), localAccount);
        }
    }

    // Draws one measurement row. City and time go to the header, and each of the five readings is
    // either shown with its level model or, when it equals -255, replaced by the unknown display.
    // Unit labels are toggled per reading; the pm reading has no unit view here.
    private void showHistory(BeanSQL_MeasureHistory model) {
        Drawable unknownBackground = getTintedDrawable("#d4d4d4");
        String address = model.getCity();
        String timestamp = model.getTime();
        int temperatureValue = model.getTemper();
        int humidityValue = model.getHumidity();
        int pmValue = model.getPm();
        int noiseValue = model.getNoise();
        int tvocValue = model.getGas();

        locationTextView.setText(address);
        timeTextView.setText(timestamp);

        // Built before the -255 check, so the model exists even for an unknown reading. Its
        // celsius field, not the raw value, is what gets displayed.
        EnvModel temperatureModel = EnvLevelFactory.createModel(TemperatureModel.class, temperatureValue);
        int color;
        // Drawn inline rather than through showLevel because it shows the model's celsius value
        // and has its own unit label.
        if (temperatureValue != -255) {
            backgroundDrawable = (GradientDrawable) temperatureStatusButton
                    .getBackground();
            color = Color.parseColor(temperatureModel.color);
            backgroundDrawable.setColor(color);
            temperatureTextView.setText(String.valueOf(temperatureModel.celsius));
            temperatureTextView.setVisibility(View.VISIBLE);
            temperatureLevelTextView.setText(temperatureModel.levelStr);
            temperatureLevelTextView.setTextColor(color);
            temperatureLevelTextView.setVisibility(View.VISIBLE);
            temperatureUnitTextView.setVisibility(View.VISIBLE);
        } else {
            temperatureLevelTextView.setVisibility(View.GONE);
            temperatureUnitTextView.setVisibility(View.GONE);
            showUnknown(unknownBackground, temperatureTextView, temperatureStatusButton, temperatureLevelTextView);
        }

        // The remaining readings share one pattern: build the model only for a known value, toggle
        // the unit label, then call showLevel or showUnknown.
        if (humidityValue != -255) {
            final EnvModel humidityModel = EnvLevelFactory.createModel(HumidityModel.class, humidityValue);
            humidityUnitTextView.setVisibility(View.VISIBLE);
            showLevel(humidityValue, humidityModel, humidityResultTextView, humidityStatusButton, humidityLevelTextView);

        } else {
            humidityUnitTextView.setVisibility(View.GONE);
            showUnknown(unknownBackground, humidityResultTextView, humidityStatusButton, humidityLevelTextView);
        }

        if (noiseValue != -255) {
            final EnvModel noiseModel = EnvLevelFactory.createModel(NoiseModel.class, noiseValue);
            noiseUnitTextView.setVisibility(View.VISIBLE);
            showLevel(noiseValue, noiseModel, noiseResultTextView, noiseStatusButton, noiseLevelTextView);

        } else {
            noiseUnitTextView.setVisibility(View.GONE);
            showUnknown(unknownBackground, noiseResultTextView, noiseStatusButton, noiseLevelTextView);
        }

        if (pmValue != -255) {
            final EnvModel pmModel = EnvLevelFactory.createModel(PmModel.class, pmValue);
            showLevel(pmValue, pmModel, pmResultTextView, pmStatusButton, pmLevelTextView);
        } else {
            showUnknown(unknownBackground, pmResultTextView, pmStatusButton, pmLevelTextView);
        }


        if (tvocValue != -255) {
            final EnvModel tvocModel = EnvLevelFactory.createModel(TvocModel.class, tvocValue);
            showLevel(tvocValue, tvocModel, tvocResultTextView, tvocStatusButton, tvocLevelTextView);
            tvocUnitTextView.setVisibility(View.VISIBLE);
        } else {
            tvocUnitTextView.setVisibility(View.GONE);
            showUnknown(unknownBackground, tvocResultTextView, tvocStatusButton, tvocLevelTextView);
        }

    }

    // Creates a new location client on every call and registers searchListener, which was built
    // with handler. It asks for GPS, an address and a 3000 ms scan span with caching disabled,
    // then starts the client.
    final void startLocation() {
        locationClient = new com.baidu.location.LocationClient(app
                .getBaseContext());
        locationClient.registerLocationListener(searchListener);
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        option.setScanSpan(3000);
        option.setPriority(10);
        option.disableCache(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    // With no last sync date the count is 6, which passes MeasureClickListener's check against 5;
    // otherwise it is DateUtil.daysBetween of now and that date. Now is formatted and parsed back
    // with one pattern, which drops milliseconds. If parsing throws, the field keeps its earlier
    // value.
    final void computeDaysSince() {
        Date lastSyncDate = app.getLastSyncDate();
        if (lastSyncDate == null) {
            daysSinceMeasure = 6;
        } else {
            String nowDateString = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                daysSinceMeasure = DateUtil.daysBetween(sdf.parse(nowDateString), lastSyncDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            BleLog.info("FragmentHome", "相差" + daysSinceMeasure);
        }
    }

    // Draws the first element of the current user's history; the DAO's ordering decides which row
    // that is. A null or empty list leaves the screen untouched. LocationHandler also calls this
    // for code 103.
    final void loadLatestHistory() {
        List<BeanSQL_MeasureHistory> models = MeasureHistoryDao
                .listByUser(app.getDatabase(), app.getUid());
        if (models != null && models.size() != 0) {
            showHistory(models.get(0));
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
