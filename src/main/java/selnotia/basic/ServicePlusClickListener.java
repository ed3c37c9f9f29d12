/*
 * Plus handler on the shop service screen: it raises one item's count by one, shows it in
 * serviceNumberView and redraws the service list.
 */
package selnotia.basic;

import android.util.Log;
import android.view.View;

final class ServicePlusClickListener implements View.OnClickListener {

	ShopServiceActivity activity;
	ServiceItem item = null;

	public ServicePlusClickListener(ShopServiceActivity activity,ServiceItem item){
		this.activity = activity;
		this.item = item;
	}
	public void onClick(View v) {
        int count = Integer.parseInt(item.getCount());
        // Negative counts are clamped to zero first, so -2 becomes 1 after the increment, while 4
        // becomes 5.
        count = count>0?count: 0;
        ++count;
        item.setCount(""+count);
        activity.serviceNumberView.setText("" + count); //更新界面
        Log.d(ShopServiceActivity.TAG3, "plus-onclick:" + count);
        activity.serviceAdapter.notifyDataSetChanged();
	}

}
