/*
 * Carries optional init settings; the strings and callback default to null and the delay to 0,
 * which CrashReport treats as not set.
 */
package com.tencent.bugly.crashreport;

/**
 * Fields are package-private and read directly by CrashReport; only the callback has an accessor.
 */
public class UserStrategy {
    private CrashHandleCallback crashHandleCallback;
    String appChannel;
    String appVersion;
    String deviceID;
    long appReportDelay;
    String libBuglySOFilePath;

    public synchronized CrashHandleCallback getCrashHandleCallback() {
        return this.crashHandleCallback;
    }
}
