/*
 * Handles taps on one page of the channel grid; the page index is fixed at construction. Taps are
 * ignored in edit mode. A slot whose item has a null title opens the kind picker, and any other
 * item is turned into a launch intent by the info parser.
 */
package selnotia.pindao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

import java.util.ArrayList;

final class PindaoItemClickListener implements AdapterView.OnItemClickListener {
	final PindaoActivity activity;
	final int groupIndex;

	PindaoItemClickListener(PindaoActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!Configure.isEditing) {
			// 更多增加列表
			if (((ArrayList) activity.pages.get(groupIndex))
					.get(position) != null
					&& ((PindaoItem) ((ArrayList) activity.pages.get(groupIndex))
							.get(position)).title == null) {

				Intent intent = new Intent(activity,
						PindaoKindSelectActivity.class);
				activity.overridePendingTransition(R.anim.zoom_bottom_in,
						R.anim.fade_out);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.zoom_bottom_in,
						R.anim.fade_out);
			} else if (activity.pages.get(groupIndex) != null) {
				Intent intent = null;
				PindaoItem item = (PindaoItem) ((ArrayList) activity.pages
						.get(groupIndex)).get(position);

				intent = activity.infoParser.createLaunchIntent(item);

				// The sort order is reset and the layout rebuilt before launching, even when the
				// parser returns no intent.
				item.sortOrder = 0;
				activity.dragStateListener.updateLayout(true, true, true);
				if (intent != null) {
					// prepareLaunch and finishLaunch surround startActivity and are skipped for a
					// null intent.
					activity.prepareLaunch();
					activity.startActivity(intent);
					activity.finishLaunch();
				}
			}
		}
	}
}
