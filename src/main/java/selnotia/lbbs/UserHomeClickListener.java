/*
 * When clicked, opens LbbsUserHomeActivity for a post's author, passing the uid, user name and
 * tx_id taken from the post.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class UserHomeClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;
    PostItem post = null;

    public UserHomeClickListener(LbbsLastPostsActivity lbbsLastPostsActivity, PostItem postItem) {
        this.activity = lbbsLastPostsActivity;
        this.post = postItem;
    }

    @Override
    public final void onClick(View view) {
        // A null post makes the click do nothing.
        if (this.post != null) {
            Intent intent = new Intent(this.activity, LbbsUserHomeActivity.class);
            intent.putExtra("uid", this.post.uid);
            intent.putExtra("name", this.post.userName);
            intent.putExtra("tx_id", this.post.txId);
            this.activity.startActivity(intent);
        }
    }
}
