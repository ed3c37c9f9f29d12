package selnotia.huashuo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.sns.FeedItem;
import selnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the nearby page's feed list: title with author, and the date (red within 24 hours).
 */
final class PostListAdapter extends BaseAdapter {
	final HuashuoNearbyActivity activity;
	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	PostListAdapter(HuashuoNearbyActivity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = (ArrayList) items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		TextHolder holder;
		FeedItem item = (FeedItem) items.get(index);
		if (view == null) {
			view = inflater.inflate(R.layout.pindao_main_post_list_item, null);
			holder = new TextHolder(this);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.innerTips = (TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		} else {
			holder = (TextHolder) view.getTag();
		}
		holder.title.setText(item.title + " " + item.userName);
		String date = DateUtil.friendlyMonthDay(item.saveTime * 1000);
		if (item.saveTime > System.currentTimeMillis() / 1000 - 24 * 3600)
			holder.innerTips.setText(Html.fromHtml("<font color=red>" + date + "</font>"));
		else
			holder.innerTips.setText(date);
		return view;
	}
}
