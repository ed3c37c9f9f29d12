/*
 * Opens the card list for the clicked post's board, passing its kind id, kind name and label
 * index.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class LbsBbsKindClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	PostItem post = null;

	public LbsBbsKindClickListener(LbsBbsActivity activity, PostItem p) {
		this.activity = activity;
		post = p;
	}

	public final void onClick(View v) {
		// A listener built with a null post ignores clicks.
		if (post != null) {
			Intent intent = new Intent(activity, LbbsMainCardListActivity.class);
			intent.putExtra("kind_id", post.kindId);
			intent.putExtra("kind", post.kind);
			// A board absent from labelMap gets label 0.
			int index = activity.labelMap.get(post.kindId) != null ? (Integer) activity.labelMap
					.get(post.kindId) : 0;
			intent.putExtra("label", index);

			activity.startActivity(intent);
		}
	}
}
