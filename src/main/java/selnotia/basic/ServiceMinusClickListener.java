/*
 * Minus handler on the shop service screen. It lowers one item's count, stopping at zero. It
 * writes the new number into the activity's serviceNumberView and redraws the service list so the
 * rows match.
 */
package selnotia.basic;

import android.util.Log;
import android.view.View;

final class ServiceMinusClickListener implements View.OnClickListener {

	ShopServiceActivity activity;
	ServiceItem item = null;

    public ServiceMinusClickListener(ShopServiceActivity activity,ServiceItem item){
        this.activity = activity;
        this.item = item;
    }

	public void onClick(View v) {
        int count = Integer.parseInt(item.getCount());
        // Example: 1 becomes 0 and 0 stays 0; a negative stored count is left unchanged.
        count = count>0? (count-1):count;
        item.setCount(""+count);                        //准备保存
        activity.serviceNumberView.setText("" + count); //更新界面
		Log.d(ShopServiceActivity.TAG3 , "minus-onclick:" + count);
        activity.serviceAdapter.notifyDataSetChanged();  //触发重绘
	}

}
