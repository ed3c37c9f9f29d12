/*
 * Opens the card list activity for a reply's kind when its kind label is tapped, starting it from
 * the reply-list activity with kind_id, kind and label extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class UserRepliesKindClickListener implements
		View.OnClickListener {

	final LbbsUserReplyPostsActivity activity;

	PostItem post = null;

	public UserRepliesKindClickListener(
			final LbbsUserReplyPostsActivity activity,
			final PostItem post) {
		this.activity = activity;
		this.post = post;
	}

	@Override
	public final void onClick(final View v) {
		// A null post leaves the tap without effect.
		if (post != null) {
			final Intent it = new Intent(activity,
					LbbsMainCardListActivity.class);
			it.putExtra("kind_id", post.kindId);
			it.putExtra("kind", post.kind);
			it.putExtra("label", post.label);
			activity.startActivity(it);
		}
	}
}
