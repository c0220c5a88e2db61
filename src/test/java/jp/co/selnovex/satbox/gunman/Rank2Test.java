/*
 * Robolectric tests of the world ranking screen, Rank2, against a small HTTP server on this
 * machine. serve() starts the server on a free port and points the system property
 * scoreranklib.server at it, which GetScoreController reads on each fetch. open() then builds
 * Rank2 and waits on the main looper until the fetch's result has been delivered.
 */
package jp.co.selnovex.satbox.gunman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Rank2Test {

	private HttpServer server;

	@After
	public void stopServer() {
		// server stays null in the test that points the client at a closed port; stop(0) closes
		// without waiting for open exchanges.
		if (server != null) {
			server.stop(0);
		}
	}

	/** A ranking server on this machine that serves one table for level 32. */
	private void serve(String table) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/32.csv", exchange -> {
			byte[] body = table.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// Must be set before open(), since the fetch reads it when Rank2 starts it.
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Opens Rank2 and waits until its fetch has ended. */
	private Rank2 open() throws Exception {
		Rank2 rank2 = Robolectric.buildActivity(Rank2.class).setup().get();
		TextView name = (TextView)rank2.findViewById(R.id.rankname);
		// Up to 500 rounds of 10 ms, about the client's 5 s timeouts. The loop ends when the rank
		// name is filled in on success or the activity finishes on failure. The sleep gives the
		// fetch thread time, and idle() runs the callback it posted to the main thread.
		for (int i = 0; i < 500 && name.getText().length() == 0 && !rank2.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return rank2;
	}

	private static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsServerTableRankedByScore() throws Exception {
		// Rows arrive unsorted; the list must show them by descending score, numbered from 1, with
		// the second time column empty.
		serve("Ken,12500\nAya,30400\nSho,8700\n");
		Rank2 rank2 = open();

		assertEquals("WorldRanking", ((TextView)rank2.findViewById(R.id.rankname)).getText().toString());
		assertEquals("High score acquisition completion.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, rank2.findViewById(R.id.rank_tx_touch).getVisibility());
		ListView list = (ListView)rank2.findViewById(R.id.ranklistview);
		assertEquals(3, list.getAdapter().getCount());
		String[][] expected = {{"1", "Aya", "30400"}, {"2", "Ken", "12500"}, {"3", "Sho", "8700"}};
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i][0], text(row, R.id.txtRankNo));
			assertEquals(expected[i][1], text(row, R.id.txtItem1));
			assertEquals(expected[i][2], text(row, R.id.txtItem21));
			assertEquals("", text(row, R.id.txtItem22));
		}
	}

	@Test
	public void failedFetchReturnsToTitle() throws Exception {
		int port;
		// The socket takes a free port and closes it, so nothing listens there and the connection
		// is refused; the failed fetch must send Rank2 to Title.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + port);
		Rank2 rank2 = open();
		assertTrue(rank2.isFinishing());
		assertEquals(Title.class.getName(), shadowOf(rank2).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void touchGoesToTitleAndBackToRank() throws Exception {
		serve("Ken,12500\n");
		Rank2 rank2 = open();
		long now = SystemClock.uptimeMillis();
		// A touch anywhere goes to Title; a second Rank2's back key goes to Rank.
		rank2.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(Title.class.getName(), shadowOf(rank2).getNextStartedActivity().getComponent().getClassName());

		rank2 = open();
		rank2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Rank.class.getName(), shadowOf(rank2).getNextStartedActivity().getComponent().getClassName());
	}
}
