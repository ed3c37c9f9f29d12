/*
 * Opens the channel behind a clicked entry in the activity's life list.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PindaoDTItemClickListener implements AdapterView.OnItemClickListener {
	final PindaoDTActivity activity;

	PindaoDTItemClickListener(PindaoDTActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes activity.lifeItems, so the clicked list must be backed by that same
		// list.
		PindaoItem info = (PindaoItem) activity.lifeItems.get(position);
		Intent intent = activity.infoParser.createLaunchIntent(info);
		// sortOrder is zeroed and the items are reloaded before the launch, so the badge clears
		// even when no intent is built.
		info.sortOrder = 0;
		activity.reloadItems();
		if (intent != null) {
			activity.beforeLaunch();
			activity.startActivity(intent);
			activity.afterLaunch();
		}
	}
}
