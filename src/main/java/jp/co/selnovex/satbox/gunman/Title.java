/*
 * Runs the title screen: background music loops through a MediaPlayer, and a SoundPool plays a
 * click sound on each button. The buttons start BallCatch, open Rank, or end the app, and each
 * releases the music through stopSound before leaving. onPause and onResume pause and resume the
 * music. The options menu opens external pages and toggles a vibration flag stored in shared
 * preferences under vibflg.
 */
package jp.co.selnovex.satbox.gunman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

/**
 * タイトル画面
 *
 */
public class Title extends BaseActivity {
	/**
	 * Filled from button_id in onCreate. The second entry finds the same ranking button as
	 * btn_rank, and only entry 0 gets a listener.
	 */
	private Button[] btn_start = new Button[2];
	
	private Button btn_rank;
	private Button btn_end;
	private static final int GAME_CNT = 2;

	//振動
	private Vibrator vibrator;
	
	//サウンド設定
	SoundPool soundPool;//サウンドデータ
	/**
	 * Sets both the SoundPool's stream limit and the size of the sample ID array.
	 */
	int MSCNT = 1;//stream
	int[] sound = new int[MSCNT]; //sampleID
	/**
	 * True only until the first onResume after onCreate.
	 */
	private boolean flg_onCreate; //判定

	private boolean flg_vibrator;	//バイブレーターフラグ
	public MediaPlayer _mediaPlayer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		flg_onCreate = true;

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		SharedPreferences pref=getSharedPreferences("prefkey",MODE_PRIVATE);
		// Defaults to vibration on when nothing has been saved yet.
		flg_vibrator = pref.getBoolean("vibflg", true);//振動フラグ
		
		final int[] button_id = {R.id.start, R.id.ranking};
		// Indexed as 0 start, 1 ranking, 2 end; each click handler swaps its button's background
		// to its entry.
		final int[] button_alpha_id = {R.drawable.start1, R.drawable.ranking1, R.drawable.end1};
		for (int i = 0; i < GAME_CNT; i++)
		{
			btn_start[i] = (Button)findViewById(button_id[i]);
		}

		btn_rank = (Button)findViewById(R.id.ranking);
		btn_end = (Button)findViewById(R.id.end);

		//ログ
		Log.d("create", "");

		//音
		soundPool = new SoundPool(MSCNT,AudioManager.STREAM_MUSIC,0);//サウンドデータ
		sound[0] = soundPool.load(Title.this,R.raw.se_title,1);//sampleID

		//音楽取得
		playSound();


		btn_start[0].setOnClickListener(new Button.OnClickListener() {
			@Override
			public synchronized void onClick(View v)
			{
				btn_start[0].setBackgroundResource(button_alpha_id[0]);
				soundPool.play(sound[0], 1.0f, 1.0f, 0, 0, 1.0f);
				stopSound();

				Intent intent = new Intent(Title.this, BallCatch.class);
				startActivity(intent);
				finish();
   			}
		});
		
        btn_rank.setOnClickListener (new Button.OnClickListener() {

			@Override
			public synchronized void onClick(View v)
			{
				btn_rank.setBackgroundResource(button_alpha_id[1]);
				soundPool.play(sound[0], 1.0f, 1.0f, 0, 0, 1.0f);
				Intent intent = new Intent(Title.this, Rank.class);
				startActivity(intent);
				stopSound();
				finish();
			}
		});
        
        btn_end.setOnClickListener (new Button.OnClickListener() {

			@Override
			public synchronized void onClick(View v)
			{
				btn_end.setBackgroundResource(button_alpha_id[2]);
				soundPool.play(sound[0], 1.0f, 1.0f, 0, 0, 1.0f);
				stopSound();
				finish();
				System.exit(-1);
			}
		});
	}
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (_mediaPlayer != null) {
			//非再生時
			if (!_mediaPlayer.isPlaying()) {
				//初回実行時のみ
				if (flg_onCreate) {
					// On the first resume the player was just built by playSound, so starting it
					// is left to the prepared listener set there.
					flg_onCreate = false;
				//初回実行以外
				} else {
					_mediaPlayer.start();
				}
			}
		}
		else
		{
			// The player is null after stopSound, so a new one is built.
			playSound();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (_mediaPlayer != null) {
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.pause();
			}
		}
	}

	//破棄
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the SoundPool is released here; the MediaPlayer is released through stopSound.
		soundPool.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	//メニュボタン
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The preference is read again each time the menu opens, so the label follows the stored
		// value.
		SharedPreferences pref=getSharedPreferences("prefkey",MODE_PRIVATE);
		flg_vibrator = pref.getBoolean("vibflg", true);//振動フラグ
		if (flg_vibrator) {
			// The label names the state a tap would switch to: while vibration is on, it offers
			// Off.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// The superclass result is returned whichever item was handled below.
		boolean result = super.onMenuItemSelected(featureId, item);
		Intent intent;
		
		switch (item.getItemId())
		{		
		case R.id.menu_apk:
		    intent = new Intent(Intent.ACTION_VIEW,
		   			          Uri.parse("market://search?q=pub:Example-Games"));
		    startActivity(intent);
			break;
			
			// メニュー　HP//	
		case R.id.menu_hp:
			Intent intent1 = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("http://www.example-games.example/games/"));           
       			startActivity(intent1);
													
			break;

		case R.id.menu_vib_switch:
			//vibrator
			flg_vibrator = !flg_vibrator;
			SharedPreferences pref=getSharedPreferences("prefkey",MODE_PRIVATE);
			SharedPreferences.Editor editor=pref.edit();
			editor.putBoolean("vibflg",flg_vibrator);
			// commit writes the toggled flag before the switch continues.
			editor.commit();
	  		//テスト用＆フィードバック用
			if(flg_vibrator)vibrator.vibrate(100);
			break;
			
		case R.id.menu_end:
			//終了
			stopSound();
			finish();
			break;
		}
		
		return result;
	}
	
	/*----- 音楽再生　-----*/
	private void playSound() {
		// Releases any current player first, so a second call never leaves an older player
		// running.
		stopSound();

		_mediaPlayer = MediaPlayer.create(getBaseContext(), R.raw.gunman_title_bgm);
		_mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Playback loops from the start once the player reports it is prepared.
				mp.setLooping(true);
				mp.seekTo(0);
				mp.start();
			}
		});
	}

	/*----- 一時停止　-----*/
	public void pauseSound() {
		// 再生中の場合、一時停止
		if (_mediaPlayer != null) {
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.pause();
			}
		}
	}
	
	/*----- 再開 -----*/
	public void resumeSound() {

		// 再生を再開
		if (_mediaPlayer != null) {
			_mediaPlayer.start();
		}
	}
	
	/*----- 音楽停止　-----*/
	public void stopSound() {
		// リソースを解放
		if (_mediaPlayer != null) {
			if (_mediaPlayer.isPlaying()) {
				_mediaPlayer.stop();
			}
			// The player is released and nulled, so the null checks in pauseSound, resumeSound and
			// onResume skip it until playSound builds a new one.
			_mediaPlayer.release();
			_mediaPlayer = null;
		}
	}
	
	//バックキー処理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		switch(keyCode){
		//バックキー
		case KeyEvent.KEYCODE_BACK:
			stopSound();
			finish();
			ret=true;
			break;
		default:
			ret=super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
	//SATボタン　外部サイトの呼びこみ
	public void onClickSATBOX(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
		              Uri.parse("market://search?q=pub:Example-Games"));
       // The music is released before the store search is opened.
       stopSound();
       startActivity(intent);
  	}
}
