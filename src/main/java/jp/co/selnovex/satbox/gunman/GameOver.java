package jp.co.selnovex.satbox.gunman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Game over screen. It shows the final score, records it in the local top 10 that Rank reads
 * and leads on to the ranking or the title.
 */
public class GameOver extends BaseActivity {

	private int score;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);

		// A missing SCORE extra reads as 0, and a score of 0 never beats an entry, so it is never
		// recorded.
		score = getIntent().getIntExtra("SCORE", 0);
		TextView result = (TextView)findViewById(R.id.result);
		result.setText(String.valueOf(score));

		onScoreEntry();

		Button btn_score = (Button)findViewById(R.id.end_bt_score);
		btn_score.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GameOver.this, Rank.class));
				finish();
			}
		});

		Button btn_end = (Button)findViewById(R.id.end_bt_end);
		btn_end.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GameOver.this, Title.class));
				finish();
			}
		});
	}

	/**
	 * The score takes its place in Score1..Score10 and Data1..Data10: the entries below it move
	 * down one and the tenth falls off. A score that beats no entry is not recorded.
	 */
	private void onScoreEntry() {
		// Rank reads its top 10 from the same preferences file and keys, so both must keep these
		// names.
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String data = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

		for (int i = 1; i <= 10; i++) {
			// The test is strict, so a tie goes below the equal score already stored. Slots never
			// written read 0.
			if (score > pref.getInt("Score" + i, 0)) {
				// The reads come from pref, which sees none of the editor's puts until commit, so
				// each slot gets the old value of the one above it.
				for (int j = 10; j > i; j--) {
					editor.putInt("Score" + j, pref.getInt("Score" + (j - 1), 0));
					// A slot never written keeps this placeholder date, which Rank then shows.
					editor.putString("Data" + j, pref.getString("Data" + (j - 1), "9999/99/99 99:99:99"));
				}
				editor.putInt("Score" + i, score);
				editor.putString("Data" + i, data);
				editor.commit();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, Title.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
