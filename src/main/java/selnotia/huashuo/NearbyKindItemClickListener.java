package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;

/**
 * A nearby life-channel tile opens what the channel launches (its shop list).
 */
final class NearbyKindItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoNearbyActivity activity;

	NearbyKindItemClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.lifepdList == null || position < 0 || position >= activity.lifepdList.size())
			return;
		PindaoItem item = (PindaoItem) activity.lifepdList.get(position);
		Intent intent = new PindaoInfoParser(activity).createLaunchIntent(item);
		if (intent != null)
			activity.startActivity(intent);
	}
}
