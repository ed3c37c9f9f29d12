/*
 * Builds chat bubble rows. The user's own messages inflate user_msg_item2 and the other side's
 * inflate user_msg_item3, with child views cached in a UserMsgBubbleHolder on the view tag.
 * getView fills either the text or a voice area, plus the avatar and send time. On every bind it
 * also attaches new listeners for voice playback, opening a profile and the send-time dialog.
 * Those listeners cast the context to UserMsgActivity, so any other context throws
 * ClassCastException.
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
import java.util.Objects;

public final class UserMsgBubbleAdapter extends BaseAdapter {
	private List items;  
	private LayoutInflater inflater;  
	  
	public String tag="UserMsgAdapter-TAG";
	
	/**
	 * Kept only for the listeners created in getView.
	 */
	Context context=null;
	
	public UserMsgBubbleAdapter(Context context, List items) {   
		this.items = items;   
		inflater = LayoutInflater.from(context); 
		this.context=context;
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
		// Starts true so that a null convertView always leads to a fresh inflation.
		boolean isNewView=true;
		final ChatMessage msg=(ChatMessage)items.get(position);
		
		final boolean isSelf=msg.isMine;
		View view=convertView;
		UserMsgBubbleHolder holder=null;
		// A recycled view can only be reused if it was inflated for the same sender side
		if(convertView!=null){
			if(isSelf){
				// A recycled view is reused only if findViewById finds the root id of this side's
				// layout. For example, a view inflated for an incoming message that is offered to
				// an outgoing one is discarded and a new view is inflated.
				if(convertView.findViewById(R.id.user_msg_item2)==null)
					isNewView=true;
				else
					isNewView=false;
			}
			else{
				if(convertView.findViewById(R.id.user_msg_item3)==null)
					isNewView=true;
				else
					isNewView=false;
			}
			
		}
		
		if(isNewView){
			if(msg.isMine){
				view=inflater.inflate(R.layout.user_msg_item2, null);
			}
			else{
				view=inflater.inflate(R.layout.user_msg_item3, null);
			}
			holder=new UserMsgBubbleHolder(this);
			holder.msg=((TextView)view.findViewById(R.id.msg));
			holder.sendTime=((TextView)view.findViewById(R.id.send_time));
			holder.avatar=(ImageView)view.findViewById(R.id.touxiang);
			holder.msgArea=view.findViewById(R.id.msg_area);
			holder.voicePlay=view.findViewById(R.id.voice_play);
			holder.voiceArea=view.findViewById(R.id.voice_area);
			holder.voiceTime=((TextView)view.findViewById(R.id.voice_time));
			view.setTag(holder);
		}
		else{
			// On reuse the holder comes from the tag that was set when this view was inflated.
			holder=(UserMsgBubbleHolder) convertView.getTag();
		}
		// String concatenation turns a null msg into the text "null".
		holder.msg.setText(""+msg.msg);

		// With neither drawable set, a recycled view keeps the previous row's avatar background.
		if(msg.avatar!=null){
			holder.avatar.setBackgroundDrawable(msg.avatar);
		}
		else if(msg.defaultAvatar!=null){
			holder.avatar.setBackgroundDrawable(msg.defaultAvatar);
		}
		// A row is treated as audio only when xkind is "audio" and the length is positive.
		// Everything else shows text.
		if(msg.xkind!=null&&msg.xkind.equals("audio")&&msg.xlen>0)
		{
			holder.voiceArea.setVisibility(View.VISIBLE);
			String timeText="?";
			// Converts milliseconds to whole seconds rounded up, e.g. 2300 gives ceil(2.3)=3 and
			// the label 3".
			if(msg.xlen>0){
				timeText=((long)Math.ceil(msg.xlen/1000.0))+"\"";
			}
			
			holder.msg.setVisibility(View.GONE);
			holder.voiceTime.setVisibility(View.VISIBLE);
			holder.voiceTime.setText(timeText);
			// A new listener is made on each bind so it refers to this row's message and play
			// view, not to the ones from an earlier use of the recycled view.
			VoicePlayClickListener vl=new VoicePlayClickListener(
					Objects.requireNonNull((UserMsgActivity)context),
					msg,
					holder.voicePlay);
			holder.voiceArea.setOnClickListener(vl);
		}
		else{
			// Text rows hide the voice views explicitly because a recycled view may last have
			// shown an audio row.
			holder.voiceArea.setVisibility(View.GONE);
			holder.voiceTime.setVisibility(View.GONE);
			holder.msg.setVisibility(View.VISIBLE);
		}
		// Seconds times 1000L gives milliseconds as a long before formatting.
		holder.sendTime.setText(DateUtil.friendlyDate(msg.time*1000L));
		
		holder.avatar.setOnClickListener(new UserMsgAvatarClickListener(
				Objects.requireNonNull((UserMsgActivity)context), msg));
		
		holder.msgArea.setOnClickListener(new UserMsgTimeClickListener(
				Objects.requireNonNull((UserMsgActivity)context),msg));
		
		// Tapping anywhere on the row, as well as on the message area, shows the same send-time
		// dialog.
		view.setOnClickListener(new UserMsgTimeClickListener(
				Objects.requireNonNull((UserMsgActivity)context),msg));
		return view;
	}

}
