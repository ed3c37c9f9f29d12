/*
 * Avatar click handler that opens LbbsUserHomeActivity for one UserInfo, passing its uid, name and
 * tx_id. The adapter's inflater context is used both to build the intent and to start it.
 */
package selnotia.sns;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class UserNetFriendItemClickListener implements View.OnClickListener{

	final UserNetFriendAdapter adapter;
	final UserInfo item;
	
	UserNetFriendItemClickListener(UserNetFriendAdapter adapter,UserInfo item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(adapter.inflater.getContext(),LbbsUserHomeActivity.class);
        intent.putExtra("uid", item.uid);
        intent.putExtra("name", item.name);
        intent.putExtra("tx_id", item.txId);
        adapter.inflater.getContext().startActivity(intent);    
		
	}
	
}
