package selnotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.LinkedList;

/**
 * Shop chat list: the user's own messages use the right bubble (user_msg_item2), the shop's the
 * left one (user_msg_item3), as the friends chat does.
 */
public final class MsgAdapter extends BaseAdapter {
	private final LinkedList items;
	private final LayoutInflater inflater;

	public MsgAdapter(Context context, LinkedList items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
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
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return ((MsgItem) items.get(position)).isFromUser() ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MsgItem item = (MsgItem) items.get(position);
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(item.isFromUser() ? R.layout.user_msg_item2
					: R.layout.user_msg_item3, null);
		}
		TextView msgView = (TextView) view.findViewById(R.id.msg);
		TextView timeView = (TextView) view.findViewById(R.id.send_time);
		ImageView avatarView = (ImageView) view.findViewById(R.id.touxiang);

		msgView.setText(item.getMessage() == null ? "" : item.getMessage());
		String name = item.getName() == null ? "" : item.getName() + " ";
		timeView.setText(name + (item.getTime() == null ? "" : item.getTime()));
		if (item.getAvatar() != null)
			avatarView.setImageDrawable(item.getAvatar());
		else
			avatarView.setImageResource(item.isFromUser() ? R.drawable.nm : R.drawable.shop_g);
		return view;
	}
}
