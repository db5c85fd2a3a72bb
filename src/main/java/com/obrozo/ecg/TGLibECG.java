/*
 * Wraps the NativeECG routines: construction and every reset call tgECGInit with the sampling
 * frequency, and each valid sample given to addSample is fed in, after which the smoothed raw
 * value, R-peak flag, RR interval and heart rate are read back and posted on every sample, while
 * HRV and mood are computed only on R peaks at set total RR counts. Nothing is posted until
 * setHandler has stored a non-null handler. The counters and the last RR value are unsynchronized
 * fields carried from one call to the next.
 */
package com.obrozo.ecg;

import android.os.Handler;
import android.util.Log;

/**
 * Feeds samples to NativeECG and posts results to a Handler. what 100 is smoothed raw, 104 the
 * R-peak flag, 102 the RR interval, 101 heart rate, 103 HRV and 105 mood. arg2 is the sample count
 * since the last reset.
 */
public class TGLibECG {
	
    /**
     * Assigning this public field directly leaves handlerSet false, so addSample still posts
     * nothing; setHandler is the path that enables posting.
     */
    public Handler handler;

    private boolean debug = false; // debug logging
	private boolean c = false;
    private String d = " ";
   
    /**
     * Starts at and is reset to 250, the smallest native value addSample accepts as a real
     * interval.
     */
    private int lastRrInterval = 250;  // last RR interval, in milliseconds
  
    private boolean handlerSet = false; // handler set
    private int frequency = 50; // sampling frequency
    
    private int smoothedRaw = 0; // smoothed raw
    private int rrInterval = 0; // RR interval just read
    private int heartRate = 0; // heart rate
    private int hrv = 0; // HRV
    private int rPeak = 0; // 1 on an R peak, else 0
    private int mood = 0; // mood
    private int moodStartCount = 14; // RR count before mood is computed
    private int moodInterval = 4; // RR count between mood reports
    
    private int sampleCount = 0; // sample count since reset
    /**
     * Used as a modulus in addSample, so it must stay positive; setHrvInterval ignores values of
     * zero or below.
     */
    private int hrvInterval = 30; // RR count between HRV computations

    
    /**
     * A frequency of 0 or below falls back to 50 samples per second. Construction also initialises
     * the native library.
     */
    public TGLibECG(int frequency) {
        // use frequency (samples per second), not period (milliseconds per sample)
       
    	if (frequency <= 0) {
            this.frequency = 50; // 20 milliseconds
        } else {
        	this.frequency = frequency;
        }

        // Initialises the native state with the chosen frequency and zeroes sampleCount, so a new
        // instance starts exactly as after a reset.
        reset();
    }

    // total RR interval count
    public int getTotalRrCount(){
    	// Read from the native library on every call; addSample queries it several times per R
    	// peak instead of keeping a copy.
    	return NativeECG.tgECGGetTotalRriCount();
    }
    
    // whether the last sample is an R peak
    private static boolean isRPeak(){
    	// Any native value other than 1, negatives included, yields false.
    	if(NativeECG.tgECGIsRPeak() == 1){
    		return true;
    	}
    	
    	if(NativeECG.tgECGIsRPeak() == 0){
    		return false;
    	}
    	
    	return false;
    }
    
    // sets the RR count between HRV computations
    public void setHrvInterval(int interval) {
        // Zero or negative values leave the previous interval in place, which keeps the modulo in
        // addSample from dividing by zero.
        if (interval > 0) {
        	hrvInterval = interval;
        }
    }
    
