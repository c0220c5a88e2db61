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
	private boolean flg_redraw;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		this.view = view;
		this.delayTime = delayTime;
	}

	public void start() {
		flg_redraw = true;
		removeMessages(0);
		sendEmptyMessageDelayed(0, delayTime);
	}

	public void stop() {
		flg_redraw = false;
		removeMessages(0);
	}

	@Override
	public void handleMessage(Message msg) {
		if (flg_redraw) {
			view.invalidate();
			sendEmptyMessageDelayed(0, delayTime);
		}
	}
}
