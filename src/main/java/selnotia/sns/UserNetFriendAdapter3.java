/*
 * Binds UserNetFriendInfo entries to user_net_friend_item rows, with the child views cached in a
 * UserNetFriendHolder on the view tag. Each bind sets the name, the uid behind a UID: prefix, the
 * avatar and the unread marker. It also gives the avatar a new UserNetFriendClickListener that
 * opens that friend's profile.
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

public final class UserNetFriendAdapter3 extends BaseAdapter {
	private List items;  
	/**
	 * Left package-visible because UserNetFriendClickListener takes its context from this
	 * inflater.
	 */
	LayoutInflater inflater;  
	  
	public String tag="UserNetFriendAdapter-TAG";
	
	public UserNetFriendAdapter3(Context context, List items) {   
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
		final UserNetFriendInfo info=(UserNetFriendInfo)items.get(position);
		View view=convertView;
		UserNetFriendHolder holder=null;
		if(convertView==null){
			view=inflater.inflate(R.layout.user_net_friend_item, null);
			holder=new UserNetFriendHolder(this);
			holder.name=((TextView)view.findViewById(R.id.name));
			holder.uid=((TextView)view.findViewById(R.id.uid));
			holder.avatar=(ImageView)view.findViewById(R.id.touxiang);
			
			holder.unread=view.findViewById(R.id.unread);
			
			view.setTag(holder);
		}
		else{
			holder=(UserNetFriendHolder) convertView.getTag();
		}
		holder.name.setText(""+info.name);
		holder.uid.setText("UID:"+info.uid);
		// With neither drawable set, a recycled view keeps the previous row's avatar background.
		if(info.avatar!=null){
			holder.avatar.setBackgroundDrawable(info.avatar);
		}
		else if(info.defaultAvatar!=null){
			holder.avatar.setBackgroundDrawable(info.defaultAvatar);
		}
		
		if(info.unreadCount>0)
			holder.unread.setVisibility(View.VISIBLE);
		else
			holder.unread.setVisibility(View.GONE);
		
		// Attached again on every bind so the listener holds this row's friend, not one from an
		// earlier use of the recycled view.
		holder.avatar.setOnClickListener(new UserNetFriendClickListener(this,info));
		
		return view;
	}

}
