/*
 * Opens LbbsUserHomeActivity for the sender of a friend request when the avatar in its row is
 * tapped, starting it from the adapter's inflater context.
 */
package selnotia.sns;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class FriendReqClickListener implements View.OnClickListener {
    final UserMakeFriendReqAdapter adapter;
    final FriendRequest request;

    FriendReqClickListener(UserMakeFriendReqAdapter adapter, FriendRequest request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        // The name, tx_id and uid extras come from the FriendRequest captured when the row was
        // bound, not from the row's views.
        Intent intent = new Intent(adapter.inflater.getContext(), LbbsUserHomeActivity.class);
        intent.putExtra("name", request.name);
        intent.putExtra("tx_id", request.txId);
        intent.putExtra("uid", request.uid);
        adapter.inflater.getContext().startActivity(intent);
    }
}
