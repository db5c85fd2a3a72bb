package com.obrozo.ecg;

import android.os.Handler;
import android.util.Log;

/**
 * Feeds samples to NativeECG and posts results to a Handler. what 100 is smoothed raw, 104 the
 * R-peak flag, 102 the RR interval, 101 heart rate, 103 HRV and 105 mood. arg2 is the sample count
 * since the last reset.
 */
public class a {
	
    public Handler a;

    private boolean b = false; // debug logging
	private boolean c = false;
    private String d = " ";
   
    private int e = 250;  // last RR interval, in milliseconds
  
    private boolean f = false; // handler set
    private int g = 50; // sampling frequency
    
    private int h = 0; // smoothed raw
    private int i = 0; // RR interval just read
    private int j = 0; // heart rate
    private int k = 0; // HRV
    private int l = 0; // 1 on an R peak, else 0
    private int m = 0; // mood
    private int n = 14; // RR count before mood is computed
    private int o = 4; // RR count between mood reports
    
    private int p = 0; // sample count since reset
    private int q = 30; // RR count between HRV computations

    
    /**
     * A frequency of 0 or below falls back to 50 samples per second. Construction also initialises
     * the native library.
     */
    public a(int frequency) {
        // use frequency (samples per second), not period (milliseconds per sample)
       
    	if (frequency <= 0) {
            g = 50; // 20 milliseconds
        } else {
        	g = frequency;
        }

        b();
    }

    // total RR interval count
    public int a(){
    	return NativeECG.tgECGGetTotalRriCount();
    }
    
    // whether the last sample is an R peak
    private static boolean c(){
    	if(NativeECG.tgECGIsRPeak() == 1){
    		return true;
    	}
    	
    	if(NativeECG.tgECGIsRPeak() == 0){
    		return false;
    	}
    	
    	return false;
    }
    
    // sets the RR count between HRV computations
    public void a(int interval) {
        if (interval > 0) {
        	q = interval;
        }
    }
    
    // adds a sample; quality 200 means a valid signal
    public void a(int sample, int quality) {
 
    	// Only quality 200 feeds the library. Any other value posts a smoothed raw of 0 and
    	// resets, which restarts the sample count.
    	if (quality == 200){
    		// sample valid
    		
    		NativeECG.tgECGAddSample(sample);
    		
    		h = NativeECG.tgECGGetSmoothedRaw();	
    		if (f) {
    			a.obtainMessage(100, h, 0).sendToTarget();
    	    }
			
			if(c()) {
	    		l = 1;
	    	} else if (!c()) {
	    		l = 0;
	    	}
			
	    	if (f) {
	    		a.obtainMessage(104, l, 0).sendToTarget();
	    	}
	    	
	    	i = NativeECG.tgECGGetRRint();

	    	// RR values under 250 ms are replaced by the last accepted interval. Negative values
	    	// mean an error and are not posted.
	    	if (i < 0) {
	    		// Error
	    	} else if (i < 250) {
	    		i = e;
	    	} else {
	    		e = i;
	    	}
	    	
	    	if (i >= 0) {
	    		e = i;
	    		if (b) {
	    			Log.i("TGLibECG", "R-PEAK-C: RRint - " + e);
	    		}
	    		if (f) {
	    			a.obtainMessage(102, e, p).sendToTarget();
	    		}
	    	}
	    	
	    	j = NativeECG.tgECGGetHeartRate();
	    	
	    	if (j >= 0) {
	    		if (b) {
	    			Log.i("TGLibECG", "R-PEAK-C: HR - " + j);
	    		}
	    		if (f) {
	    			a.obtainMessage(101, j, p).sendToTarget();
	    		}
	    	}
	    	
	    	if(c()){
	        	if(a() > 0){
	        		// HRV is computed on an R peak whenever the total RR count is a multiple of q.
	        		// With q = 30 that is at 30, 60 and 90.
	        		if(a() % q == 0){
	        			k = NativeECG.tgECGComputeHRVNow();
	        			if (b) {
			    			Log.i("TGLibECG", "R-PEAK-C: Robust HRV - " + k);
			    		}
		        		if (f) {
		        			a.obtainMessage(103, k, p).sendToTarget();
		        		}
	        		}
	        	}
	    	}
    		 	
	    	// Mood is computed on every R peak once n intervals exist, but posted only every o-th
	    	// time. With n = 14 and o = 4 that is at 14, 18 and 22.
	    	if(c()){
	    		if(a() >= n){
	    			m = NativeECG.tgECGComputeMoodNow();
	    			if((a() - n) % o == 0){
	    				 if (b) {
		    	    			Log.i("TGLibECG", "R-PEAK-C: Mood - " + m);
		    	    	}

		    	    	if (f) {
		    	    		a.obtainMessage(105, m, p).sendToTarget();
		    	    	}
	    			}
	    		}
	    	}
	    	
    		p++;
    		
    	} else {
    		// poor signal, reset library
    		if (f) {
    			a.obtainMessage(100, 0, 0).sendToTarget();
    	    }
    		b();
    	}
    }

    /**
     * A null handler is ignored, so once a handler is set it cannot be removed.
     */
    public void a(Handler handler) {
    	if (handler != null) {
    		a = handler;
    		f = true;
    	}
    }
    
    // turns debug logging on or off
    public void a(boolean enabled) {
    	b = enabled;
    }

    // resets the native library
    public void b() {

    	if (b) {
    		Log.i("TGLibECG","Frequency: " + g);
    	}
       
    	e = 250;
        
        NativeECG.tgECGInit(g);
        
        p = 0;	
    }
}
