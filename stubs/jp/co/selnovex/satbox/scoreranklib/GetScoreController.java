/*
 * Stand-in for the maker's score-ranking client library, which no registry serves: only what
 * Rank2 calls. It fetches a level's score table, lines of "name,score", over HTTP from
 * <server>/<level>.csv, where <server> is the system property scoreranklib.server (by default
 * this machine, http://127.0.0.1:8080), and ranks it by score.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetScoreController {

	private final int level;
	private Activity activity;
	private int rank;
	private boolean reverse;
	private HttpCommunicationListener listener;
	private List<Score> highScoreList;

	public GetScoreController(int level) {
		this.level = level;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** At most this many entries are kept. */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/** true ranks the lowest score first. */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	/** Fetches off the UI thread, then calls the listener on it. */
	public void getHighScore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result;
				try {
					highScoreList = fetch();
					result = true;
				} catch (IOException | RuntimeException e) {
					result = false;
				}
				final boolean finished = result;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFinish(finished);
					}
				});
			}
		}).start();
	}

	public List<Score> getHighScoreList() {
		return highScoreList;
	}

	private List<Score> fetch() throws IOException {
		String server = System.getProperty("scoreranklib.server", "http://127.0.0.1:8080");
		HttpURLConnection connection = (HttpURLConnection)new URL(server + "/" + level + ".csv").openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			List<Score> scores = new ArrayList<Score>();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.lastIndexOf(',');
				if (comma >= 0) {
					scores.add(new Score(line.substring(0, comma).trim(),
							Integer.parseInt(line.substring(comma + 1).trim())));
				}
			}
			Collections.sort(scores, new Comparator<Score>() {
				@Override
				public int compare(Score a, Score b) {
					return reverse ? Integer.compare(a.getScore(), b.getScore())
							: Integer.compare(b.getScore(), a.getScore());
				}
			});
			return scores.size() > rank ? new ArrayList<Score>(scores.subList(0, rank)) : scores;
		} finally {
			connection.disconnect();
		}
	}
}
