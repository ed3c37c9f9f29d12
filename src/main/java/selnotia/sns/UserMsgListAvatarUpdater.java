/*
 * Runs on the handler: stores the drawable as the message's avatar and, if the list activity's
 * adapter exists yet, calls notifyDataSetChanged to redraw the rows.
 */
package selnotia.sns;

import android.graphics.drawable.Drawable;

final class UserMsgListAvatarUpdater implements Runnable {
	final UserMsgListAvatarCallback owner;
	final Drawable drawable;
	UserMsgListAvatarUpdater(UserMsgListAvatarCallback owner,Drawable drawable) {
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