    // adds a sample; quality 200 means a valid signal
    public void addSample(int sample, int quality) {
 
    	// Only quality 200 feeds the library. Any other value posts a smoothed raw of 0 and
    	// resets, which restarts the sample count.
    	if (quality == 200){
    		// sample valid
    		
    		NativeECG.tgECGAddSample(sample);
    		
    		smoothedRaw = NativeECG.tgECGGetSmoothedRaw();	
    		if (handlerSet) {
    			// Posted with arg2 0 rather than the sample count, unlike the RR, heart rate, HRV
    			// and mood messages.
    			handler.obtainMessage(100, smoothedRaw, 0).sendToTarget();
    	    }
			
			if(isRPeak()) {
	    		// rPeak only feeds the 104 message; the HRV and mood steps below query the native
	    		// flag again instead of reading this field.
	    		rPeak = 1;
	    	} else if (!isRPeak()) {
	    		rPeak = 0;
	    	}
			
	    	if (handlerSet) {
	    		handler.obtainMessage(104, rPeak, 0).sendToTarget();
	    	}
	    	
	    	rrInterval = NativeECG.tgECGGetRRint();

	    	// RR values under 250 ms are replaced by the last accepted interval. Negative values
	    	// mean an error and are not posted.
	    	if (rrInterval < 0) {
	    		// Error
	    	} else if (rrInterval < 250) {
	    		// Example: a native 180 after an accepted 800 posts 800, while a native 900 posts
	    		// 900 and becomes the new fallback.
	    		rrInterval = lastRrInterval;
	    	} else {
	    		lastRrInterval = rrInterval;
	    	}
	    	
	    	if (rrInterval >= 0) {
	    		lastRrInterval = rrInterval;
	    		if (debug) {
	    			Log.i("TGLibECG", "R-PEAK-C: RRint - " + lastRrInterval);
	    		}
	    		if (handlerSet) {
	    			// arg1 is the interval in milliseconds and arg2 the number of valid samples
	    			// before this one, since sampleCount is incremented only at the end.
	    			handler.obtainMessage(102, lastRrInterval, sampleCount).sendToTarget();
	    		}
	    	}
	    	
	    	heartRate = NativeECG.tgECGGetHeartRate();
	    	
	    	// Negative heart rates are skipped, but a heart rate of 0 is still posted.
	    	if (heartRate >= 0) {
	    		if (debug) {
	    			Log.i("TGLibECG", "R-PEAK-C: HR - " + heartRate);
	    		}
	    		if (handlerSet) {
	    			handler.obtainMessage(101, heartRate, sampleCount).sendToTarget();
	    		}
	    	}
	    	
	    	if(isRPeak()){
	        	// Without this check a total of 0 would pass the modulo test, since 0 %
	        	// hrvInterval is 0, and HRV would be computed before any interval exists.
	        	if(getTotalRrCount() > 0){
	        		// HRV is computed on an R peak whenever the total RR count is a multiple of
	        		// hrvInterval. With hrvInterval = 30 that is at 30, 60 and 90.
	        		if(getTotalRrCount() % hrvInterval == 0){
	        			// hrv keeps its last value between computations, and only the value
	        			// computed here is posted as 103.
	        			hrv = NativeECG.tgECGComputeHRVNow();
	        			if (debug) {
			    			Log.i("TGLibECG", "R-PEAK-C: Robust HRV - " + hrv);
			    		}
		        		if (handlerSet) {
		        			handler.obtainMessage(103, hrv, sampleCount).sendToTarget();
		        		}
	        		}
	        	}
	    	}
    		 	
	    	// Mood is computed on every R peak once moodStartCount intervals exist, but posted only
	    	// every moodInterval-th time. With moodStartCount = 14 and moodInterval = 4 that is at
	    	// 14, 18 and 22.
	    	if(isRPeak()){
	    		if(getTotalRrCount() >= moodStartCount){
	    			// mood is recomputed on every qualifying peak, including counts such as 15, 16
	    			// and 17 that are not posted.
	    			mood = NativeECG.tgECGComputeMoodNow();
	    			if((getTotalRrCount() - moodStartCount) % moodInterval == 0){
	    				 if (debug) {
		    	    			Log.i("TGLibECG", "R-PEAK-C: Mood - " + mood);
		    	    	}

		    	    	if (handlerSet) {
		    	    		handler.obtainMessage(105, mood, sampleCount).sendToTarget();
		    	    	}
	    			}
	    		}
	    	}
	    	
    		// Incremented only for valid samples and only after all messages are posted, so the
    		// first valid sample after a reset carries arg2 0.
    		sampleCount++;
    		
    	} else {
    		// poor signal, reset library
    		if (handlerSet) {
    			// This runs on every invalid sample, so a run of poor samples reinitialises the
    			// native library once per sample.
    			handler.obtainMessage(100, 0, 0).sendToTarget();
    	    }
    		reset();
    	}
    }

    /**
     * A null handler is ignored, so once a handler is set it cannot be removed.
     */
    public void setHandler(Handler handler) {
    	if (handler != null) {
    		this.handler = handler;
    		// handlerSet gates every post in addSample.
    		handlerSet = true;
    	}
    }
    
    // turns debug logging on or off
    public void setDebug(boolean enabled) {
    	debug = enabled;
    }

    // resets the native library
    public void reset() {

    	if (debug) {
    		Log.i("TGLibECG","Frequency: " + frequency);
    	}
       
    	// Restoring the 250 ms fallback keeps a short RR right after reset from being replaced by
    	// an interval recorded before it.
    	lastRrInterval = 250;
        
        // Always uses the frequency fixed in the constructor; nothing here changes it afterwards.
        NativeECG.tgECGInit(frequency);
        
        sampleCount = 0;	
    }
}
