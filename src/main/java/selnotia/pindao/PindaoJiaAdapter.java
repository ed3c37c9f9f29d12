/*
 * Binds channel rows for a ListView and reuses row views through a holder kept in each view's tag.
 * Flags on each PindaoViewItem decide which parts of its row are shown. The follow control gets a
 * listener chosen by the hosting context's type. Both listeners change the item's selected flag
 * and call notifyDataSetChanged, which redraws the follow icon from that flag.
 */
package selnotia.pindao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.TextUtils;

import java.util.ArrayList;

/**
 * Adapter for PindaoViewItem rows, each with a follow button; items must hold PindaoViewItem
 * objects. infoCacher does the add and remove work for FollowToggleListener.
 */
public class PindaoJiaAdapter extends BaseAdapter
{
	public static String tag = "PindaoJiaAdapter-TAG";

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;
	protected PindaoInfoCacher infoCacher = null;
	/**
	 * Set by FollowToggleListener for the length of one add or remove, so that overlapping taps
	 * are ignored.
	 */
	protected boolean busy = false;

	public PindaoJiaAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	public PindaoJiaAdapter(Context context, ArrayList items,PindaoInfoCacher infoCacher)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		setInfoCacher(infoCacher);
	}
	public void setInfoCacher(PindaoInfoCacher infoCacher)
	{
		this.infoCacher = infoCacher;
	}
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay with an item when the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final PindaoViewItem item = (PindaoViewItem) items.get(position);
		PindaoJiaViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView==null){
			convertView=inflater.inflate(R.layout.pindao_jia_item, null);
			holder=new PindaoJiaViewHolder(this, (byte) 0);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.logo=(ImageView)convertView.findViewById(R.id.logo);
			holder.jia=(ImageView)convertView.findViewById(R.id.jia);
			holder.jiaArea=convertView.findViewById(R.id.jia_area);
			
			holder.jiaNumArea=convertView.findViewById(R.id.jia_num_area);
			holder.locArea=convertView.findViewById(R.id.loc_area);
			
			holder.jia=(ImageView)convertView.findViewById(R.id.jia);
			holder.jiaNum=(TextView)convertView.findViewById(R.id.jia_num);
			holder.distance=(TextView)convertView.findViewById(R.id.distance);
			
			holder.desc=(TextView)convertView.findViewById(R.id.desc);
			holder.tips=(TextView)convertView.findViewById(R.id.tips);
			
			
			convertView.setTag(holder);
		}else
			holder=(PindaoJiaViewHolder)convertView.getTag();
			
		// Concatenating with an empty string shows "null" for a missing title instead of throwing.
		holder.title.setText(""+item.title);
		
		if (item!=null && item.image!=null)
			holder.logo.setBackgroundDrawable(item.image);
		else
			holder.logo.setBackgroundDrawable(null);
			
		
		// The distance area appears only when distance is on and the description is off.
		if (item.showDistance && !item.showDesc)
			holder.locArea.setVisibility(View.VISIBLE);
		else
			holder.locArea.setVisibility(View.GONE);
		
		// The follow count is hidden when the description is shown or showUserNum is false.
		if (item.showDesc || !item.showUserNum)
			holder.jiaNumArea.setVisibility(View.GONE);
		else
			holder.jiaNumArea.setVisibility(View.VISIBLE);
		
		String str=TextUtils.formatDistance(item.distance);
		holder.distance.setText(str);
		
		
		// Tips are hidden once the item is selected or when no tips are set.
		if (item.tips!=null && !item.selected){
			holder.tips.setText(item.tips);
			holder.tips.setVisibility(View.VISIBLE);
		}
		else
			holder.tips.setVisibility(View.GONE);
			
		// The null check lets rows bind even when the inflated layout has no desc view.
		if (holder.desc!=null){
			holder.desc.setText(""+item.descText);
			if (item.showDesc)
				holder.desc.setVisibility(View.VISIBLE);
			else
				holder.desc.setVisibility(View.GONE);
		}
		
		holder.jiaNum.setText(item.userNum+"\u4eba\u5173\u6ce8");
		
		// If the hosting context implements PindaoJiaItemListener, taps go to it and can only
		// follow. Otherwise the toggle goes through infoCacher.
		if (context instanceof PindaoJiaItemListener){
			// A new listener is attached on every bind in both branches, so a recycled row acts on
			// its current item and position.
			holder.jiaArea.setOnClickListener(new FollowClickListener(this, item));
		}
		else
			holder.jiaArea.setOnClickListener(new FollowToggleListener(this, position));
		
		// The follow icon shows the selected state, which the listeners change before they redraw.
		if (item.selected)
			holder.jia.setBackgroundResource(R.drawable.home_funcion_selected);
		else
			holder.jia.setBackgroundResource(R.drawable.jia_selector);

		return convertView;

	}

}
