/*
 * Shows the top ten personal scores from shared preferences in a list, building each row from a
 * stored score and a timestamp split into date and time. A list-item tap or a touch-down plays the
 * title sound and moves to Rank2, and the back key plays it and returns to Title; each path
 * finishes this activity. flg_end keeps taps and touches from starting more than one transition.
 */
package jp.co.selnovex.satbox.gunman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Rank extends Activity{

    // ランキングリスト
    private ListView mListView;

    private TextView txtRankName; // ランキング名表示

    /**
     * One-based rank, used to build the preference keys.
     */
    private int intRankno;
    //ランキング項目
    private String strItem1;
    /**
     * Full stored timestamp; strItem21 and strItem22 hold its date and time parts.
     */
    private String strItem;
    private String strItem21;
    private String strItem22;

    /**
     * Set by the first tap or touch so later events start no second transition.
     */
    private boolean flg_end = false;                 // 画面遷移のメッセージ送出回避フラグ
    // サウンド関連
    private SoundPool soundPool;
    private int soundIds;                 // サウンドID
    /**
     * Playback volume for both channels, on SoundPool's 0.0–1.0 scale.
     */
    private float spVolume = 0.5f;        // 音量（最大値１．０f）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウトを設定
        setContentView(R.layout.rank);

        // リストの基となるビューを設定
        mListView = (ListView) findViewById(R.id.ranklistview);

        // リストアイテムがクリックされた時の処理
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // ランキング画面２へ
                if (!flg_end) {
                    // Raised before starting Rank2 so taps arriving during finish do nothing.
                    flg_end = true;                           // メッセージ送出回避フラグを立てる
                    soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);

                    Intent intent = new Intent(Rank.this, Rank2.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // SE音の設定（１）
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.se_title, 1);      // タイトルSE

        onScoreEntry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.stop(soundIds);
            // Releases the pool's native resources.
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEvent = true;
        // The back key is always handled here and returns true, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
            // タイトル画面へ
            Intent intent = new Intent(this, Title.class);
            startActivity(intent);
            finish();
        } else {
            isEvent = super.onKeyDown(keyCode, event);
        }
        return isEvent;
    }

    // 画面クリックイベント処理
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        boolean rtc = false;
        // The flag is raised for the first event that arrives while it is clear, whatever its
        // action; only ACTION_DOWN starts Rank2.
        if (!flg_end) {
            flg_end = true;                           // メッセージ送出回避フラグを立てる
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:             // 画面をタッチ
                    soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);

                    Intent intent = new Intent(this, Rank2.class);
                    startActivity(intent);
                    finish();
                    rtc = true;
                    break;
            }
        }
        return rtc;
    }

    /*
     * ランキング画面表示
     */
    private synchronized void onScoreEntry() {

        //タイトル変更
        txtRankName = (TextView)findViewById(R.id.rankname);
        txtRankName.setText("MyRanking Top 10");

        // Reads keys Score1–Score10 and Data1–Data10; a missing entry gives score 0 and the
        // timestamp "9999/99/99 99:99:99".
        SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);


        final List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
        for( int i=0; i<10; i++ )
        {
            intRankno = i+1;
            strItem1 = String.valueOf(pref.getInt("Score"+String.valueOf(intRankno), 0));
            strItem = pref.getString("Data"+String.valueOf(intRankno), "9999/99/99 99:99:99");
            // Characters 0–9 form the date and 11–18 the time, so the default splits into
            // "9999/99/99" and "99:99:99"; a stored string shorter than 19 characters makes
            // substring throw.
            strItem21 = strItem.substring(0,10);
            strItem22 = strItem.substring(11, 19);
            final RankStrDelivery data =
                    new RankStrDelivery(intRankno, strItem1, strItem21, strItem22);
            dataList.add(data);
        }

        final RankAdapter rankAdapter = new RankAdapter(this, R.layout.rankrow, dataList);
        // Looks up the same list view already held in mListView.
        ListView rankListView = (ListView)findViewById(R.id.ranklistview);
        rankListView.setAdapter(rankAdapter);



    }
}
