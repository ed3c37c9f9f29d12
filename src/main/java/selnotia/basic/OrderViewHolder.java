/*
 * Caches one order row's four TextViews, so a recycled row is refilled without repeated
 * findViewById lookups.
 */
package selnotia.basic;

import android.widget.TextView;

final class OrderViewHolder {

	OrderAdapter adapter;

	TextView nameView;			// 订单标题
	TextView statusView;		//订单状态
	TextView timeView;			//保存时间 
	TextView infoView;			//用户信息

	OrderViewHolder(OrderAdapter adapter){
		this.adapter = adapter;
	}

}
