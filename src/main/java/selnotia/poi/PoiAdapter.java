package selnotia.poi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.basic.BDShopsActivity;
import selnotia.basic.BDShopsDialListener;
import selnotia.basic.BDShopsMapClickListener;
import selnotia.huashuo.R;
import selnotia.util.TextUtils;

import java.util.List;

/**
 * Rows of the places found near the user: name, address, phone and distance, with a button that
 * dials the place and one that shows it on the map.
 */
public final class PoiAdapter extends BaseAdapter {
	private final BDShopsActivity activity;
	private final List items;
	private final LayoutInflater inflater;

	public PoiAdapter(BDShopsActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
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
		PoiItem item = (PoiItem) items.get(position);
		View view = convertView;
		if (view == null)
			view = inflater.inflate(R.layout.poi_item, null);
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		((TextView) view.findViewById(R.id.address)).setText(item.getAddress());
		((TextView) view.findViewById(R.id.phone)).setText(item.getPhone());
		((TextView) view.findViewById(R.id.distance)).setText(TextUtils.formatDistance(item.getDistance()));

		View dialButton = view.findViewById(R.id.dial_btn);
		dialButton.setFocusable(false);
		dialButton.setOnClickListener(new BDShopsDialListener(activity, item));
		View mapButton = view.findViewById(R.id.map_btn);
		mapButton.setFocusable(false);
		mapButton.setOnClickListener(new BDShopsMapClickListener(activity, item));
		return view;
	}
}
