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
 * Entry point for setup; a_3 doubles as the already-initialised flag for the whole process.
 */
public class a {
    private static Context a_3;

    public static synchronized void a(Context context, String crashReportAppID, boolean debug) {
        a(context, crashReportAppID, debug, null);
    }

    public static synchronized void a(Context context, String crashReportAppID, boolean debug, c config) {
        // Only the first successful call takes effect; later calls return without applying the new
        // ID, debug flag or config.
        if (a_3 != null) {
            ay.b("already inited ! nothing to do !");
        } else {
            ay.a("crash report start to init!");
            // Arguments are checked before a_3 is set, so a call that throws leaves it unset and
            // may be retried.
            if (context == null) {
                throw new d("init arg 'appContext' should not be null!");
            } else if (crashReportAppID == null) {
                throw new d("init arg 'crashReportAppID' should not be null!");
            } else {
                // Keeps the application context rather than the caller's, so no Activity is held
                // for the process lifetime.
                a_3 = context.getApplicationContext();
                if (debug) {
                    ay.a(new az());
                    ay.b("'isDebug' is true , so running in debug model , close it when you release!");
                }
                al appInfo = al.a(a_3);
                appInfo.a(crashReportAppID);
                ay.a("setted APPID:%s", crashReportAppID);
                String channel;
                if (config != null) {
                    String appVer = config.a;
                    if (!TextUtils.isEmpty(appVer)) {
                        // Values over 100 chars are cut to their first 100; a 150-char version
                        // keeps chars 0 to 99.
                        if (appVer.length() > 100) {
                            String sub = appVer.substring(0, 100);
                            ay.b("appVersion %s length is over limit %d substring to %s", appVer, Integer.valueOf(100), sub);
                            appVer = sub;
                        }
                        appInfo.b(appVer);
                        ay.a("setted APPVERSION:%s", config.a);
                    }

                    channel = config.b;
                    if (!TextUtils.isEmpty(channel)) {
                        if (channel.length() > 100) {
                            String sub = channel.substring(0, 100);
                            ay.b("appChannel %s length is over limit %d substring to %s", channel, Integer.valueOf(100), sub);
                            channel = sub;
                        }
                        appInfo.e(channel);
                        ay.a("setted APPCHANNEL:%s", config.b);
                    }

                    String libPath = config.d;
                    if (!TextUtils.isEmpty(libPath)) {
                        appInfo.f(libPath);
                        ay.a("setted libBugly.so file path :%s", libPath);
                    }

                    String id = config.e;
                    // Unlike the fields above, e is applied when merely non-null, so an empty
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

                aw taskExecutor = aw.a();
                ai dbHelper = ai.a(a_3);
                aq uploadManager = aq.a(a_3, taskExecutor, appInfo, dbHelper);
                g strategyManager = g.a(a_3, appInfo, new com.tencent.bugly.crashreport.common.strategy.b(),
                        ai.a(a_3), uploadManager, taskExecutor);
                // No config, or c of zero or less, takes the e() path; only a positive c is passed
                // to a.
                if (config == null || config.c <= 0) {
                    strategyManager.e();
                } else {
                    strategyManager.a(config.c);
                    ay.a("setted APP_REPORT_DELAY %d", Long.valueOf(config.c));
                }

                b callBack = null;
                if (!(config == null || config.a() == null)) {
                    callBack = config.a();
                    ay.a("setted CrashHanldeCallback");
                }

                be crashManager = be.a(a_3, dbHelper, strategyManager, uploadManager, appInfo, taskExecutor, debug, callBack);
                crashManager.a();
                com.tencent.bugly.crashreport.common.strategy.a receiver = com.tencent.bugly.crashreport.common.strategy.a.a();
                receiver.a("android.net.conn.CONNECTIVITY_CHANGE");

                // A failed registration is caught so init still finishes.
                try {
                    receiver.a(a_3);
                } catch (Throwable th) {
                    ay.b("receiver registed fail %s", th.getClass().getName() + ":" + th.getMessage());
                }

                ay.a("crash report inited!");
            }
        }
    }
}
