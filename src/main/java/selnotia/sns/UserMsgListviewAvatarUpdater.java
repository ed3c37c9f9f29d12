/*
 * Runs on the handler: stores the drawable as the message's avatar and, if the UserMsgListview
 * already has an adapter, calls notifyDataSetChanged so the rows show it.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

final class UserMsgListviewAvatarUpdater implements Runnable {
	final UserMsgListviewAvatarCallback owner;
	final Drawable drawable;
	UserMsgListviewAvatarUpdater(UserMsgListviewAvatarCallback owner,Drawable drawable) {
		this.owner=owner;
		this.drawable=drawable;
	}
	@Override
	public final void run(){
		if(owner.msg!=null) {
			owner.msg.avatar=drawable;
			if(owner.listview.adapter!=null){
				owner.listview.adapter.notifyDataSetChanged();
			}
		}
	}
}
