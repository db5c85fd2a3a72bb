/*
 * CrashReport takes an instance from a UserStrategy during init and passes it into the be.a call;
 * a subclass changes the result by overriding this one method.
 */
package com.tencent.bugly.crashreport;

import java.util.Map;

public class CrashHandleCallback {
    /**
     * This base version always returns null, whatever the arguments.
     */
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        return null;
    }
}
