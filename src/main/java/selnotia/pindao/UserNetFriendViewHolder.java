/*
 * Caches the avatar, name and time views of one member row, and UserNetFriendAdapter keeps it in
 * the row's tag.
 */
package selnotia.pindao;

import android.widget.ImageView;
import android.widget.TextView;

final class UserNetFriendViewHolder{
	final UserNetFriendAdapter adapter;
	ImageView avatar;
	TextView nameView;
	TextView timeView;
	
	private UserNetFriendViewHolder(UserNetFriendAdapter a){
		adapter = a;
	}

	UserNetFriendViewHolder(UserNetFriendAdapter a, byte b){
		this(a);
	}
}
