package com.welsavik.health.util;

import android.os.Handler;

/**
 * Singleton; the processor is created and configured only on the first call, so later handlers are
 * ignored.
 */
public class EcgHelper {

	private static com.obrozo.ecg.a processor;
	private static EcgHelper ecg;

	public static EcgHelper getInstance(Handler handler) {
		if (ecg == null) {
			ecg = new EcgHelper();
			processor = new com.obrozo.ecg.a(60);
			processor.a(false);
			processor.a(handler);
			processor.a(15);
		}
		return ecg;
	}

	public void setEcgParam(int data, int target) {
		processor.a(data, target);
	}
}
