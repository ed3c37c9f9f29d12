package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.lbbs.NewsItem;

/**
 * A nearby channel tile opens that channel's card list.
 */
final class NearbyPindaoItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoNearbyActivity activity;

	NearbyPindaoItemClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.pdList == null || position < 0 || position >= activity.pdList.size())
			return;
		NewsItem item = (NewsItem) activity.pdList.get(position);
		Intent i = new Intent(activity, LbbsMainCardListActivity.class);
		i.putExtra("kind_id", item.id);
		i.putExtra("kind", item.title);
		activity.startActivity(i);
	}
}
