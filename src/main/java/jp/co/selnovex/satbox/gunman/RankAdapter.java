/*
 * Binds RankStrDelivery rows to a row layout whose resource ID is given to the constructor.
 * getView reuses a recycled view when there is one, or inflates that layout, then writes the rank
 * number and the three text columns into four TextViews.
 */
package jp.co.selnovex.satbox.gunman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/*
Adapterクラスを定義
*/
public class RankAdapter extends ArrayAdapter<RankStrDelivery> {
    private List<RankStrDelivery> items;
    private LayoutInflater inflater;
    /**
     * The layout resource that getView inflates for each new row.
     */
    private int intRid;

    public List<RankStrDelivery> getItems(){
    	return items;
    }
    
    public RankAdapter(Context context, int resourceId, List<RankStrDelivery> items) {
        super(context, resourceId, items);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        intRid = resourceId;
    }

	/* **************【public method】*************** */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when the ListView offers no recycled view to refill.
        if(v == null) {
        	v = inflater.inflate(intRid, null);
        }

		// items is the same list handed to the superclass, so positions match the adapter's count.
		RankStrDelivery row = items.get(position);

		TextView txtRankNo = (TextView) v.findViewById(R.id.txtRankNo);
		// The int rank is converted to text, because setText with an int would be taken as a
		// resource ID.
		txtRankNo.setText(String.valueOf(row.getRankNo()));

		TextView txtItem1 = (TextView) v.findViewById(R.id.txtItem1);
		txtItem1.setText(row.getItem1());

		TextView txtItem21 = (TextView) v.findViewById(R.id.txtItem21);
		txtItem21.setText(row.getItem21());

		TextView txtItem22 = (TextView) v.findViewById(R.id.txtItem22);
		txtItem22.setText(row.getItem22());
        return v;
    }
}
