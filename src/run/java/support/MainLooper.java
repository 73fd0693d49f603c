/*
 * Lets a Robolectric test wait for work that other threads hand to the main looper, by draining
 * the looper's queue, checking a condition and sleeping briefly between rounds.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while answers from other threads arrive. */
public final class MainLooper {
	private MainLooper() {
	}

	/** Runs the main looper until done is true or ms pass; returns done. */
	public static boolean runUntil(long ms, BooleanSupplier done) throws InterruptedException {
		// The condition is checked only after an idle, so work queued just before it is seen. A
		// zero or negative ms skips the loop and returns false without idling once.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}
}
