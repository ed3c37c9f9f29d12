package selnotia.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import selnotia.lbbs.UserNetFriendAdapter;

import java.util.List;

/**
 * Feed list adapter over FeedItem rows; a null list is an empty one. The rows are those of
 * lbbs.UserNetFriendAdapter, which this hands every row to.
 */
public final class FeedAdapter extends BaseAdapter {

	private final UserNetFriendAdapter rows;

	public FeedAdapter(Context context, List items) {
		rows = new UserNetFriendAdapter(context, items);
	}

	public final int getCount() {
		return rows.getCount();
	}

	public final Object getItem(int position) {
		return rows.getItem(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		return rows.getView(position, convertView, parent);
	}
}
