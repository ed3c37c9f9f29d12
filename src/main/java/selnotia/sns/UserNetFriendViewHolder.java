/*
 * Holds the child views of one friend row, so UserNetFriendAdapter can rebind a reused view
 * without finding them again.
 */
package selnotia.sns;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class UserNetFriendViewHolder{
	
	final UserNetFriendAdapter adapter;
	
	TextView nameView;
	TextView uidView;
	ImageView avatar;
	
    View unreadView = null;
	
	UserNetFriendViewHolder(UserNetFriendAdapter adapter){
		this.adapter= adapter;
	}
	
}
