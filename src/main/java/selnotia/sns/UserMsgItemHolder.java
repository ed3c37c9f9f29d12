/*
 * Caches one conversation row's child views; UserMsgAdapter stores it as that row's tag.
 */
package selnotia.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UserMsgItemHolder {
	final UserMsgAdapter owner;
	TextView msg;
	ImageView avatar;
	TextView name;
	TextView time;
	View unread=null;
	
	UserMsgItemHolder(UserMsgAdapter owner){
		this.owner=owner;
	}
}
