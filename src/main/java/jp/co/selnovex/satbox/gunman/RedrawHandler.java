/*
 * Keeps a view redrawing on the main thread. start() posts a delayed message, each handled message
 * invalidates the view and posts the next, and stop() removes the pending one, which ends the
 * loop.
 */
package jp.co.selnovex.satbox.gunman;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Invalidates its view every delayTime milliseconds between start() and stop().
 */
public class RedrawHandler extends Handler {

	private View view;
	private int delayTime;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		this.view = view;
		this.delayTime = delayTime;
	}

	public void start() {
		sendEmptyMessageDelayed(0, delayTime);
	}

	public void stop() {
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
		sendEmptyMessageDelayed(0, delayTime);
	}
}
