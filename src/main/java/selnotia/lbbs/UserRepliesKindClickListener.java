package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

/**
 * Opens the card list for a reply's kind, passing kind id, name and label. Unlike
 * KindClickListener4, it starts the activity directly.
 */
final class UserRepliesKindClickListener implements
		View.OnClickListener {

	final LbbsUserReplyPostsActivity activity;

	PostItem kind = null;

	public UserRepliesKindClickListener(
			final LbbsUserReplyPostsActivity activity,
			final PostItem ki) {
		this.activity = activity;
		this.kind = ki;
	}

	@Override
	public final void onClick(final View v) {
		if (kind != null) {
			final Intent it = new Intent(activity,
					LbbsMainCardListActivity.class);
			it.putExtra("kind_id", kind.kindId);
			it.putExtra("kind", kind.kind);
			it.putExtra("label", kind.label);
			activity.startActivity(it);
		}
	}
}
