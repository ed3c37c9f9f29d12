/*
 * Opens LbbsUserHomeActivity for the tapped friend with uid, name and tx_id. It uses the adapter
 * inflater's context, the one given to the adapter's constructor, both to build the intent and to
 * start it.
 */
package selnotia.sns;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class UserNetFriendClickListener implements View.OnClickListener {

	final UserNetFriendAdapter3 adapter;
	final UserNetFriendInfo friend;

	UserNetFriendClickListener(UserNetFriendAdapter3 adapter,UserNetFriendInfo friendInfo) {
		super();
		this.adapter=adapter;
		this.friend =friendInfo;
	}

	@Override
	public final void onClick(View view) {
		Intent it= new Intent(adapter.inflater.getContext(),LbbsUserHomeActivity.class);
		it.putExtra("uid", friend.uid);
		it.putExtra("name", friend.name);
		it.putExtra("tx_id", friend.txId);
		adapter.inflater.getContext().startActivity(it);
	}
}
