package selnotia.huashuo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Hot channel tiles of the recommendation page: picture, name and follower count.
 */
class BbsKindAdapter extends BaseAdapter {
	final HuashuoMainActivity activity;
	final List items;
	final LayoutInflater inflater;
	boolean showJoinNum = true;

	BbsKindAdapter(HuashuoMainActivity activity, List items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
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
		GridItemHolder holder;
		KindInfo ki = (KindInfo) items.get(index);
		if (view == null) {
			view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
			holder = new GridItemHolder(this);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.innerTips = (TextView) view.findViewById(R.id.inner_tips);
			holder.newsNum = (TextView) view.findViewById(R.id.news_num);
			holder.imageArea = view.findViewById(R.id.img_area);
			holder.image = (ImageView) view.findViewById(R.id.img);
			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}
		holder.newsNum.setVisibility(View.GONE);
		holder.image.setBackgroundDrawable(ki.image != null ? ki.image : ki.defaultImage);
		holder.title.setText(ki.kind);
		if (showJoinNum) {
			holder.innerTips.setVisibility(View.VISIBLE);
			holder.innerTips.setText(ki.joinNum + "人关注");
		} else {
			holder.innerTips.setVisibility(View.GONE);
		}
		return view;
	}
}
