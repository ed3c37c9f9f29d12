/*
 * Supplies one conversation row per ChatMessage. getView inflates user_msg_item only when no
 * recycled view is offered and keeps its child views in a UserMsgItemHolder stored as the view's
 * tag. Reused views take their holder back from that tag, so every field is written again on each
 * bind: name, friendly time, text or audio summary, avatar and unread marker.
 */
package selnotia.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.huashuo.R;

import java.util.List;

public final class UserMsgAdapter extends BaseAdapter {
	/**
	 * Elements are cast to ChatMessage in getView, so any other element type throws
	 * ClassCastException there.
	 */
	private List items;  
	private LayoutInflater inflater;  
	  
	public String tag="UserMsgAdapter-TAG";
	
	public UserMsgAdapter(Context context, List items) {   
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage msg=(ChatMessage)items.get(position);
		View view=convertView;
		UserMsgItemHolder holder=null;
		if(convertView==null){
			view=inflater.inflate(R.layout.user_msg_item, null);
			holder=new UserMsgItemHolder(this);
			holder.name=((TextView)view.findViewById(R.id.name));
			holder.time=((TextView)view.findViewById(R.id.time));
			holder.msg=((TextView)view.findViewById(R.id.msg));
			holder.avatar=(ImageView)view.findViewById(R.id.touxiang);
			holder.unread=view.findViewById(R.id.unread);
			view.setTag(holder);
		}
		else{
			holder=(UserMsgItemHolder) convertView.getTag();
		}
		holder.name.setText(""+msg.name);
		// time holds seconds, and the 1000L literal makes the product a long in milliseconds, e.g.
		// 1700000000 becomes 1700000000000.
		holder.time.setText(""+DateUtil.friendlyDate(msg.time*1000L));
		
		// Audio rows show the length in seconds rounded up, in dark green, e.g. xlen 1500 gives
		// ceil(1.5)=2. Both branches set the colour because a recycled row may carry the other
		// one.
		if(msg.xkind!=null&&msg.xkind.equals("audio")&&msg.xlen>0){
			holder.msg.setText("语音消息("+((long)Math.ceil(msg.xlen/1000.0))+"\")");
			holder.msg.setTextColor(0xff006400);
		}
		else{
			holder.msg.setText(msg.msg);
			holder.msg.setTextColor(0xff000000);
		}
		// With neither drawable set, a recycled view keeps the previous row's avatar background.
		if(msg.avatar!=null){
			holder.avatar.setBackgroundDrawable(msg.avatar);
		}
		else if(msg.defaultAvatar!=null){
			holder.avatar.setBackgroundDrawable(msg.defaultAvatar);
		}
		
		if(msg.newMsgCount>0)
			holder.unread.setVisibility(View.VISIBLE);
		else
			holder.unread.setVisibility(View.GONE);
		
		return view;
	}

}
