package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A nearby community tile opens that community's home page.
 */
final class NearbyShequnItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoNearbyActivity activity;

	NearbyShequnItemClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.circleList == null || position < 0 || position >= activity.circleList.size())
			return;
		CircleItem item = (CircleItem) activity.circleList.get(position);
		Intent i = new Intent(activity, HuashuoShequnMainActivity.class);
		i.putExtra("name", item.name);
		i.putExtra("app_kind", item.kind);
		i.putExtra("desc", "");
		i.putExtra("logo", item.logo);
		activity.startActivity(i);
	}
}
