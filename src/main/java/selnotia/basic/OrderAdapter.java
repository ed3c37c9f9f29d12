/*
 * List adapter that shows OrderItem objects as rows of the shop_order_item layout. getView
 * inflates a row only when no recycled view is given. It caches the row's four TextViews in an
 * OrderViewHolder stored as the view's tag. It then fills the title, status, time and user info
 * from the item at that position. Items are read by index from the list passed in, so that list
 * must hold only OrderItem objects.
 */
package selnotia.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

public final class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The constructor keeps the caller's list reference, so size and lookups read it live; changes
	 * appear after notifyDataSetChanged.
	 */
	private List items;		//订单列表

	public OrderAdapter(Context context,List items) {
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

		// The row position serves as the id, so ids change whenever items are inserted or removed
		// before it.
		return position;
	}

	//核心：	分析items中的数据并动态填充之
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderViewHolder holder = null;
		//convertView为null的时候初始化convertView
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.shop_order_item, null);

			holder = new OrderViewHolder(this);

			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.statusView = (TextView)convertView.findViewById(R.id.status);
			holder.timeView = (TextView)convertView.findViewById(R.id.save_time);		//保存时间
			holder.infoView = (TextView)convertView.findViewById(R.id.user_info);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (OrderViewHolder) convertView.getTag();
		}

		// A list entry of any other type makes this cast throw ClassCastException.
		OrderItem item = (OrderItem)items.get(position); 

		//设置内容
		{
			String title = item.itemName + "(￥" + item.price + ")";
            holder.nameView.setText(title);

			//订单状态
			String status = "[未处理]";
			// Rejected wins when both flags are set; with neither set the label stays pending.
			if(item.rejected || item.accepted){
				status = item.rejected?"[已拒绝]":"[已接受]";
			}
			holder.statusView.setText(status);

			// The colour is picked by comparing the label text, so a changed label string must
			// also be changed in these comparisons.
			if(status.equals("[已拒绝]")){
				holder.statusView.setTextColor(Color.RED);
			}else if(status.equals("[未处理]")){
				holder.statusView.setTextColor(0xff0a9d3b);
			}else{
				holder.statusView.setTextColor(0xff396cb6);
			}

			// friendlyDate receives milliseconds: a time of 1,400,000,000 seconds becomes
			// 1,400,000,000,000.
			holder.timeView.setText(selnotia.util.DateUtil.friendlyDate(item.time * 1000L)); // save_time is in seconds

			// A null user name or phone appears as the text "null" through string concatenation.
			String info = item.userName + "," + item.phone;
			holder.infoView.setText(info);
		}

		return convertView;
	}

}
