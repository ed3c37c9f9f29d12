/*
 * Opens LbbsMainCardListActivity for the tapped pindao entry, passing its id and title as kind_id
 * and kind, with user_num and label both set to 0.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class KindItemClickListener implements AdapterView.OnItemClickListener {
	final LbbsUserPageActivity activity;

	KindItemClickListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

        @Override
        public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.d(LbbsUserPageActivity.logTag, ("pos:" + position));
		// The click position counts list headers, so they are subtracted to index pindaoList; with
		// one header, for example, position 3 becomes item 2.
		position -= activity.listView.getHeaderViewsCount();
                // Taps on headers, or positions past the end of pindaoList, fall outside this
                // range and are ignored.
                if (position >= 0 && position < activity.pindaoList.size()) {
			NewsItem kd = (NewsItem) activity.pindaoList.get(position);
                        Intent intent = new Intent(activity, LbbsMainCardListActivity.class);
                        intent.putExtra("kind_id", kd.id);
                        intent.putExtra("kind", kd.title);
                        intent.putExtra("user_num", 0);
                        intent.putExtra("label", 0);
                        activity.startActivity(intent);
		}
        }
}
