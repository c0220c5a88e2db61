/*
 * Robolectric tests of the title screen started from the launcher intent: its background music,
 * its start and ranking buttons, the store and home page links, the menu's vibration switch and
 * the back key. Music is checked through the activity's _mediaPlayer field, which the tests expect
 * to be null once the screen leaves for another activity or ends.
 */
package jp.co.selnovex.satbox.gunman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	private ActivityController<Title> controller;
	private Title title;
	private Intent launch;

	@Before
	public void startFromLauncher() {
		// Host setup: the host knows the media, as a device does.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's launch intent, so the tests also check that Title is the entry activity.
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(Title.class, launch).setup();
		title = controller.get();
	}

	@Test
	public void startShowsVersionAndLoopsMusic() {
		assertEquals(Title.class.getName(), launch.getComponent().getClassName());
		assertEquals("Gunman   Ver.1.0", String.valueOf(title.getTitle()));
		MediaPlayer music = title._mediaPlayer;
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());

		// Pausing stops the same player, and resuming starts it again.
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
	}

	@Test
	public void startButtonOpensGame() {
		Button start = (Button)title.findViewById(R.id.start);
		start.performClick();

		// The pressed button shows start1, plays se_title on the sound pool, releases the music
		// and opens BallCatch in place of the title.
		assertEquals(R.drawable.start1, shadowOf(start.getBackground()).getCreatedFromResId());
		assertTrue(shadowOf(title.soundPool).wasResourcePlayed(R.raw.se_title));
		assertNull(title._mediaPlayer);
		assertEquals(BallCatch.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
		assertTrue(title.isFinishing());
	}

	@Test
	public void rankingButtonOpensLocalRanking() {
		Button ranking = (Button)title.findViewById(R.id.ranking);
		ranking.performClick();

		assertEquals(R.drawable.ranking1, shadowOf(ranking.getBackground()).getCreatedFromResId());
		assertEquals(Rank.class.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linksOpenStoreAndHomePage() {
		title.findViewById(R.id.satboxlnk).performClick();
		// The store link opens a market URI with ACTION_VIEW and releases the music as well.
		Intent store = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertNull(title._mediaPlayer);

		// menu_hp opens an http page, and menu_end finishes the title.
		shadowOf(title).clickMenuItem(R.id.menu_hp);
		assertEquals("http", shadowOf(title).getNextStartedActivity().getData().getScheme());
		shadowOf(title).clickMenuItem(R.id.menu_end);
		assertTrue(title.isFinishing());
	}

	@Test
	public void menuSwitchesVibration() {
		SharedPreferences pref = title.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		Vibrator vibrator = (Vibrator)title.getSystemService(Context.VIBRATOR_SERVICE);
		Menu menu = new RoboMenu(title);
		// The item names the state a click switches to: Off while vibration is on, which it is
		// with fresh preferences.
		title.onCreateOptionsMenu(menu);
		title.onPrepareOptionsMenu(menu);
		assertEquals("Vibrator(Off)", menu.findItem(R.id.menu_vib_switch).getTitle());

		// Turning vibration off must not vibrate; turning it back on gives a 100 ms buzz.
		shadowOf(title).clickMenuItem(R.id.menu_vib_switch);
		assertFalse(pref.getBoolean("vibflg", true));
		assertFalse(shadowOf(vibrator).isVibrating());
		title.onPrepareOptionsMenu(menu);
		assertEquals("Vibrator(On)", menu.findItem(R.id.menu_vib_switch).getTitle());

		shadowOf(title).clickMenuItem(R.id.menu_vib_switch);
		assertTrue(pref.getBoolean("vibflg", false));
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void backStopsMusicAndFinishes() {
		// Back releases the music before finishing.
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(title._mediaPlayer);
		assertTrue(title.isFinishing());
	}
}
