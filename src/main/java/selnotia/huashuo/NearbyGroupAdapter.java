package selnotia.huashuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.image.RecycleSafeDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the nearby page's nearby channels grid: picture, name.
 */
final class NearbyGroupAdapter extends BaseAdapter {
	final HuashuoNearbyActivity activity;
	protected Context context = null;
	protected ArrayList items = null;
	protected LayoutInflater inflater = null;

	NearbyGroupAdapter(HuashuoNearbyActivity activity, Context context, List items) {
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
		GridItemHolder holder = null;
		selnotia.lbbs.NewsItem item = (selnotia.lbbs.NewsItem) items.get(index);

		if (view == null) {
			view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
			holder = new GridItemHolder(this);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.innerTips = (TextView) view.findViewById(R.id.inner_tips);
			holder.newsNum = (TextView) view.findViewById(R.id.news_num);
			holder.imageArea = view.findViewById(R.id.img_area);
			holder.image = (ImageView) view.findViewById(R.id.img);
			HuashuoNearbyActivity.setSquareLayout(holder.imageArea, activity.pdGridConfig.cellWidth);
			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}

		holder.imageArea.setBackgroundDrawable(null);
		holder.newsNum.setVisibility(View.GONE);
		holder.innerTips.setVisibility(View.GONE);
		item.icon = item.icon == null ? new RecycleSafeDrawable(activity.imageLoader.defaultBitmap) : item.icon;
		holder.image.setBackgroundDrawable(item.icon);
		holder.title.setText(item.title);
		return view;
	}
}
