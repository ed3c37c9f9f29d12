/*
 * Grid adapter that shows NewsItem entries as cells with a title and an icon, reusing inflated
 * cells through KindGridViewHolder. Cell width and row height come from the owning
 * HuashuoShequnMainActivity's kindGridConfig. They are applied only when a cell is first inflated.
 */
package selnotia.huashuo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.lbbs.NewsItem;

import java.util.ArrayList;
import java.util.List;

final class KindGridAdapter extends BaseAdapter {
	final HuashuoShequnMainActivity activity;

	public String tag = "MMemAdapter-TAG";

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	public KindGridAdapter(HuashuoShequnMainActivity homeActivity,
			Context context, List items) {

		activity = homeActivity;

		this.context = context;
		// The list is cast, not copied, so the caller must pass an ArrayList and later changes to
		// it show up here.
		this.items = (ArrayList) items;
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

		// Each position must hold a NewsItem, or the cast throws.
		final NewsItem ni = (NewsItem) items.get(position);

		View hView = convertView;
		KindGridViewHolder holder;
		// A null convertView means a new cell: inflate it, look up the children once, size it and
		// store the holder as its tag.
		if (convertView == null) {
			hView = inflater.inflate(R.layout.pindao_main_user_grid_item, null);

			holder = new KindGridViewHolder(this);
			holder.title = (TextView) hView.findViewById(R.id.title);
			holder.innerTips = (TextView) hView.findViewById(R.id.inner_tips);
			holder.newsNum = (TextView) hView.findViewById(R.id.news_num);
			
			holder.imgArea = hView.findViewById(R.id.img_area);
			holder.img = (ImageView) hView.findViewById(R.id.img);

			// The cell size is read from activity.kindGridConfig.cellWidth, which must be set before the grid
			// first binds.
			HuashuoShequnMainActivity.setSquareSize(holder.imgArea, activity.kindGridConfig.cellWidth);
			
			// Reused cells keep the size they got when created, so changing kindGridConfig later
			// does not resize them.
			hView.setLayoutParams(new AbsListView.LayoutParams(activity.kindGridConfig.cellWidth,
					activity.kindGridConfig.rowHeight));

			hView.setTag(holder);
		} else {
			holder = (KindGridViewHolder) hView.getTag();
		}
		
		// Every shown field is reset, because a reused cell may still carry another item's
		// background, tips or count.
		holder.imgArea.setBackgroundDrawable(null);
		holder.innerTips.setVisibility(View.GONE);
		holder.newsNum.setVisibility(View.GONE);
		holder.title.setText(ni.title);

		Drawable itemIcon = ni.icon;
		// A null icon clears the image background.
		holder.img.setBackgroundDrawable(itemIcon);
		
		return (hView);
	}
}
