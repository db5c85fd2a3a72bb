package com.tencent.bugly.crashreport;

/**
 * Fields are package-private and read directly by a; only f has an accessor.
 */
public class c {
    private b f;
    String b;
    String a;
    String e;
    long c;
    String d;

    public synchronized b a() {
        return this.f;
    }
}
