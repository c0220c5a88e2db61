/*
 * Stand-in for the maker's score-ranking client library, which no registry serves: only what
 * Rank2 calls. One entry of a ranking server's score table.
 */
package jp.co.selnovex.satbox.scoreranklib;

public class Score {
	private final String name;
	private final int score;

	public Score(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
