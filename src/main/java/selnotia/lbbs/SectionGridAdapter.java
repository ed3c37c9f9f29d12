/*
 * Builds one list row per SectionItem: a title and a GridView of that section's members, made tall
 * enough to show all of its cell rows at once. Each bind derives the cell geometry from
 * ScreenUtil.screenWidth, then gives the grid a fresh MemberGridAdapter2 with the derived image
 * size and a click listener tied to the section. columnCount is static, so changing it affects
 * every instance.
 */
package selnotia.lbbs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selnotia.util.ScreenUtil;
import selnotia.huashuo.R;

import java.util.ArrayList;

/**
 * 区域适配器
 * 根据SectionItem生成显示列表项
 *
 */
public final class SectionGridAdapter extends BaseAdapter {
	public static String logTag = "PindaoTDAdapter-TAG";

	public static int columnCount = 5;

	ScreenUtil helper = null;
	Context context;
	private ArrayList items;
	LayoutInflater inflater;

	public SectionGridAdapter(Context context, ArrayList list,ScreenUtil helper) {
		this.context = context;
		this.items = list;
		this.inflater = LayoutInflater.from(context);
		this.helper = helper;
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
		SectionItem info = (SectionItem) items.get(position);
		Log.d(logTag, "info-pos:" + position + " info:" + info + " title:"
				+ (info != null ? info.title : "null"));

		SectionViewHolder holder;

		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.pindao_dt_list_item, null);

			holder = new SectionViewHolder(this);
			holder.tips = (TextView) convertView.findViewById(R.id.dt_tips);
			holder.grid = (GridView) convertView.findViewById(R.id.dt_gridview);

			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}

		holder.tips.setText(info.title);

		GridView gridView = holder.grid;
		gridView.setNumColumns(columnCount);
		gridView.setHorizontalSpacing(helper.dpToPx(4));
		gridView.setVerticalSpacing(helper.dpToPx(4));

		// The cast requires the grid's parent in pindao_dt_list_item to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();

		// Example: screenWidth 720 with dpToPx(5)=10 gives itemAreaWidth 700 and imageSize 140,
		// and with dpToPx(21)=42 a row height of 182.
		int itemAreaWidth = ScreenUtil.screenWidth - helper.dpToPx(5) * 2;
		int itemAreaHeight = itemAreaWidth / columnCount + helper.dpToPx(21);
		int imageSize = itemAreaWidth / columnCount ;
		
		
		int count = info.list == null ? 0 : info.list.size();
		
		// grid height = number of rows * row height
		if(params != null)
		{
			// Ceiling division: 7 members in 5 columns give (7+4)/5 = 2 rows, so 364 pixels in the
			// example above; an empty or null list gives height 0.
			params.height =  ((count + columnCount - 1 ) /columnCount) * itemAreaHeight ; 
		}
		else
		{
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,((count + columnCount - 1 ) /columnCount) * itemAreaHeight);
		}

		gridView.setLayoutParams(params);

		// A new inner adapter and listener are made on every bind, recycled rows included, so the
		// grid shows the section at this position.
		MemberGridAdapter2 adapter = new MemberGridAdapter2(context, info.list,imageSize);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener( new SectionItemClickListener(this,info)  );

		gridView.setSelector(R.anim.grid_light);
		
		return convertView;
	}
}
