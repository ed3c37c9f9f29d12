/*
 * Adapter that shows UserInfo entries as user_net_friend_item rows with a name, a UID, an avatar
 * and an unread marker. It keeps the caller's List itself rather than a copy, so the owner appends
 * entries and then calls notifyDataSetChanged. Row views are reused through a
 * UserNetFriendViewHolder kept in each view's tag. Tapping a row's avatar opens that user's home
 * screen through UserNetFriendItemClickListener.
 */
package selnotia.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

public final class UserNetFriendAdapter extends BaseAdapter{
	
	private List items;  
	LayoutInflater inflater;
	
	public String TAG = "UserNetFriendAdapter-TAG";
	
	public UserNetFriendAdapter(Context context,List items) {
	  this.items = items;
	  inflater = LayoutInflater.from(context);  
	}
	
	@Override
	public final int getCount() {
	  return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
	  return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
	  return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		UserInfo info;
		UserNetFriendViewHolder holder;
      
		info = (UserInfo)items.get(position);	

		// Only a new view is inflated and searched for its children; a reused view supplies them
		// from its tag.
		if (convertView == null) {  
			
			convertView = inflater.inflate(R.layout.user_net_friend_item, null);
			holder = new UserNetFriendViewHolder(this);
		    holder.nameView = (TextView) convertView.findViewById(R.id.name);
		    holder.uidView = (TextView) convertView.findViewById(R.id.uid);
			holder.avatar = (ImageView)convertView.findViewById(R.id.touxiang);
            holder.unreadView = convertView.findViewById(R.id.unread);
		    convertView.setTag(holder);
		} else {
			holder = (UserNetFriendViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(""+info.name);
	    holder.uidView.setText("UID:"+info.uid);
	    
	    // When neither avatar is set, a reused view keeps the background it showed before.
	    if ( info.avatar != null ) holder.avatar.setBackgroundDrawable(info.avatar);
	    else if ( info.defaultAvatar != null ) holder.avatar.setBackgroundDrawable(info.defaultAvatar);
        
        if ( info.unreadCount > 0 ){
        	holder.unreadView.setVisibility(View.VISIBLE);
        }else{
        	holder.unreadView.setVisibility(View.GONE);
        }
        
	    // A new listener is set on every bind, so a reused avatar view opens the entry it now
	    // shows.
	    holder.avatar.setOnClickListener(new UserNetFriendItemClickListener(this,info));
	    
	    return convertView;
	}
	
}
