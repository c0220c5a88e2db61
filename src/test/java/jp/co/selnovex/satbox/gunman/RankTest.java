/*
 * Robolectric tests of the local ranking. GameOver records each score in the top ten kept in the
 * prefkey shared preferences as it is created, and Rank lists those ten entries. Preferences
 * written by one activity stay visible to later activities of the same test, so the tests build up
 * a ranking by creating GameOver screens in turn.
 */
package jp.co.selnovex.satbox.gunman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

	private GameOver gameOver(int score) {
		// Creating the screen runs onScoreEntry at once, so the score is recorded before any
		// button is pressed.
		return Robolectric.buildActivity(GameOver.class, new Intent().putExtra("SCORE", score)).setup().get();
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	@Test
	public void gameOverShowsAndRecordsScore() {
		GameOver screen = gameOver(3400);
		assertEquals("3400", ((TextView)screen.findViewById(R.id.result)).getText().toString());

		SharedPreferences pref = screen.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		assertEquals(3400, pref.getInt("Score1", 0));
		// Data1 holds the time of recording in the yyyy/MM/dd HH:mm:ss pattern.
		assertTrue(pref.getString("Data1", "").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void scoresTakeTheirPlaceInTheTopTen() {
		// The first ten scores all beat the empty slots, which read as 0, giving 1000 down to 100;
		// 50 and 0 beat none and are dropped. 650 then beats 600 in the fifth slot, 600 to 200
		// move down one and 100 falls off.
		for (int score : new int[] {500, 300, 900, 100, 700, 200, 1000, 600, 800, 400, 50, 0}) {
			gameOver(score);
		}
		gameOver(650);

		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		int[] expected = {1000, 900, 800, 700, 650, 600, 500, 400, 300, 200};
		for (int i = 0; i < 10; i++) {
			assertEquals(expected[i], pref.getInt("Score" + (i + 1), 0));
		}
	}

	@Test
	public void rankListsTenRows() {
		SharedPreferences pref = gameOver(700).getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		// A fixed timestamp replaces the recording time so the split into date and time columns
		// can be checked.
		pref.edit().putString("Data1", "2026/08/01 12:34:56").commit();

		Rank rank = Robolectric.buildActivity(Rank.class).setup().get();
		assertEquals("MyRanking Top 10", ((TextView)rank.findViewById(R.id.rankname)).getText().toString());
		ListView list = (ListView)rank.findViewById(R.id.ranklistview);
		// Ten rows from one game. Recording 700 in the first slot shifted the empty entries down,
		// writing 0 and 9999/99/99 99:99:99 into slots 2 to 10, which the last row shows.
		assertEquals(10, list.getAdapter().getCount());

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1", text(first, R.id.txtRankNo));
		assertEquals("700", text(first, R.id.txtItem1));
		assertEquals("2026/08/01", text(first, R.id.txtItem21));
		assertEquals("12:34:56", text(first, R.id.txtItem22));
		View last = list.getAdapter().getView(9, null, list);
		assertEquals("10", text(last, R.id.txtRankNo));
		assertEquals("0", text(last, R.id.txtItem1));
		assertEquals("9999/99/99", text(last, R.id.txtItem21));
		assertEquals("99:99:99", text(last, R.id.txtItem22));
	}

	@Test
	public void gameOverLeadsToRankingOrTitle() {
		GameOver screen = gameOver(100);
		// The score button leads to Rank; the end button and the back key lead to Title.
		screen.findViewById(R.id.end_bt_score).performClick();
		assertEquals(Rank.class.getName(), next(screen));
		assertTrue(screen.isFinishing());

		screen = gameOver(100);
		screen.findViewById(R.id.end_bt_end).performClick();
		assertEquals(Title.class.getName(), next(screen));

		screen = gameOver(100);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Title.class.getName(), next(screen));
	}

	@Test
	public void rankTapGoesOnAndBackGoesToTitle() {
		Rank rank = Robolectric.buildActivity(Rank.class).setup().get();
		long now = SystemClock.uptimeMillis();
		// A tap on Rank goes on to Rank2; back goes to Title.
		rank.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(Rank2.class.getName(), next(rank));
		assertTrue(rank.isFinishing());

		rank = Robolectric.buildActivity(Rank.class).setup().get();
		rank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Title.class.getName(), next(rank));
	}
}
