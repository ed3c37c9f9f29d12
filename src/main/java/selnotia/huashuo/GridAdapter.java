/*
 * Binds a list of PindaoItem entries to grid cells, each showing an image above a title. getView
 * inflates a cell once, keeps its sub-views in a GridItemHolder stored as the view's tag, and
 * reuses them when a recycled view comes back. Items with no image get the loader's default
 * bitmap.
 */
package selnotia.huashuo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格显示栏目适配器
 *
 */
final class GridAdapter extends BaseAdapter {
	// 相应Activity
	final HuashuoNearbyActivity activity;
	// 日志标签
	public String logTag = "MemAdapter-TAG";
	// 上下文
	protected Context context = null;
	// 内部数据变量
	protected ArrayList items = null;
	// 获取可放置项View目标
	protected LayoutInflater inflater = null;
	// 初始化Adapter，参数Activity上下文和内部数据
	public GridAdapter(HuashuoNearbyActivity activity, Context context, List items) {
		super();

		this.activity = activity;
		this.context = context;
		// The list passed in must be an ArrayList and is kept by reference, so changes to it show
		// up after notifyDataSetChanged.
		this.items = (ArrayList) items;
		// 活动上下文填充
		inflater = LayoutInflater.from(context);
	}

	// 条目个数
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		// The position itself serves as the id, so ids do not follow an item when items move.
		return index;

	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		GridItemHolder holder = null;
		PindaoItem item = (PindaoItem) items.get(index);

		if (view == null) {
			view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
			holder = new GridItemHolder(this);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.innerTips = (TextView) view.findViewById(R.id.inner_tips);
			holder.newsNum = (TextView) view.findViewById(R.id.news_num);
			holder.imageArea = view.findViewById(R.id.img_area);
			holder.image = (ImageView) view.findViewById(R.id.img);
			// Sizing happens only on inflation; recycled cells keep the square area set then.
			HuashuoNearbyActivity.setSquareLayout(holder.imageArea, activity.lifepdGridConfig.cellWidth);
			
			view.setTag(holder);
		} else {
			holder = (GridItemHolder) view.getTag();
		}

		// A recycled cell may still show a background, count or tip from an earlier item, so these
		// are reset before binding.
		holder.imageArea.setBackgroundDrawable(null);
		holder.newsNum.setVisibility(View.GONE);
		holder.innerTips.setVisibility(View.GONE);
		
		// A missing image is replaced by a wrapper of the default bitmap and stored back on the
		// item, so later calls reuse it until a loaded image replaces it.
		item.image = item.image == null ? new RecycleSafeDrawable(
				activity.imageLoader.defaultBitmap) : item.image;
				
		holder.image.setBackgroundDrawable(item.image);
		holder.title.setText(item.title);
		
		
		return view;
	}
}
