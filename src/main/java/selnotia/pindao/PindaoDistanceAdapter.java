/*
 * Adapts the list of distance groups to rows, each holding a title and a four-column grid of that
 * group's channels. Rows are inflated once and cached through a DistanceGroupHolder. On every
 * bind, the grid is resized to show all its channels and gets a new PindaoChannelAdapter and a
 * click listener for that group.
 */
package selnotia.pindao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarix.laucher.util.Configure;

import selnotia.huashuo.R;
import selnotia.util.ScreenUtil;

import java.util.ArrayList;

public final class PindaoDistanceAdapter extends  BaseAdapter{
	
	/**
	 * 调试标记
	 */
	public static String tag = "PindaoTDAdapter-TAG";
	
	/**
	 * 上下文
	 */
	Context context;
	
	ScreenUtil layoutHelper = null ;
	
	/**
	 * 频道列表相关的解析及查询图片
	 */
	PindaoInfoParser infoParser = null ;
	
	/**
	 * 距离分组列表
	 * */
	private ArrayList items ;
	
	/**
	 * 相关的布局加载器
	 * */
	LayoutInflater inflater ;

	public PindaoDistanceAdapter(Context context,
			ArrayList items,
			PindaoInfoParser infoParser, ScreenUtil layoutHelper) {
		this.context = context ;
		this.items = items ;
		inflater = LayoutInflater.from(this.context) ;
		this.layoutHelper = layoutHelper ;
		
		this.infoParser = infoParser ;
	}

	@Override
	public int getCount() {
		return this.items.size() ;
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistanceGroup dg = (DistanceGroup) items.get(position);
		
		Log.d(tag, "info-pos:" + position + " info:" + dg + " title:" + ( dg != null ? dg.name : "null")) ;
		
		DistanceGroupHolder holder = null ;
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.pindao_dt_list_item, null) ;
			holder = new DistanceGroupHolder(this, (byte) 0);
			holder.tips = (TextView) convertView.findViewById(R.id.dt_tips) ;
			holder.grid = (GridView) convertView.findViewById(R.id.dt_gridview) ;
			convertView.setTag(holder) ;
		} else {
			holder = (DistanceGroupHolder) convertView.getTag() ;
		}
		
		holder.tips.setText(dg.name)  ;
		
		GridView gv = holder.grid ;
		
		// With zero spacing, the grid height works out to exactly the row count times the cell
		// height.
		gv.setNumColumns(4) ;
		gv.setHorizontalSpacing(0) ;
		gv.setVerticalSpacing(0) ;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv.getLayoutParams() ;
		
		// The row count is rounded up: 6 items give (6+3)/4 = 2 rows, so the height is 2 *
		// itemHeight. DistanceGroupLoader only passes groups that hold at least one item.
		int h = (dg.items.size() + 4 - 1) / 4 ;
		h *= Configure.itemHeight ;
		
		// Params from the layout are edited in place. Otherwise new params with full width and the
		// computed height are made.
		if(params != null ){
			params.height = h ;
		}else{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h) ;
		}
		gv.setLayoutParams(params) ;
		
		// A new channel adapter and listener are built on every bind, because a reused row may now
		// show a different group.
		gv.setAdapter(new PindaoChannelAdapter(this.context, dg.items, this.infoParser)) ;
		
		gv.setOnItemClickListener(new PindaoGridClickListener(this, dg)) ;
		gv.setSelector(R.anim.grid_light) ;
		
		return convertView ;
	}

}
