/*
 * Supplies the rows of the sliding menu list, one per tab title in items. For each position it
 * reads the activity's tabHasNews and tabSelected flags and the static tabIcons. A new row is
 * inflated and its views are cached in a SlidingMenuViewHolder tag, while a recycled row reuses
 * its holder. Both paths set the title, the news marker visibility, the background selector and
 * the dot icon, so a recycled row keeps no state from an earlier position.
 */
package selnotia.huashuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter for the sliding menu. The same position indexes items, tabHasNews, tabSelected and
 * tabIcons, so each array must be at least items.length long.
 */
final class SlidingMenuAdapter extends BaseAdapter {

	final HuashuoViewMenuActivity activity;
	public String tag = "PostAdapter-TAG";
	protected Context context;
	protected String[] items;
	protected LayoutInflater inflater;


	public SlidingMenuAdapter(final HuashuoViewMenuActivity activity, final Context context,
			final String[] items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(final int position) {
		return items[position];
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		String item = items[position];
		SlidingMenuViewHolder holder = null;

		if (convertView == null) {
			holder = new SlidingMenuViewHolder(this, (byte) 0);

			// The holder is attached as the tag so that later calls can skip findViewById.
			final View menuView = inflater.inflate(R.layout.sliding_menu_list_item, null);

			holder.title = (TextView) menuView.findViewById(R.id.title);
			holder.news = menuView.findViewById(R.id.news);
			holder.rootView = menuView.findViewById(R.id.root_view);
			holder.dot = menuView.findViewById(R.id.dot);
			menuView.setTag(holder);

			holder.title.setText(item);

			// tabHasNews controls the "news" marker and tabSelected the pressed background.
			if (activity.tabHasNews[position]) {
				holder.news.setVisibility(View.VISIBLE);
			} else {
				holder.news.setVisibility(View.GONE);
			}

			if (activity.tabSelected[position]) {
				holder.rootView
						.setBackgroundResource(R.drawable.list_sliding_menu_item_pressed_selector);
			} else {
				holder.rootView.setBackgroundResource(R.drawable.list_sliding_menu_item_selector);
			}

			// The position also indexes the static tabIcons array of resource ids.
			holder.dot.setBackgroundResource(HuashuoViewMenuActivity.tabIcons[position]);

			return menuView;
		} else {
			// This branch repeats every setter of the branch above. A change to one branch must be
			// made in the other too, or recycled rows will show stale state.
			holder = (SlidingMenuViewHolder) convertView.getTag();

			holder.title.setText(item);

			if (activity.tabHasNews[position]) {
				holder.news.setVisibility(View.VISIBLE);
			} else {
				holder.news.setVisibility(View.GONE);
			}

			if (activity.tabSelected[position]) {
				holder.rootView
						.setBackgroundResource(R.drawable.list_sliding_menu_item_pressed_selector);
			} else {
				holder.rootView.setBackgroundResource(R.drawable.list_sliding_menu_item_selector);
			}

			holder.dot.setBackgroundResource(HuashuoViewMenuActivity.tabIcons[position]);

			return convertView;
		}
	}
}
