/*
 * Stand-in for the TGECG native library behind com.obrozo.ecg.NativeECG, which can't be had: a
 * Robolectric shadow of its natives (installed through robolectric.properties) that finds R peaks
 * in the samples it is fed (a rise past 60 % of the highest sample so far, at least 250 ms after
 * the last peak) and gives the RR interval, the heart rate and an HRV figure (RMSSD of the RR
 * intervals) from them. Mood, relaxation and respiration are the library's own and are not
 * reproduced: they read 0.
 */
package host;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.obrozo.ecg.NativeECG")
public class NativeEcgStandIn {
	private static int frequency = 60;
	private static long sampleIndex;
	private static long lastPeak = -1;
	private static int highest;
	private static int previous;
	private static int lastSample;
	private static boolean rPeak;
	private static final List<Integer> rr = new ArrayList<Integer>();

	/** The library is native: there is nothing to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static synchronized void tgECGInit(int samplesPerSecond) {
		frequency = samplesPerSecond;
		sampleIndex = 0;
		lastPeak = -1;
		highest = 0;
		previous = 0;
		rr.clear();
	}

	@Implementation
	protected static synchronized void tgECGAddSample(int sample) {
		highest = Math.max(highest, sample);
		int threshold = highest * 6 / 10;
		boolean refractoryOver = lastPeak < 0 || (sampleIndex - lastPeak) * 1000 / frequency >= 250;
		rPeak = highest > 0 && previous < threshold && sample >= threshold && refractoryOver;
		if (rPeak) {
			if (lastPeak >= 0) {
				rr.add((int) ((sampleIndex - lastPeak) * 1000 / frequency));
			}
			lastPeak = sampleIndex;
		}
		previous = sample;
		lastSample = sample;
		sampleIndex++;
	}

	@Implementation
	protected static synchronized int tgECGIsRPeak() {
		return rPeak ? 1 : 0;
	}

	@Implementation
	protected static synchronized int tgECGGetRRint() {
		return rr.isEmpty() ? -1 : rr.get(rr.size() - 1);
	}

	@Implementation
	protected static synchronized int tgECGGetTotalRriCount() {
		return rr.size();
	}

	/** Beats per minute over the last (up to) eight RR intervals; -1 before the first. */
	@Implementation
	protected static synchronized int tgECGGetHeartRate() {
		if (rr.isEmpty()) {
			return -1;
		}
		int from = Math.max(0, rr.size() - 8);
		long sum = 0;
		for (int i = from; i < rr.size(); i++) {
			sum += rr.get(i);
		}
		return (int) (60000 * (rr.size() - from) / sum);
	}

	@Implementation
	protected static synchronized int tgECGGetSmoothedRaw() {
		return lastSample;
	}

	@Implementation
	protected static synchronized int tgECGComputeHRVNow() {
		if (rr.size() < 2) {
			return 0;
		}
		double squares = 0;
		for (int i = 1; i < rr.size(); i++) {
			double d = rr.get(i) - rr.get(i - 1);
			squares += d * d;
		}
		return (int) Math.round(Math.sqrt(squares / (rr.size() - 1)));
	}

	@Implementation
	protected static int tgECGComputeMoodNow() {
		return 0;
	}
}
