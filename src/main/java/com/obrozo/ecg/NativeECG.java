package com.obrozo.ecg;

import android.app.Activity;

/**
 * Static JNI entry points into the TGECG library, which is loaded when the class initialises. No
 * instance handle is passed, so all callers share one native state.
 */
public class NativeECG extends Activity {

	/**
	 * Called from TGLibECG.reset() with the sampling frequency before any samples are added.
	 */
	public static native void tgECGInit(int frequency);

	public static native void tgECGAddSample(int adcSample);

	public static native int tgECGGetHeartRate();
	
	public static native int tgECGGetHRV();

	public static native int tgECGGetRelaxation();
	
	public static native int tgECGGetSmoothedRaw();
	
	public static native int tgECGComputeHRV(int windowSeconds);
	
	public static native int tgECGComputeHRVNow();
	
	public static native int tgECGComputeMoodNow();

	public static native int tgECGGetRespiration();
	
	// 1 == r peak, 0 == no r peak
	public static native int tgECGIsRPeak();
	
	public static native int tgECGGetRRint();

	public static native int tgECGGetTotalRriCount();

	static {
		// Load library
		System.loadLibrary("TGECG");
	}

}
