/*
 * Feeds a ListView with AudioItem rows from a list the caller passes in. getView inflates a row
 * only when none is recycled, caches its views in an AudioItemHolder tag, and rebinds every row
 * with the formatted duration, the item's audio in its AudioPlayLayout, and a checkbox whose
 * AudioItemClickListener reports the item back to the owning UserAudioListLoader.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.DateUtil;

import java.util.List;

public final class AudioListAdapter extends BaseAdapter {
	public String TAG = "BbsKindAdapter-TAG";
	
	Context context = null;
	
	private LayoutInflater inflater;
	private List items = null;
	final UserAudioListLoader owner;
	
	public AudioListAdapter(UserAudioListLoader owner, Context context, List items){
		this.owner = owner;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudioItem item = (AudioItem) items.get(position);

		AudioItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_audio_item, null);
			holder = new AudioItemHolder(this);
			
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.playLayout = (AudioPlayLayout) convertView.findViewById(R.id.audio_play);
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			
			// The callback is attached only when a row is first built, since recycled rows keep
			// it, and only when the context itself is a PortalInfoProvider.
			if(context instanceof PortalInfoProvider)
				holder.playLayout.setCallback((PortalInfoProvider) context);
			
			convertView.setTag(holder);
		}else
			holder = (AudioItemHolder) convertView.getTag();
		
		// The duration is scaled by 1000 before formatting, so a duration of 65 is passed as
		// 65000.
		holder.timeView.setText(DateUtil.friendlyDateTime(item.duration * 1000));
		holder.playLayout.setAudio(item.path, item.startPosition);
		
		// A recycled row may still hold an old check state and a listener for its previous item,
		// so both are reset on every bind.
		holder.checkBox.setChecked(false);
		holder.checkBox.setOnClickListener(new AudioItemClickListener(this, item));
		
		return convertView;
	}
}
