/*
 * List adapter for ServiceItem rows in the shop_service_color layout. Each row shows an icon,
 * name, price, count and description, plus minus and plus controls. getView reuses recycled rows
 * through an ItemViewHolder tag, then rebinds every field and listener for the item at that
 * position. The minus listener lowers the item's count and calls notifyDataSetChanged on this
 * adapter. That reruns getView, which updates both the count text and the minus control's
 * visibility.
 */
package selnotia.basic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.ImageViewComm;
import selnotia.huashuo.R;

import java.util.List;

public final class ServiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Public so ServiceAdapterMinusClickListener can use it as the tag for its debug log.
	 */
	public String logTag = "ShopServiceInfoAdapter-TAG";
    private List items;

    /**
     * One shared instance is attached to every row's num_op view, so taps there reach an empty
     * handler.
     */
    View.OnClickListener noOpListener = new ServiceAdapterNoOpListener(this);

	public ServiceAdapter(Context context,List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {

		return items.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	//核心：	分析items中的数据并动态填充之
	public View getView(int position, View convertView, ViewGroup parent) {

        final ServiceItem item = (ServiceItem) items.get(position);

		ItemViewHolder holder = null;
	
		//convertView为null的时候初始化convertView
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.shop_service_color, null);

			holder = new ItemViewHolder(this, (byte) 0);
			//服务图片
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.ServiceImg);
			// The holder field names do not follow the views: rowView is the minus view and
			// bottomView the plus view, and below, nameView holds the number, timeView the price
			// and countView the description.
			holder.rowView = convertView.findViewById(R.id.minus);
			holder.bottomView = convertView.findViewById(R.id.plus);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.name);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.number);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.price);		//价格
			holder.detailView = (TextView) convertView
					.findViewById(R.id.yuding);
			holder.countView = (TextView) convertView
					.findViewById(R.id.desc);

            holder.actionView = convertView.findViewById(R.id.num_op);
			
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ItemViewHolder) convertView.getTag();
		}

		//设置内容
		{

			//iBugImageView标准用法--设置默认图标与URL
	        ((ImageViewComm)holder.avatarView).setImageUrl(item.imageUrl);
	        
	        // getIcon() stays null until an icon is loaded, and a null background clears whatever
	        // a recycled row showed.
	        holder.avatarView.setBackgroundDrawable( item.getIcon() );

            // The minus control is hidden on every bind because a recycled row may still be
            // VISIBLE from an earlier item; it is shown again below only for a nonzero count.
            holder.rowView.setVisibility(View.INVISIBLE);
			holder.titleView.setText( item.getName() );
			holder.timeView.setText( item.getPrice() );
            holder.nameView.setText( item.getCount() );

            String des = item.description;
            if(des != null){
                // Only the literal text "null" is blanked; a real null description is passed
                // straight to setText.
                if(des.equals("null")){
                    des = "";
                }
            }

			holder.countView.setText(des);
			
            // parseInt throws NumberFormatException for text that is not a number, including
            // ServiceItem's empty default, so a count must be set before the row is bound.
            if(Integer.parseInt(item.getCount())!=0)
            {
                holder.rowView.setVisibility(View.VISIBLE);
            }

			// New listeners are built on every bind so each one captures this position's item; a
			// recycled row's old listeners would change the wrong item.
			holder.rowView.setOnClickListener(
                    new ServiceAdapterMinusClickListener(this,item));
            holder.bottomView.setOnClickListener(
                    new PlusClickListener(this,item)
                );

            holder.actionView.setOnClickListener(noOpListener);

		}

		return convertView;
	}

}
