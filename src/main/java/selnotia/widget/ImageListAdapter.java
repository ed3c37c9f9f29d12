/*
 * Feeds the UserImagePopup list with ImageItem rows from the popup's own list, so items the popup
 * appends show after notifyDataSetChanged. Each bind sets the time, an image markup text for the
 * path in a CommTextView, and a checkbox that reports the item through an ImageClickListener; rows
 * the popup marked hidden then have their image released.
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

public final class ImageListAdapter extends BaseAdapter {
	public String TAG = "BbsKindAdapter-TAG";
	
	Context context = null;
	
	private LayoutInflater inflater;
	private List items = null;
	final UserImagePopup owner;
	
	public ImageListAdapter(UserImagePopup owner, Context context, List items){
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
		ImageItem item = (ImageItem) items.get(position);

		ImageHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_img_item, null);
			holder = new ImageHolder(this);
			
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.textView = (CommTextView) convertView.findViewById(R.id.img);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			
			convertView.setTag(holder);
		}else
			holder = (ImageHolder) convertView.getTag();
		
		// The time is scaled by 1000 before formatting, so 120 is passed as 120000.
		holder.timeView.setText(DateUtil.friendlyDateTime(item.time * 1000));
		// The path is wrapped as image markup, so path "abc" becomes "[img:abc]".
		holder.textView.setText("[img:"+item.path+"]");
		
		// The check state is reset and a listener for the current item is set on every bind, so a
		// recycled row never reports the item it showed before.
		holder.checkBox.setChecked(false);
		holder.checkBox.setOnClickListener(new ImageClickListener(this, item));
		
		// rows far from the visible range drop their images
		if( item.hidden == true )
			holder.textView.release();
		
		return convertView;
	}
}
