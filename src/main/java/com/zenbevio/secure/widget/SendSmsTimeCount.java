package com.zenbevio.secure.widget;

import android.os.CountDownTimer;

/**
 * The 60 s wait before an SMS code may be requested again. Each flow has its own numbered
 * countdown, shared by the screens of that flow; the listener sees each second and the end.
 */
public class SendSmsTimeCount {
	public interface OnTimeTick {
		void onTick(long millisUntilFinished);

		void onFinish();
	}

	/**
	 * The index must be 0 to 7. Each slot is made on first use and then kept for the life of the
	 * process.
	 */
	private static final SendSmsTimeCount[] counts = new SendSmsTimeCount[8];
	private final CountDownTimer timer;
	private OnTimeTick listener;
	private boolean finished = true;

	private SendSmsTimeCount() {
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null)
					listener.onTick(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// The natural end goes through finish(), so the listener gets the same onFinish as
				// on an early stop.
				finish();
			}
		};
	}

	public static synchronized SendSmsTimeCount getTimeCount(int index) {
		if (counts[index] == null)
			counts[index] = new SendSmsTimeCount();
		return counts[index];
	}

	/**
	 * One listener per countdown. A screen setting it replaces the one set by an earlier screen.
	 */
	public void setTimeTickListener(OnTimeTick listener) {
		this.listener = listener;
	}

	public void start() {
		finished = false;
		timer.start();
	}

	/** Ends the countdown now; the listener sees the end. */
	public void finish() {
		timer.cancel();
		// finished is set before onFinish runs, so the listener already sees isFinish() as true.
		finished = true;
		if (listener != null)
			listener.onFinish();
	}

	public boolean isFinish() {
		return finished;
	}
}
