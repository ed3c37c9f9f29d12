/*
 * Caches one friend row's child views; UserNetFriendAdapter3 stores it as that row's tag.
 */
package selnotia.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UserNetFriendHolder {
	final UserNetFriendAdapter3 owner;
	TextView name;
	TextView uid;
	ImageView avatar;
	View unread=null;
	
	UserNetFriendHolder(UserNetFriendAdapter3 owner){
		this.owner=owner;
	}
}
