/*
 * Holds one ranking row: a rank number and three text columns, set once by the constructor and
 * only read afterwards.
 */
package jp.co.selnovex.satbox.gunman;

/*
ランキング1行分のデータを格納するクラス
*/
public class RankStrDelivery implements Comparable<Integer> {
    private int rankno;
    private String item1;		//名前
    private String item21;		//得点
    /**
     * Shown in the txtItem22 column; Rank2 fills it with an empty string.
     */
    private String item22;

    public RankStrDelivery(int arankno, String aitem1, String aitem21, String aitem22) {
        rankno = arankno;
        item1 = aitem1;
        item21 = aitem21;
        item22 = aitem22;
    }

    public int getRankNo(){
    	return rankno;
    }
    
    public String getItem1() {
        return item1;
    }
    public String getItem21() {
        return item21;
    }
    public String getItem22() {
        return item22;
    }
	@Override
	public int compareTo(Integer another) {
		return 0;
	}
}
