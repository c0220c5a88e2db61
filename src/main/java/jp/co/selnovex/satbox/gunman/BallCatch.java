/*
 * Runs the game screen and connects it to a GameView through a callback listener. The view reports
 * score changes, which are copied into a text view; the ground marker is made visible on request;
 * and a damage line is computed from layout heights when asked. On game over the activity starts
 * GameOver with the score and finishes. The vibration preference lives in SharedPreferences under
 * "vibflg" and is toggled from the options menu, then pushed into the view. onDestroy stops the
 * view's handler and releases its sound and bitmaps.
 */
package jp.co.selnovex.satbox.gunman;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BallCatch extends BaseActivity {

	private int score = 0;
	private boolean flg_vibrator;
	private Vibrator vibrator;
	private int zimenH = 0;
	private int haikeiH = 0;
	/**
	 * Height of the background minus the ground marker's height, written by onHantei and readable
	 * from anywhere; it stays 0 until onHantei has run.
	 */
	public static int damage_hantei = 0;

	/**
	 * Callbacks the GameView calls; each one looks up its views by id on every call rather than
	 * caching them.
	 */
	private GameView.OnSettingListener onSettingListener = new GameView.OnSettingListener() {
		@Override
		public void onSetting() {
			//ゲーム画面を取得
			final GameView view = (GameView)findViewById(R.id.play_view);
			score = view.getScore(); //スコアを取得

			// The score travels under the key "SCORE"; finish() removes this screen so Back from
			// GameOver does not return to a finished game.
			Intent intent = new Intent(BallCatch.this, GameOver.class);
			intent.putExtra("SCORE", score);
			startActivity(intent);
			finish();
		}

		@Override
		public void onScore() {
			final GameView view = (GameView)findViewById(R.id.play_view);
			score = view.getScore(); //スコアを取得

			final TextView now_score = (TextView) findViewById(R.id.score_xml);
			now_score.setText(String.valueOf(score));
		}

		@Override
		public void onZimen() {
			ImageView zimen = (ImageView)findViewById(R.id.zimen_hantei);
			zimen.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHantei() {
			//座標判定のためダミーの大きさを記憶しておく

			ImageView zimen = (ImageView)findViewById(R.id.zimen_hantei);
			// getHeight() gives 0 before layout, so this is only meaningful once the views have
			// been measured; e.g. background 800 and ground 100 give damage_hantei 700.
			zimenH = zimen.getHeight();

			FrameLayout haikei = (FrameLayout)findViewById(R.id.game_haikei);
			haikeiH = haikei.getHeight();
			damage_hantei = haikeiH - zimenH;

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		//バイブレータ設定を記憶
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Defaults to true when the key has never been written.
		flg_vibrator = pref.getBoolean("vibflg", true);

		//ゲーム画面を取得
		final GameView view = (GameView)findViewById(R.id.play_view);
		// Without this registration no score update, ground marker or game-over transition reaches
		// the activity.
		view.setOnSettingListener(onSettingListener);


		//ディスプレイ情報を取得
		final WindowManager wm = ( WindowManager ) getSystemService( Context.WINDOW_SERVICE );
		final Display display = wm.getDefaultDisplay();

		Log.d( "display" , "w:" + display.getWidth()  );
		Log.d( "display" , "h:" + display.getHeight() );



	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
    protected void onResume() {
        super.onResume();

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//ゲーム画面の再描画を止め、音と画像を解放
		final GameView view = (GameView)findViewById(R.id.play_view);
		// The handler is stopped before the sound and bitmaps are released.
		view.handler.stop();
		view.destroyBGM();
		view.destroyBITMAP();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);

		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		//バイブレータ設定を記憶
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		// Re-read each time the menu opens, so the title matches the stored value; the title names
		// the action, showing "Off" while vibration is on.
		flg_vibrator = pref.getBoolean("vibflg", true);

		if( flg_vibrator ){
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		// super's result is returned whichever item was handled.
		boolean result = super.onMenuItemSelected(featureId, item);

	    switch(item.getItemId()) {
		case R.id.menu_vib_switch://バイブ ON-OFF


				//バイブレータの状態を反転
				flg_vibrator = !flg_vibrator;

				//バイブレータ設定を記憶
				SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("vibflg", flg_vibrator);
				// commit() writes synchronously, so the next onPrepareOptionsMenu reads the new
				// value.
				editor.commit();

				//ゲーム画面を取得
				final GameView view = (GameView)findViewById(R.id.play_view);
				view.setVibFlg( flg_vibrator );

				//テスト鳴動
				if(flg_vibrator){
					// A 100 ms test buzz only when vibration has just been switched on.
					vibrator.vibrate(100);
				}


			break;

		case R.id.menu_apk://Android Market に遷移
			Intent intent_market = new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( "market://search?q=pub:Studio-Example") );
			startActivity(intent_market);
			break;
        case R.id.menu_hp://HP を開く
        	Intent intent_hp = new Intent( Intent.ACTION_VIEW, android.net.Uri.parse( "http://www.studio.example/") );
			startActivity(intent_hp);
        	break;
		case R.id.menu_end:
			finish();
			break;
		}

		return result;
    }


	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){

		// Back opens Title and finishes this screen instead of the default back behaviour;
		// returning true consumes the key.
		if( keyCode == KeyEvent.KEYCODE_BACK ){

			Intent intent = new Intent(this, Title.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
