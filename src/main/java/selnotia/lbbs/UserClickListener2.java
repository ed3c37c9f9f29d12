package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.basic.UserHomeActivity;

/**
 * Opens the poster's home page from a row in PostListAdapter3.
 */
final class UserClickListener2 implements View.OnClickListener {

    final PostListAdapter3 adapter;

    PostItem kind = null;

    public UserClickListener2(PostListAdapter3 adapter, PostItem ki) {
        this.adapter = adapter;
        this.kind = ki;
    }

    @Override
    public final void onClick(final View v) {
        if (kind != null) {

            Intent it;

            // A post whose uid equals the device udid opens UserHomeActivity, and any other opens
            // LbbsUserHomeActivity. uid must be non-null here.
            if (kind.uid.equals(adapter.udid)) {
                it = new Intent(adapter.context, UserHomeActivity.class);
            } else {
                it = new Intent(adapter.context,
                        LbbsUserHomeActivity.class);
            }

            it.putExtra("uid", kind.uid);
            it.putExtra("name", kind.userName);
            it.putExtra("tx_id", kind.txId);
            adapter.context.startActivity(it);
        }
    }
}
