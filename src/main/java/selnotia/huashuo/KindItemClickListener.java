package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsMainCardListActivity;

import java.util.List;

/**
 * A channel tile of the recommendation page opens that channel's card list.
 */
final class KindItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoMainActivity activity;
	final List items;

	KindItemClickListener(HuashuoMainActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (items == null || position < 0 || position >= items.size())
			return;
		KindInfo ki = (KindInfo) items.get(position);
		Intent i = new Intent(activity, LbbsMainCardListActivity.class);
		i.putExtra("kind_id", ki.kindId);
		i.putExtra("kind", ki.kind);
		activity.startActivity(i);
	}
}
