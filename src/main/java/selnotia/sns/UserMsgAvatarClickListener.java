/*
 * Opens a profile when an avatar in a chat is tapped. The user's own messages start
 * UserHomeActivity with user_start set, other senders start LbbsUserHomeActivity with their uid,
 * name and tx_id, and a null message only shows a short toast.
 */
package selnotia.sns;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.basic.UserHomeActivity;
import selnotia.lbbs.LbbsUserHomeActivity;

public final class UserMsgAvatarClickListener implements View.OnClickListener{
	final UserMsgActivity activity;
	ChatMessage msg=null;

	public UserMsgAvatarClickListener(UserMsgActivity activity, ChatMessage msg) {
		super();
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void onClick(View view) {
		if(msg!=null&&msg.isMine){
			Intent it= new Intent(activity,UserHomeActivity.class);
			it.putExtra("user_start", true);
			activity.startActivity(it);
		}
		else if(msg!=null){
			Intent it= new Intent(activity,LbbsUserHomeActivity.class);
			it.putExtra("uid", msg.uid);
			it.putExtra("name", msg.name);
			it.putExtra("tx_id", msg.txId);

			activity.startActivity(it);
		}
		else if(msg==null){
			Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
		}

	}
}
