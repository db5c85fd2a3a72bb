/* Plain stand-in for a part of the Bugly crash-report SDK's internals (not served by any registry): only what crashreport.a calls. */
package com.tencent.bugly.proguard;

public class az {
}
