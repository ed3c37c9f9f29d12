package selnotia.adapter;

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
 * Rows of the shops the user chatted with: logo, shop name, last message and its time, in the
 * conversation row (user_msg_item) of the friends messages.
 */
public final class ShopListAdapter extends BaseAdapter {
	private final List items;
	private final LayoutInflater inflater;

	public ShopListAdapter(Context context, List items) {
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
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder2 shop = (ImageHolder2) items.get(position);
		View view = convertView;
		if (view == null)
			view = inflater.inflate(R.layout.user_msg_item, null);
		((TextView) view.findViewById(R.id.name)).setText(shop.getShopName());
		((TextView) view.findViewById(R.id.msg)).setText(shop.getMsg());
		((TextView) view.findViewById(R.id.time)).setText(shop.getTime());
		ImageView logo = (ImageView) view.findViewById(R.id.touxiang);
		if (shop.getDrawable() != null)
			logo.setImageDrawable(shop.getDrawable());
		else
			logo.setImageResource(R.drawable.shop_g);
		View unread = view.findViewById(R.id.unread);
		if (unread != null)
			unread.setVisibility(View.GONE);
		return view;
	}
}
