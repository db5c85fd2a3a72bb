/*
 * Creates one shared ECG processor on the first getInstance call, configured with that call's
 * handler; later handlers are ignored. setEcgParam forwards each sample and target to it, so
 * getInstance must run first.
 */
package com.welsavik.health.util;

import android.os.Handler;

public class EcgHelper {

	private static com.obrozo.ecg.TGLibECG processor;
	private static EcgHelper ecg;

	public static EcgHelper getInstance(Handler handler) {
		if (ecg == null) {
			ecg = new EcgHelper();
			processor = new com.obrozo.ecg.TGLibECG(60);
			processor.setDebug(false);
			processor.setHandler(handler);
			processor.setHrvInterval(15);
		}
		return ecg;
	}

	public void setEcgParam(int data, int target) {
		processor.addSample(data, target);
	}
}
