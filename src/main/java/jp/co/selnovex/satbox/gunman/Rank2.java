/*
 * Shows the online high-score ranking and leaves it on the first tap or key press. A
 * GetScoreController fetches the scores; its completion listener either fills the ListView through
 * RankAdapter or, on failure, opens the Title screen. Item taps and screen touches share the
 * flg_end guard, so only the first one plays the click sound and opens Title. The Back key opens
 * the Rank screen instead.
 */
package jp.co.selnovex.satbox.gunman;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

public class Rank2 extends Activity{

	private SoundPool soundPool;
	private int soundIds;
	/**
	 * Set by the first item tap or touch and never cleared, so later taps neither replay the sound
	 * nor start a second Title activity.
	 */
	private boolean flg_end;
	private float spVolume=0.5f;
	private GetScoreController controller;
	private ListView mListView;
	private TextView txtRankName;
	private TextView txtRankTouch;
	private int intRankno;
	private String strItem;

    private int intGetLevel=32;

    
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rank);
		flg_end=false;

		mListView = (ListView) findViewById(R.id.ranklistview);
    	mListView.setOnItemClickListener(new OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			if (flg_end == false) {
    				flg_end = true;
        			soundPool.play(soundIds, spVolume, spVolume , 1, 0, 1.0f);
        			Intent intent = new Intent(Rank2.this, Title.class);
        			startActivity( intent );
        			finish();
    			}
    		}
    	});
    	
		txtRankTouch =(TextView)findViewById(R.id.rank_tx_touch);
		// The touch prompt stays hidden on this screen.
		txtRankTouch.setVisibility(View.GONE);
		
		//サウンド設定
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		// The sample ID returned by load is what every play call in this class passes back to the
		// pool.
		soundIds = soundPool.load(this, R.raw.se_title, 1);//sampleID
		onScoreEntry();
	}
	//破棄
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(soundPool!=null){
			soundPool.stop(soundIds);
			soundPool.release();
		}
	}
	
	
    /**
     * Builds the controller, registers the completion listener and only then calls getHighScore,
     * so the listener is in place before any result can arrive.
     */
    private synchronized void onScoreEntry()
    {
    	//インスタンス取得
    	controller = new GetScoreController(intGetLevel);
    	controller.setActivity(this);
    	controller.setRank(99);

    	//逆順にしたい場合
    	controller.setReverse(false);
    	//スコア取得完了後の処理を設定
    	controller.setOnFinishListener(new HttpCommunicationListener()
    	{
    		@Override
    		public void onFinish(boolean result)
    		{
        		txtRankName =(TextView)findViewById(R.id.rankname);
    			//ランキング通信結果がtrueの場合は表示させる
    			if (result) {
    				txtRankName.setText("WorldRanking");
    				Toast toast = Toast.makeText(Rank2.this, "High score acquisition completion.", Toast.LENGTH_LONG);
    				// The list is read from the controller inside the callback, after the fetch
    				// has completed.
    				List<Score> _score = controller.getHighScoreList();
    				if(_score!=null){

                    	List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
           				int j=0;
						for(Score data:_score){
            				// Rank numbers come from list order, starting at 1: the third Score in
            				// the list becomes rank 3. The score is turned into text, and the
            				// fourth column is left as an empty string.
            				intRankno = j+1;
							strItem = String.valueOf(data.getScore());
							dataList.add(new RankStrDelivery(intRankno, data.getName(), strItem,""));
							j+=1;
            			}
						RankAdapter rankAdapter = new RankAdapter(Rank2.this, R.layout.rankrow2, dataList);
						ListView rankListView = (ListView) findViewById(R.id.ranklistview);
						rankListView.setAdapter(rankAdapter);
    				}
    				toast.show();
    			} else if (!isFinishing()) {
        			Intent intent = new Intent(Rank2.this, Title.class);
        			startActivity( intent );
        			finish();
    			}
    		}
    	});
    	//スコア取得を実行
    	controller.getHighScore();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;

		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			 // Back plays the click and opens the Rank screen, not Title, then consumes the key.
			 soundPool.play(soundIds, spVolume, spVolume , 1, 0, 1.0f);
			 Intent intent = new Intent(this, Rank.class);
			 startActivity(intent);
			 finish(); 
			 ret=true;
			break;
		default:
			ret=super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}
	//タッチ時の処理
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		boolean ret=false;
		// flg_end is set before the action is checked, so the first event of any kind uses up the
		// guard, and the screen is left only if that event is ACTION_DOWN.
		if (flg_end == false) {
			flg_end = true;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				soundPool.play(soundIds, spVolume, spVolume , 1, 0, 1.0f);
				Intent intent = new Intent(this, Title.class);
				startActivity( intent );
				finish(); 
				ret=true;
				break;
			default:
				ret=false;
				break;
			}
		}
		return ret;
	}    
}
