/*
 * Opens a user's home screen when an avatar or name in a PostListAdapter3 row is tapped, sending
 * uid, name and tx_id extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

final class UserClickListener2 implements View.OnClickListener {

    final PostListAdapter3 adapter;

    PostItem post = null;

    public UserClickListener2(PostListAdapter3 adapter, PostItem post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public final void onClick(final View v) {
        if (post != null) {

            Intent it;

            // A post whose uid equals the device udid opens UserHomeActivity; any other uid opens
            // LbbsUserHomeActivity. A null post does nothing.
            if (post.uid.equals(adapter.udid)) {
                it = new Intent(adapter.context, UserHomeActivity.class);
            } else {
                it = new Intent(adapter.context,
                        LbbsUserHomeActivity.class);
            }

            it.putExtra("uid", post.uid);
            it.putExtra("name", post.userName);
            it.putExtra("tx_id", post.txId);
            adapter.context.startActivity(it);
        }
    }
}
