/*
 * Binds CircleItem entries to rows of the nearby list, showing the name, the logo and the
 * formatted distance. Rows are reused through NearbyViewHolder. Icons arrive later through
 * NearbyIconCallback, which sets item.icon and posts a NearbyNotifyTask so the activity's adapter
 * redraws.
 */
package selnotia.huashuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.TextUtils;

import java.util.ArrayList;

final class NearbyAdapter extends BaseAdapter {

	final HuashuoShequnNearbyActivity activity;

	public String tag = "PindaoHotAdapter-TAG";

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;
	protected boolean active;

	public NearbyAdapter(HuashuoShequnNearbyActivity ha, Context context,
			ArrayList items) {

		activity = ha;
		active = false;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		// Each position must hold a CircleItem, or the cast throws.
		final CircleItem ci = (CircleItem) items.get(position);

		View hView = convertView;
		NearbyViewHolder holder;
		// A null convertView means a new row, so the children are looked up once and the holder is
		// stored as the tag.
		if (convertView == null) {
			hView = inflater.inflate(R.layout.shequn_nearby_item, null);

			holder = new NearbyViewHolder(this);
			holder.title = (TextView) hView.findViewById(R.id.title);
			holder.logo = (ImageView) hView.findViewById(R.id.logo);
			
			holder.jiaNumArea = hView.findViewById(R.id.jia_num_area);
			holder.jiaNum = (TextView) hView.findViewById(R.id.jia_num);
			holder.desc = (TextView) hView.findViewById(R.id.desc);
			holder.distance = (TextView) hView.findViewById(R.id.distance);
			
			hView.setTag(holder);
		} else {
			holder = (NearbyViewHolder) hView.getTag();
		}

		// The concatenation shows a null name as the text "null".
		holder.title.setText("" + ci.name);
		
		// A missing icon clears the logo, so a reused row does not keep the previous item's image.
		if (ci != null && ci.icon != null) {
			holder.logo.setBackgroundDrawable(ci.icon);
		} else {
			holder.logo.setBackgroundDrawable(null);
		}
		
		// The member-count area and the description are hidden for every row.
		holder.jiaNumArea.setVisibility(View.GONE);
		holder.desc.setVisibility(View.GONE);
		
		// The distance is formatted by TextUtils.formatDistance and prefixed with "离我：".
		holder.distance.setText("离我："+ TextUtils.formatDistance(ci.distance));
		
		return (hView);
	}
}
