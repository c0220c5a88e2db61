/*
 * Robolectric tests that drive BallCatch's GameView frame by frame with no screen. Each test
 * writes the view's fields to place bags, soldiers or bosses, draws a counted number of frames
 * onto an off-screen canvas, then checks score, HP, vibration or the next activity. The frame
 * counts therefore depend on the game's speeds and delays.
 */
package jp.co.selnovex.satbox.gunman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private ActivityController<BallCatch> controller;
	private BallCatch game;
	private GameView view;
	private Canvas canvas;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(BallCatch.class).setup();
		game = controller.get();
		view = (GameView)game.findViewById(R.id.play_view);
		canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// The first frame sizes the play area and places the first soldier.
		frames(1);
	}

	/** The host's renderer: draws the given number of frames. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			view.draw(canvas);
		}
	}

	/** A touch on the soft-key bar, at x in the game's 480-wide units. */
	private void softKey(int action, int x) {
		long now = SystemClock.uptimeMillis();
		// re_size_x turns game units into view pixels, and y sits 10 pixels above the view's
		// bottom edge.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.re_size_x, view.getHeight() - 10, 0));
	}

	private int scoreLabel() {
		return Integer.parseInt(((TextView)game.findViewById(R.id.score_xml)).getText().toString());
	}

	@Test
	public void redrawsEvery30msUntilTheScreenEnds() {
		shadowOf(view).clearWasInvalidated();
		// One 30 ms interval of the main looper must bring at least one invalidate.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		assertTrue(shadowOf(view).wasInvalidated());

		// After destroy, 100 ms, more than three intervals, must pass without an invalidate, so
		// teardown has to stop the redraw loop.
		controller.pause().stop().destroy();
		shadowOf(view).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(shadowOf(view).wasInvalidated());
	}

	@Test
	public void caughtBagScoresAndLabelFollows() {
		// Only this bag falls, from the top straight onto the player.
		view.coin_bag[0].setUse(false);
		CoinBag bag = view.coin_bag[5];
		bag.initPos();
		bag.pos_x = view.player.getPos().x;
		bag.setUse(true);
		// 150 frames let the bag fall onto the player; the one catch must add 200, free the bag
		// and update the label to match.
		frames(150);

		assertEquals(200, view.getScore());
		assertFalse(bag.getUse());
		assertEquals(200, scoreLabel());
	}

	@Test
	public void bagsMissedOrCaughtByKind() {
		// Both bags sit at the bottom edge, dispY, at x 0. After one frame both are out of use and
		// HP is 90; the gold bag, then placed just above the player, scores 500.
		CoinBag bag = view.coin_bag[5];
		bag.setUse(true);
		bag.pos_x = 0;
		bag.pos_y = GameView.dispY;
		CoinBagGold gold = view.coin_bag_gold[5];
		gold.setUse(true);
		gold.pos_x = 0;
		gold.pos_y = GameView.dispY;
		frames(1);
		assertFalse(bag.getUse());
		assertFalse(gold.getUse());
		assertEquals(90, view.meter.getHp());

		gold.setUse(true);
		gold.pos_x = view.player.getPos().x;
		gold.pos_y = view.player.getPos().y - gold.height;
		frames(1);
		assertEquals(500, view.getScore());
	}

	@Test
	public void softKeysMoveThePlayer() {
		int x = view.player.getPos().x;
		// At 130 of 480 units the touch is left of the bar's middle, and at 340 right of it;
		// holding for 10 frames moves the player that way.
		softKey(MotionEvent.ACTION_DOWN, 130);
		frames(10);
		softKey(MotionEvent.ACTION_UP, 130);
		assertTrue(view.player.getPos().x < x);

		x = view.player.getPos().x;
		softKey(MotionEvent.ACTION_DOWN, 340);
		frames(10);
		softKey(MotionEvent.ACTION_UP, 340);
		assertTrue(view.player.getPos().x > x);
	}

	@Test
	public void shotSoldierScores() {
		// A soldier 4 units right of the player; a tap at 240 fires, and within 12 frames the shot
		// must score 100 and mark the soldier damaged.
		view.enemy.pos[0].set(view.player.getPos().x + 4, 180);
		softKey(MotionEvent.ACTION_DOWN, 240);
		softKey(MotionEvent.ACTION_UP, 240);
		frames(12);

		assertEquals(100, view.getScore());
		assertTrue(view.enemy.damage_count[0] > 0);
	}

	@Test
	public void enemyBulletCostsHpAndVibrates() {
		// A soldier above the player's left side fires straight down at it.
		view.enemy.pos[0].set(view.player.getPos().x - view.player.getWidth() / 2, 200);
		// 70 frames let the bullet reach the player, which must cost 10 HP and vibrate for 100 ms.
		frames(70);

		assertEquals(90, view.meter.getHp());
		Vibrator vibrator = (Vibrator)game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void bossesAlternateAndScore() {
		// Damage equal to the helicopter's full HP defeats it at once for 2500 points. After 300
		// frames a boss of 30 HP and another width is in play, and damage of 30 to it adds 5000.
		view.heli.setDamage(view.heli.getHp());
		assertEquals(2500, view.getScore());
		int heliWidth = view.heli.getWidth();

		frames(300);
		assertEquals(30, view.heli.getHp());
		assertTrue(view.heli.getWidth() != heliWidth);
		// The UFO waits off screen until its entry: no bullet of it is drawn yet.
		frames(150);
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.heli.draw(new Canvas(drawn));
		assertTrue(drawn.sameAs(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		int score = view.getScore();
		view.heli.setDamage(30);
		assertEquals(score + 5000, view.getScore());
	}

	@Test
	public void gameEndsAtHpZeroWithScore() {
		// With HP at zero the game must keep running for 119 frames, then on the 120th start
		// GameOver carrying the score and finish.
		view.score = 1200;
		view.meter.setDamage(100);
		frames(119);
		assertFalse(game.isFinishing());
		frames(1);

		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), next.getComponent().getClassName());
		assertEquals(1200, next.getIntExtra("SCORE", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void menuVibrationSwitchReachesTheGame() {
		Vibrator vibrator = (Vibrator)game.getSystemService(Context.VIBRATOR_SERVICE);
		// The menu item turns vibflg off, after which useVibrator does not vibrate. Switching back
		// on gives a 100 ms buzz, and useVibrator(300) then vibrates for 300 ms.
		shadowOf(game).clickMenuItem(R.id.menu_vib_switch);
		assertFalse(game.getSharedPreferences("prefkey", Context.MODE_PRIVATE).getBoolean("vibflg", true));
		view.useVibrator(300);
		assertFalse(shadowOf(vibrator).isVibrating());

		shadowOf(game).clickMenuItem(R.id.menu_vib_switch);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		view.useVibrator(300);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void backGoesToTitle() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Title.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}
}
