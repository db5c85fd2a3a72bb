/*
 * Sets up crash reporting once per process: checks the context and app ID, stores the application
 * context, copies the optional UserStrategy values into appInfo, then creates taskExecutor,
 * dbHelper, uploadManager, strategyManager and crashManager and registers receiver for
 * connectivity changes. Each later object takes earlier ones as constructor arguments, so the
 * creation order cannot be rearranged freely. Optional strings are capped at 100 characters before
 * being applied, and a missing config leaves every optional setting at its default.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.common.strategy.g;
import com.tencent.bugly.proguard.ai;
import com.tencent.bugly.proguard.al;
import com.tencent.bugly.proguard.aq;
import com.tencent.bugly.proguard.aw;
import com.tencent.bugly.proguard.ay;
import com.tencent.bugly.proguard.az;
import com.tencent.bugly.proguard.be;

/**
 * Entry point for setup; appContext doubles as the already-initialised flag for the whole process.
 */
public class CrashReport {
    /**
     * Static for the whole process and never cleared by this class, so init cannot be repeated
     * with other settings.
     */
    private static Context appContext;

    public static synchronized void initCrashReport(Context context, String crashReportAppID, boolean debug) {
        // Delegates with no strategy, so no version, channel, library path, device ID, report
        // delay or callback is applied.
        initCrashReport(context, crashReportAppID, debug, null);
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot both pass the null check
     * and initialise twice.
     */
    public static synchronized void initCrashReport(Context context, String crashReportAppID, boolean debug, UserStrategy config) {
        // Only the first successful call takes effect; later calls return without applying the new
        // ID, debug flag or config.
        if (appContext != null) {
            ay.b("already inited ! nothing to do !");
        } else {
            ay.a("crash report start to init!");
            // Arguments are checked before appContext is set, so a call that throws leaves it unset
            // and may be retried.
            if (context == null) {
                throw new BuglyHintException("init arg 'appContext' should not be null!");
            } else if (crashReportAppID == null) {
                throw new BuglyHintException("init arg 'crashReportAppID' should not be null!");
            } else {
                // Keeps the application context rather than the caller's, so no Activity is held
                // for the process lifetime.
                appContext = context.getApplicationContext();
                // The same debug flag is also handed to be.a below, so it reaches crash handling
                // and not only this setup.
                if (debug) {
                    ay.a(new az());
                    ay.b("'isDebug' is true , so running in debug model , close it when you release!");
                }
                al appInfo = al.a(appContext);
                appInfo.a(crashReportAppID);
                ay.a("setted APPID:%s", crashReportAppID);
                String channel;
                if (config != null) {
                    String appVer = config.appVersion;
                    // TextUtils.isEmpty treats null and empty alike, so either leaves the version
                    // unapplied.
                    if (!TextUtils.isEmpty(appVer)) {
                        // Values over 100 chars are cut to their first 100; a 150-char version
                        // keeps chars 0 to 99.
                        if (appVer.length() > 100) {
                            String sub = appVer.substring(0, 100);
                            ay.b("appVersion %s length is over limit %d substring to %s", appVer, Integer.valueOf(100), sub);
                            appVer = sub;
                        }
                        appInfo.b(appVer);
                        // The log shows config.appVersion, the untrimmed original, while appInfo
                        // received the possibly shortened value.
                        ay.a("setted APPVERSION:%s", config.appVersion);
                    }

                    channel = config.appChannel;
                    if (!TextUtils.isEmpty(channel)) {
                        // Same 100-character cap as the version: a 120-character channel keeps its
                        // first 100.
                        if (channel.length() > 100) {
                            String sub = channel.substring(0, 100);
                            ay.b("appChannel %s length is over limit %d substring to %s", channel, Integer.valueOf(100), sub);
                            channel = sub;
                        }
                        appInfo.e(channel);
                        ay.a("setted APPCHANNEL:%s", config.appChannel);
                    }

                    // The library path gets no length cap, unlike version, channel and device ID.
                    String libPath = config.libBuglySOFilePath;
                    if (!TextUtils.isEmpty(libPath)) {
                        appInfo.f(libPath);
                        ay.a("setted libBugly.so file path :%s", libPath);
                    }

                    String id = config.deviceID;
                    // Unlike the fields above, deviceID is applied when merely non-null, so an empty
                    // string is still passed on.
                    if (id != null) {
                        if (id.length() > 100) {
                            String sub = id.substring(0, 100);
                            ay.b("deviceId %s length is over limit %d substring to %s", id, Integer.valueOf(100), sub);
                            id = sub;
                        }
                        appInfo.c(id);
                        ay.a("setted deviceId :%s", id);
                    }
                }

                // uploadManager needs taskExecutor, appInfo and dbHelper, and strategyManager
                // needs uploadManager, so these must be created in this order.
                aw taskExecutor = aw.a();
                ai dbHelper = ai.a(appContext);
                aq uploadManager = aq.a(appContext, taskExecutor, appInfo, dbHelper);
                g strategyManager = g.a(appContext, appInfo, new com.tencent.bugly.crashreport.common.strategy.b(),
                        ai.a(appContext), uploadManager, taskExecutor);
                // No config, or a delay of zero or less, takes the e() path; only a positive delay is
                // passed to a.
                if (config == null || config.appReportDelay <= 0) {
                    strategyManager.e();
                } else {
                    strategyManager.a(config.appReportDelay);
                    ay.a("setted APP_REPORT_DELAY %d", Long.valueOf(config.appReportDelay));
                }

                CrashHandleCallback callBack = null;
                // A null config or a null callback leaves callBack null, and be.a receives that
                // null as is.
                if (!(config == null || config.getCrashHandleCallback() == null)) {
                    callBack = config.getCrashHandleCallback();
                    ay.a("setted CrashHanldeCallback");
                }

                be crashManager = be.a(appContext, dbHelper, strategyManager, uploadManager, appInfo, taskExecutor, debug, callBack);
                // Runs right after crashManager is created and before the receiver is set up.
                crashManager.a();
                com.tencent.bugly.crashreport.common.strategy.a receiver = com.tencent.bugly.crashreport.common.strategy.a.a();
                // The action is given to receiver before it is registered with the application
                // context below.
                receiver.a("android.net.conn.CONNECTIVITY_CHANGE");

                // A failed registration is caught so init still finishes.
                try {
                    receiver.a(appContext);
                } catch (Throwable th) {
                    ay.b("receiver registed fail %s", th.getClass().getName() + ":" + th.getMessage());
                }

                ay.a("crash report inited!");
            }
        }
    }
}
