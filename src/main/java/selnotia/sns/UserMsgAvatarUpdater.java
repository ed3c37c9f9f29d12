/*
 * Runs on the handler: sets the message's avatar, then calls notifyDataSetChanged if the activity
 * already has an adapter, so visible rows redraw with the new drawable.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

final class UserMsgAvatarUpdater implements Runnable {
	final UserMsgAvatarCallback owner;
	final Drawable drawable;
	UserMsgAvatarUpdater(UserMsgAvatarCallback owner,Drawable drawable) {
		this.owner=owner;
		this.drawable=drawable;
	}
	@Override
	public final void run(){
		if(owner.msg!=null) {
			owner.msg.avatar=drawable;
			if(owner.activity.adapter!=null){
				owner.activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
