/*
 * Opens LbbsMainCardListActivity for the clicked post's kind, passing the kind id, the kind name
 * and a label looked up in the activity's labelMap.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class FriendsKindClickListener implements View.OnClickListener {
	PostItem item = null;

	final LbbsFriendsPostsActivity activity;

	public FriendsKindClickListener(LbbsFriendsPostsActivity activity, PostItem item) {
		this.activity = activity;
		this.item = item;
	}

	public final void onClick(View v) {
		if (item != null) {

			Intent it = new Intent(activity, LbbsMainCardListActivity.class);

			it.putExtra("kind_id", item.kindId);
			it.putExtra("kind", item.kind);
			// A kind id with no entry in labelMap sends label 0.
			int label = activity.labelMap.get(item.kindId) != null
					? ((Integer) activity.labelMap.get(item.kindId)).intValue() : 0;
			it.putExtra("label", label);

			activity.startActivity(it);

		}
	}
}
