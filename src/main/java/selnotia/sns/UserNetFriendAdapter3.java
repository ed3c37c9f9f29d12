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

/**
 * Friend list adapter. Each row shows name, UID, avatar and an unread marker.
 */
public final class UserNetFriendAdapter3 extends BaseAdapter {
	private List items;  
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
	public final Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		// The position is used as the item id.
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2) {
		final UserNetFriendInfo info=(UserNetFriendInfo)items.get(arg0);
		View view=arg1;
		UserNetFriendHolder holder=null;
		if(arg1==null){
			view=inflater.inflate(R.layout.user_net_friend_item, null);
			holder=new UserNetFriendHolder(this);
			holder.name=((TextView)view.findViewById(R.id.name));
			holder.uid=((TextView)view.findViewById(R.id.uid));
			holder.avatar=(ImageView)view.findViewById(R.id.touxiang);
			
			holder.unread=view.findViewById(R.id.unread);
			
			view.setTag(holder);
		}
		else{
			holder=(UserNetFriendHolder) arg1.getTag();
		}
		holder.name.setText(""+info.name);
		holder.uid.setText("UID:"+info.uid);
		// A loaded avatar wins over the default. With both null, the recycled row keeps its old
		// background.
		if(info.avatar!=null){
			holder.avatar.setBackgroundDrawable(info.avatar);
		}
		else if(info.defaultAvatar!=null){
			holder.avatar.setBackgroundDrawable(info.defaultAvatar);
		}
		
		// Visibility is set both ways so recycled rows drop stale unread markers.
		if(info.unreadCount>0)
			holder.unread.setVisibility(View.VISIBLE);
		else
			holder.unread.setVisibility(View.GONE);
		
		// A new listener on each bind keeps a recycled avatar tied to this row's friend.
		holder.avatar.setOnClickListener(new UserNetFriendClickListener(this,info));
		
		return view;
	}

}
