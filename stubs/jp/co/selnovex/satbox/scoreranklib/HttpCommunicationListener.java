/*
 * Stand-in for the maker's score-ranking client library, which no registry serves: only what
 * Rank2 calls. Called back on the UI thread when a fetch of GetScoreController ends.
 */
package jp.co.selnovex.satbox.scoreranklib;

public interface HttpCommunicationListener {
	void onFinish(boolean result);
}
