/*
 * Adapts a list of channel items to fixed-size grid cells. Each cell is inflated once, sized from
 * the shared Configure item width and height, and has its views cached in a
 * PindaoChannelViewHolder. When a cell is reused, only its title, image and badge are bound again.
 */
package selnotia.pindao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;

import java.util.ArrayList;

public  final class PindaoChannelAdapter extends BaseAdapter {

	/**
	 * 调试标记
	 */
	public static String tag = "PindaoTDAdapter-TAG";

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 相关的布局加载器
	 */
	LayoutInflater inflater;

	/**
	 * 频道列表相关的解析及查询图片
	 */
	PindaoInfoParser infoParser = null ;
	
	/**
	 * Every element is cast to PindaoItem in getView, so the list must hold only that type.
	 */
	private ArrayList items;
	
	public PindaoChannelAdapter(Context context,
			ArrayList items, PindaoInfoParser infoParser) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);

		this.infoParser = infoParser ;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		PindaoItem item = (PindaoItem) items.get(position);
		PindaoChannelViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.pindao_item3, null);
			
			// Cells are w by h, while the image area inside is forced to a w by w square. For
			// example, itemWidth 160 and itemHeight 200 give a 160x160 image area in a 160x200
			// cell.
			int w = Configure.itemWidth ;
			int h = Configure.itemHeight ;
			
			view.setLayoutParams(new AbsListView.LayoutParams(w, h));
			
			View vv = view.findViewById(R.id.img_area) ;
			if(vv != null){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vv.getLayoutParams();
				// If the image area has no layout params yet, square params are created instead of
				// edited.
				if(params == null){
					params = new RelativeLayout.LayoutParams(w, w);
				}else{
					params.width = w ;
					params.height = w ;
					
				}
				vv.setLayoutParams(params) ;
			}
			
			holder = new PindaoChannelViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.image = (ImageView) view.findViewById(R.id.img);
			holder.itemArea = vv ;
			
			holder.newsNum = ((TextView) view.findViewById(R.id.news_num));
			view.setTag(holder);
		} else {
			holder = (PindaoChannelViewHolder) view.getTag();
		}
		
		// A "comm_fuc" item without an image gets its icon from the info parser. The icon is kept
		// on the item, so later binds skip the lookup.
		if( item.image == null &&
				item.kind != null &&
				item.kind.equals("comm_fuc")){
			item.image = this.infoParser.getIconDrawable(item.pindaoId) ;
		}
		
		holder.title.setBackgroundResource(R.drawable.transparent) ;
		// When there is no image, the default picture drawable is used instead.
		if (item.image != null) {
			holder.image.setBackgroundDrawable(item.image);
		} else {
			holder.image.setBackgroundResource(R.drawable.chanel_picture_nature);
		}
		
		if (item.title != null) {
			holder.title.setText("" + item.title);
		} else {
			holder.title.setText("空");
		}
		
		// sortOrder takes precedence over index for the badge: sortOrder 3 shows "3新", otherwise
		// index 5 shows "5动态". When both are zero or below, the badge is hidden.
		if (item.sortOrder > 0 || item.index > 0) {
			holder.newsNum.setVisibility(View.VISIBLE);
			if (item.sortOrder > 0) {
				holder.newsNum.setText("" + item.sortOrder + "新");
			} else {
				holder.newsNum.setText("" + item.index + "动态");
			}
		} else {
			holder.newsNum.setVisibility(View.GONE);
		}
		
		holder.itemArea.setBackgroundDrawable(null);

		return view;
	}
}
