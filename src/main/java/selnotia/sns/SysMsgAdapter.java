package selnotia.sns;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.huashuo.R;

import java.util.List;

/**
 * Rows of the system messages: title and time over the text; unread titles are bold. A null list
 * is an empty one.
 */
final class SysMsgAdapter extends BaseAdapter {
	final LayoutInflater inflater;
	final List items;

	SysMsgAdapter(UserSysMsgActivity activity, List items) {
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		SysMsg msg = (SysMsg) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.circle_notice_item, null);
		}
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(msg.title == null ? "" : msg.title);
		titleView.getPaint().setFakeBoldText(!msg.read);
		((TextView) view.findViewById(R.id.time)).setText(DateUtil.friendlyDateTime(msg.time * 1000L));
		((TextView) view.findViewById(R.id.notice)).setText(msg.content == null ? "" : msg.content);
		view.findViewById(R.id.audio_play).setVisibility(View.GONE);
		return view;
	}
}
